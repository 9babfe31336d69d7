/*
 * Annotation with no members whose source retention drops it at compile time.
 */
package com.quarelor.sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TbBTConstants$RegionType { }
