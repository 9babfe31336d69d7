/*
 * Marker annotation with no members, kept only in source and dropped when compiling.
 */
package com.quarelor.sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.SOURCE)
public @interface SettingHolder$AllowedConfig {
}
