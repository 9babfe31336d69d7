/*
 * Contract for fetching an advertising-id holder whose id only code in this package can set.
 */
package com.quarelor.sdk.repositories;

public interface IAdvertisingIdRepository {

  class AdvertisingIdParam {

    String advertisingId;

    public String getAdvertisingId() {
      return  advertisingId;
    }
  }
}
