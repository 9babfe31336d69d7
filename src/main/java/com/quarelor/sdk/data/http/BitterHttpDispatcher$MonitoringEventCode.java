/*
 * Source-only marker for int event-code parameters; the compiler discards it.
 */
package com.quarelor.sdk.data.http;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BitterHttpDispatcher$MonitoringEventCode {
}
