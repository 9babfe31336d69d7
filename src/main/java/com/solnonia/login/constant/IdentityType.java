package com.solnonia.login.constant;

/**
 * How a login is verified: with Facebook, with the operator's single sign-on, or not yet chosen.
 */
public enum IdentityType {
    /**
     * NONE lets a pending request exist before setVerifyType picks the way.
     */
    FB, TWM, NONE
}
