package com.lorrivia.drm;

/**
 * Marker interface for validators.
 */
public interface Validator {

}
