/*
 * Static helpers that an app calls around beacon scanning: location-permission checks and
 * requests, Bluetooth and beacon support checks, root detection, the user's agreement flag,
 * advertising-id lookup, the log level, and sending log text to the server.
 * requestPermissionIfNeeded and handlePermissionRequestResult share request code 125, so a change
 * to one needs the same change in the other. dispatchLog hands its work to BeaconManager.scheduler
 * and returns at once.
 */
package com.quarelor.sdk;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.quarelor.sdk.data.http.BitterHttpDispatcher;
import com.quarelor.sdk.data.http.BitterHttpDispatcher$ParameterBuilder;
import com.quarelor.sdk.repositories.AdvertisingIdRepository;
import com.quarelor.sdk.repositories.IAdvertisingIdRepository;
import com.quarelor.sdk.utils.BeaconPreferences;
import com.quarelor.sdk.utils.BeaconUtil;
import com.quarelor.sdk.utils.LogManager;
import com.quarelor.sdk.utils.RootCheckUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BeaconServiceHelper {

    /**
     * 現在の状態から位置情報系のパーミッションが許可されているか確認する。
     *
     * @param context コンテキスト
     * @return アプリが位置情報系（{@link Manifest.permission#ACCESS_COARSE_LOCATION}）パーミッションを取得しているかどうか。
     */
    public static boolean allowedPermission(Context context) {
        // Below API 23 permissions are granted at install time, so there is nothing to check at
        // runtime.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }

        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * ログをサーバーに送信する。
     *
     * @param context コンテキスト
     * @param logLevel ログレベル
     * @param log   ログ内容
     */
    public static void dispatchLog(final Context context, final int logLevel, final String log) {
        // Runs off the caller's thread. An IOException from the request is discarded, so the
        // caller gets no sign of failure, while other exceptions are not caught here.
        BeaconManager.scheduler.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BitterHttpDispatcher$ParameterBuilder builder
                            = new BitterHttpDispatcher$ParameterBuilder(context);

                    builder = builder.addCommonParams().addLogLevel(logLevel).addLog(log);
                    BitterHttpDispatcher.get(context, "BeaconTriggerProvider/MonitoringEvent", builder.build(), true);
                } catch (IOException e) {
                    // NOP
                }
            }
        });
    }

    /**
     * 広告IDを返却する。
     * 何らかの理由で取得できない場合はnullを返却する。
     *
     * @param context コンテキスト
     * @return 広告ID
     */
    @Nullable
    public static IAdvertisingIdRepository.AdvertisingIdParam getAdvertisingId(Context context) {
        // Any exception from the lookup is logged and turned into a null return.
        try {
            AdvertisingIdRepository idRepository = new AdvertisingIdRepository();
            return idRepository.getAdvertisingIdParam(context);
        } catch (Exception e) {
            LogManager.e("getAdvertisingId()", e);
        }

        return null;
    }

    /**
     * パーミッション要求の結果に対して、アプリが許可を出しているかどうかを判定するメソッド
     * 現在は位置情報のパーミッションのみ判定可能。（Bluetoothの起動判定は別途）
     *
     * @param context        コンテキスト
     * @param requestCode    リクエストコード
     * @param permissions    パーミッション
     * @param grantResults   パーミッションに対するステータス
     * @return パーミッションが許可されたかどうか。
     */
    public static boolean handlePermissionRequestResult(Context context, int requestCode, String[] permissions, int[] grantResults) {

        // Returns false below API 23 even though allowedPermission returns true there, so on older
        // devices this result says nothing about the grant. 125 is the code that
        // requestPermissionIfNeeded sends.
        if (Build.VERSION.SDK_INT < 23 || requestCode != 125) {
            return false;
        }

        // The first ACCESS_COARSE_LOCATION entry decides the result. A null or too-short
        // grantResults gives false, as does a permissions array without that entry.
        for (int index = 0; index < permissions.length; index++) {
            if (permissions[index].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                return grantResults != null && index < grantResults.length
                        && grantResults[index] == PackageManager.PERMISSION_GRANTED;
            }
        }

        return false;
    }

    /**
     * ユーザーが、サービスの利用を許可しているかどうか
     *
     * @param context コンテキスト
     * @return ユーザーが利用に許可したかどうか
     */
    public static boolean isAgreement3BitterService(Context context) {
        BeaconPreferences beaconPreferences = BeaconPreferences.newInstance(context);
        return beaconPreferences.isAgreement();
    }

    public static boolean isBluetoothEnabled() {
        // getDefaultAdapter returns null on devices without Bluetooth, which counts here as
        // disabled.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }
        return bluetoothAdapter.isEnabled();
    }

   /**
    * RootCheckUtil always runs first, then any extra checkers in the order given; the loop stops
    * at the first one that reports rooted. A null or empty varargs array adds nothing.
    */
   public static boolean isRootedDevice(@NonNull Context context, RootChecker... more) {
        List<RootChecker> rootCheckers = new ArrayList<>();
        rootCheckers.add(new RootCheckUtil());

        if (more != null && more.length != 0) {
            rootCheckers.addAll(Arrays.asList(more));
        }

        for (RootChecker rootChecker : rootCheckers) {
            if (rootChecker.isRooted(context)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isSupportBeacon(Context context) {
        return BeaconUtil.isSupportedBeacon(context);
    }

    public static void requestPermissionIfNeeded(Activity activity) {
        // Nothing is requested when the permission is already held or the device is below API 23.
        if (allowedPermission(activity)) {
            return;
        }

        String[] permissions = new String[] {
                Manifest.permission.ACCESS_COARSE_LOCATION
        };

        // The answer arrives in the activity's onRequestPermissionsResult, which can pass it on to
        // handlePermissionRequestResult.
        ActivityCompat.requestPermissions(activity, permissions, 125);
    }

    public static void setLogLevel(int debugLevel) {
        // Sets the shared static LogManager.debugLevel, so the new level is seen by all code that
        // reads that field.
        LogManager.debugLevel = debugLevel;
    }
}
