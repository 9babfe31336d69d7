/*
 * Marker annotation with no elements, retained only in source and dropped at compile time.
 */
package com.garnevo.skewer.backup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface XflagBackupException$BackupErrorCode {
}
