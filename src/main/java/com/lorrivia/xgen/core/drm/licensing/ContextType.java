/*
 * Classifies a Context by its runtime type as ACTIVITY, SERVICE or UNKNOWN; null and every other
 * context yield UNKNOWN.
 */
package com.lorrivia.xgen.core.drm.licensing;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

enum ContextType {
	ACTIVITY,
	SERVICE,
	UNKNOWN;

	public static ContextType getContextType(Context c) {
		if (c instanceof Activity)
			return ACTIVITY;
		if (c instanceof Service)
			return SERVICE;
		return UNKNOWN;
	}
}
