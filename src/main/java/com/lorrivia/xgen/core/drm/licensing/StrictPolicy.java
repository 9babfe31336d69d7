package com.lorrivia.xgen.core.drm.licensing;

/**
 * The checker's policy: strict, only the store's own licensed answer could allow a run; every
 * error or missing answer refuses it. No answer is kept between checks, so the flag changes nothing.
 */
public class StrictPolicy {

    /**
     * It holds no state, so all instances are interchangeable.
     */
    public StrictPolicy(boolean flag) {
    }
}
