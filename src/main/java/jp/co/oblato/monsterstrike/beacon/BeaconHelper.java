/*
 * Checks the device and permissions, then starts beacon detection, reporting each failure to
 * native code as setErrCode followed by setNatveState(9999). startUp checks the Bluetooth adapter,
 * then beacon support, and then starts BeaconHelper$StartBeaconTask. That task either binds the
 * BeaconService or asks for location permission. The Bluetooth-enable dialog and the permission
 * request both return to the static result handlers below, which call startUp again, so the checks
 * rerun until they pass or fail. All state is static, so it is shared by every instance.
 */
package jp.co.oblato.monsterstrike.beacon;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.util.Log;

import com.quarelor.sdk.BeaconServiceHelper;

import jp.co.oblato.monsterstrike.LogUtil;

public class BeaconHelper {
    /** アクティビティ格納用 */
    static Activity activity;
    /** BeaconService格納用 */
    static BeaconService beaconService;
    private static boolean autoStart = true;

    /**
     * The constructor writes the static fields, so each new helper replaces the activity and
     * service that the static methods and the start task use.
     */
    public BeaconHelper(Activity activity) {
        this.activity = activity;
        this.beaconService = new BeaconService(this.activity);
    }

    /**
     * Request code 60000 matches the Bluetooth-enable request made in startUp, and any other code
     * is ignored.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 60000) {
            return;
        }
        int errCode;
        int subCode;

        if (requestCode == 60000) {
            // OSのBluetooth ON ダイアログの選択結果
            if (resultCode != Activity.RESULT_CANCELED) {
                // Any result other than RESULT_CANCELED reruns startUp, which checks again that
                // the adapter is enabled before going on.
                startUp();
                return;
            }
            Log.w("DynamicSample", "OS Bluetooth ON/OFF キャンセル");
            errCode = 11;
            subCode = 0;
        } else {
            errCode = 20;
            subCode = 2;
        }

        // The error code goes out before the terminal state 9999, so native code sees the error
        // detail before it sees the failure.
        BeaconService.setErrCode(errCode, subCode);
        BeaconService.setNatveState(9999);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are acted on only for the SDK's own permission request (125), granted or not.
        if (requestCode == 125) {
            // 結果に応じた処理を記述します
            if (BeaconServiceHelper.allowedPermission(activity)) {
                Log.d("DynamicSample", "位置情報サービス使用は許可されています");
                // startUp is rerun from the start rather than binding directly, so the Bluetooth
                // and support checks are applied again.
                startUp();
            } else {
                Log.w("DynamicSample", "位置情報サービス使用が許可されていません");
                BeaconService.setErrCode(12, 0);

                BeaconService.setNatveState(9999);
            }
        }
    }

    /*
     * Bluetoothの状態とビーコン対応を確認し、検出タスクを開始する
     */
    public static void startUp() {
        LogUtil.d("BeaconHelper", "startUp start\n");
        // Order matters: a missing adapter fails first, a disabled adapter triggers the enable
        // dialog, and only then does missing beacon support fail with code 10.
        try {
            // 端末がビーコンに対応しているか確認する
            boolean supportBeacon = BeaconServiceHelper.isSupportBeacon(activity);

            // Bluetoothアダプタの取得
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                BeaconService.setErrCode(10, 0);

                BeaconService.setNatveState(9999);
                return;
            }


            /*
             * OSのBluetoothが無効の場合は有効化を要求する
             * 結果は onActivityResult() で受け取る
             */
            if (!adapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The result returns to onActivityResult with 60000, and the method stops here
                // until then.
                activity.startActivityForResult(enableBtIntent, 60000);
                return;
            }


            // ビーコン非対応の場合はエラー
            if (!supportBeacon) {
                BeaconService.setErrCode(10, 0);
                BeaconService.setNatveState(9999);
                return;
            }


            // The task's onPostExecute runs on the main thread and either binds the service or
            // requests permission.
            new BeaconHelper$StartBeaconTask().execute();


        } catch (Exception e) {
            LogUtil.d("BeaconHelper", "startUp error\n");
            BeaconService.setErrCode(20, 1);
            BeaconService.setNatveState(9999);
        }
    }
}
