/*
 * Reads SDK settings from the host app's manifest meta-data on every getter call, with nothing
 * cached. Each getter looks up the package's ApplicationInfo and reads one key through metaDataOf,
 * so an app without meta-data behaves as if every key were missing. A missing key or a failed
 * package lookup gives a default value, numeric settings are clamped into ranges, and the ranging
 * mode collapses to one of two strings.
 */
package com.quarelor.sdk.repositories;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quarelor.sdk.utils.LogManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ConfigRepository {

  /**
   * Source-only marker on getRangingMode's return value; it lists no allowed values and is gone
   * after compilation.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface RangingMode {}

  /**
   * The wake-up floor depends on the API level: 5 minutes below API 23 and 10 minutes from 23 on.
   */
  private static final int minWakeUpMinutes = (Build.VERSION.SDK_INT < 23) ? 5 : 10;

  /**
   * Kept exactly as passed in; neither the constructor nor newInstance swaps it for the
   * application context.
   */
  private final Context appContext;

  public ConfigRepository(Context context) {
    this.appContext = context;
  }

  @NonNull
  public static ConfigRepository newInstance(Context context) {
    return new ConfigRepository(context);
  }

  /** The app's meta-data; an app with none at all reads as an empty bundle. */
  @NonNull
  private static Bundle metaDataOf(ApplicationInfo applicationInfo) {
    return applicationInfo.metaData != null ? applicationInfo.metaData : Bundle.EMPTY;
  }

  /**
   * Returns an empty string when the key is missing or empty or the lookup fails, and never
   * returns null.
   */
  @NonNull
  public String getDeveloperAppCode() {
    String accessToken = "";
    try {
      PackageManager pm = appContext.getPackageManager();
      ApplicationInfo applicationInfo = pm.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
      String appCode = metaDataOf(applicationInfo).getString("com.quarelor.DeveloperAppCode");
      if (!TextUtils.isEmpty(appCode)) {
        accessToken = appCode;
      }
    } catch (PackageManager.NameNotFoundException e) {
      LogManager.e("getAccessToken", e);
    }
    return accessToken;
  }

  public int getWakeUpTime() {
    int alarmMinutes;
    try {
      PackageManager pm = appContext.getPackageManager();
      ApplicationInfo applicationInfo = pm.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
      // A missing key gives 5 before the clamp, which raises it to 10 on API 23 and later; for
      // example, 45 becomes 30, and 3 becomes 5 or 10 depending on the API level.
      alarmMinutes = metaDataOf(applicationInfo).getInt("com.quarelor.WakeUpTime", 5);
      if (alarmMinutes < minWakeUpMinutes) {
        alarmMinutes = minWakeUpMinutes;
      } else if (alarmMinutes > 30) {
        alarmMinutes = 30;
      }
    } catch (PackageManager.NameNotFoundException e) {
      alarmMinutes = 5;
      LogManager.e("getAlarmMinutes", e);
    }
    return alarmMinutes;
  }

  public int getBackgroundPeriodTime() {
    int periodSec;
    try {
      PackageManager pm = appContext.getPackageManager();
      ApplicationInfo applicationInfo = pm.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
      // A missing key gives 5 seconds, and any value is then clamped into 1 to 30, so 0 becomes 1
      // and 60 becomes 30.
      periodSec = metaDataOf(applicationInfo).getInt("com.quarelor.BackgroundPeriodTime", 5);
      // 30(sec)までの間に設定可能とする
      if (periodSec < 1) {
        periodSec = 1;
      } else if (periodSec > 30) {
        periodSec = 30;
      }
    } catch (PackageManager.NameNotFoundException e) {
      // A failed lookup returns the same 5 seconds as a missing key.
      periodSec = 5;
      LogManager.e("getBackgroundPeriodTimeSec", e);
    }
    return periodSec;
  }

  public boolean isTestMode() {
    boolean testMode = false;
    try {
      PackageManager pm = appContext.getPackageManager();
      ApplicationInfo applicationInfo = pm.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
      // False unless the key is set to true, and also false when the lookup fails.
      testMode = metaDataOf(applicationInfo).getBoolean("com.quarelor.TestMode", false);
    } catch (PackageManager.NameNotFoundException e) {
      LogManager.e("enabledTestMode", e);
    }
    return testMode;
  }

  /**
   * Only the exact string "high" is passed through; a missing, empty or other value, or a failed
   * lookup, all give "low".
   */
  @RangingMode
  public String getRangingMode() {
    try {
      PackageManager pm = appContext.getPackageManager();
      ApplicationInfo applicationInfo = pm.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
      String rangingMode = metaDataOf(applicationInfo).getString("com.quarelor.RangingMode");

      if (!TextUtils.isEmpty(rangingMode)) {
        if (TextUtils.equals(rangingMode, "high")) {
          return rangingMode;
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
    }

    return "low";
  }
}
