package com.lorrivia.xgen.core.drm.licensing;

/**
 * <p/>
 * Defines the contract for a DeviceLimiter class.
 */
public interface DeviceLimiter {

}
