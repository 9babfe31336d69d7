package com.lorrivia.xgen.core.drm.licensing;

/**
 * Receives the outcome of LicenseChecker.checkAccess, with the dialog that tells the user what to do.
 */
public interface LicenseCheckerCallback {

    /**
     * checkAccess never calls allow; all its paths end in dontAllow or applicationError.
     */
    void allow(int reasonCode, ResponseData responseData, ActionDialog actionDialog);

    void dontAllow(int reasonCode, ResponseData responseData, ActionDialog actionDialog);

    void applicationError(int reasonCode, ResponseData responseData, ActionDialog actionDialog);
}
