/*
 * Source-retained annotation marker for beacon distance values.
 */
package com.quarelor.sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Beacon$BeaconDistance{
}
