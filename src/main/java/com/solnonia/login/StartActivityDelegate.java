/*
 * Lets a caller supply the hosting Activity and perform startActivityForResult on its behalf.
 */
package com.solnonia.login;

import android.app.Activity;
import android.content.Intent;

public interface StartActivityDelegate {
  Activity getActivityContext();

  void startActivityForResult(Intent intent, int requestCode);
}
