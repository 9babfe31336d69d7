/*
 * Defines request parameters whose values are computed each time they are asked for. Each constant
 * pairs a fixed wire key with a getValue that reads the current value through the given Context.
 * The enum stores no values itself, so repeated calls re-read the underlying repositories and
 * preferences. A null or empty result means the parameter builder leaves that key out of the
 * request.
 */
package com.quarelor.sdk.data.http;

import android.content.Context;

import com.quarelor.sdk.BeaconServiceHelper;
import com.quarelor.sdk.repositories.ConfigRepository;
import com.quarelor.sdk.repositories.IAdvertisingIdRepository;
import com.quarelor.sdk.utils.BeaconPreferences;
import com.quarelor.sdk.utils.BitterUtil;
import com.quarelor.sdk.utils.QuareLorInstallation;

import java.util.Date;

enum BitterHttpDispatcher$HttpParameter {
    AccessToken("_aac") {
        @Override
        public String getValue(Context context) {
            return ConfigRepository.newInstance(context).getDeveloperAppCode();
        }
    },
    AdvertisingId("_ifamd") {
        @Override
        public String getValue(Context context) {
            final IAdvertisingIdRepository.AdvertisingIdParam param
                = BeaconServiceHelper.getAdvertisingId(context);

            // With no advertising id result, null is returned and the builder drops the key
            // instead of sending it blank.
            if (param == null) {
                return null;
            }

            return param.getAdvertisingId();
        }
    },
    Locale("_locale") {
        @Override
        public String getValue(Context context) {
            return BitterUtil.getCurrentLocale();
        }
    },
    TestMode("_unofficial") {
        @Override
        public String getValue(Context context) {
            // Only test mode sends this key, with the value 1; otherwise null omits the key, so no
            // explicit 0 is ever sent.
            return (ConfigRepository.newInstance(context).isTestMode())
                ? "1" : null;
        }
    },
    FirstBoot("_fact") {
        @Override
        public String getValue(Context context) {
            long dateInLong = BeaconPreferences.newInstance(context).getFirstBootTime();
            // A stored time of zero or below counts as never recorded, so no key is sent.
            if (dateInLong <= 0) {
                return null;
            }

            return BitterUtil.date2Str(new Date(dateInLong), null);
        }
    },
    FirstInstall("_finst") {
        @Override
        public String getValue(Context context) {
            Date date = BitterUtil.getInstallTime(context);
            if (date == null) {
                return null;
            }

            return BitterUtil.date2Str(date, null);
        }
    },
    DeviceUuid("_sudid") {
        @Override
        public String getValue(Context context) {
            return QuareLorInstallation.id(context);
        }
    };

    /**
     * Wire name used as the map key or encoded name; getValue supplies only the value.
     */
    final String key;

    BitterHttpDispatcher$HttpParameter(String key) {
        this.key = key;
    }

    /**
     * May return null or empty; callers must skip such values rather than send them.
     */
    public abstract String getValue(Context context);
}
