/*
 * Five named flavors; XflagEnvironment holds one as its flavor.
 */
package com.garnevo.skewer;

public enum Flavor {
    STAGING,
    SANDBOX,
    PRODUCTION,
    CHINA_STAGING,
    CHINA_PRODUCTION
}
