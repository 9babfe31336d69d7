/*
 * Implements the advertising-id repository without any lookup, so every caller must handle a null
 * parameter object.
 */
package com.quarelor.sdk.repositories;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class AdvertisingIdRepository implements IAdvertisingIdRepository {

  /**
   * Always returns null.
   */
  @Nullable
  public AdvertisingIdParam getAdvertisingIdParam(@NonNull Context context) {
    return null;
  }

}
