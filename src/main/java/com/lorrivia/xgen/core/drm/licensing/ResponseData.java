package com.lorrivia.xgen.core.drm.licensing;

/**
 * The store's answer to a licence check. The store (the licence server) is not part of this build,
 * so no answer ever arrives and the callbacks get null.
 */
public class ResponseData {
}
