/*
 * Wraps the Tencent location manager as a LocationDispatcher: startFetch registers this object for
 * updates every 3 seconds, onLocationChanged passes successful fixes to handleLocation, and the
 * state field records the outcome. Mock fixes set USE_MOCK and are not stored, while real ones are
 * stored and set SUCCESS. getLocation, getLatitude and getLongitude expose the stored fix only
 * while state is SUCCESS, so after stopFetch or a mock fix they give null or 0. The check state is
 * independent and only moves through markCheckWaiting and markCheckStopped.
 */
package jp.co.oblato.monsterstrike.location;

import android.content.ContentResolver;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import jp.co.oblato.monsterstrike.LocationManagerHelper;

public class LocationHelper implements TencentLocationListener, LocationDispatcher {

    private static final String TAG = "LocationHelper";

    /**
     * Starts as NONE and stays there after a successful startFetch until the first fix arrives;
     * only markWaiting sets WAIT.
     */
    private LocationDispatcher$State state = LocationDispatcher$State.NONE;
    private LocationDispatcher$CheckState checkState = LocationDispatcher$CheckState.NONE;

    private final ContentResolver contentResolver;
    private final TencentLocationManager locationManager;
    private boolean enabled;
    /**
     * Last non-mock fix; kept after stopFetch or a mock fix but hidden by getLocation unless state
     * is SUCCESS.
     */
    private TencentLocation location;


    /**
     * LocationHelper の新しい instance を生成します／Constructs a new LocationHelper instance.
     */
    public LocationHelper(@NonNull final Context context) {
        contentResolver = context.getContentResolver();
        locationManager = TencentLocationManager.getInstance(context);
        // A null manager leaves state UNSUPPORTED, and hasLocationService then returns false.
        if (locationManager == null) { // 未サポートの端末
            state = LocationDispatcher$State.UNSUPPORTED;
        } else {
            // 現状の設定を全Removeしておく
            locationManager.removeUpdates(null);
            locationManager.setCoordinateType(0);
        }
    }

    /**
     * @param coords 位置情報
     */
    private void handleLocation(@NonNull final TencentLocation coords) {
        final LocationDispatcher$State newState;
        // A mock fix leaves the earlier fix in place, but getLocation still returns null because
        // state becomes USE_MOCK.
        if (coords.isMockGps() == 1) { // mock locationは無視する
            Log.d(TAG, "mock location!!!");
            newState = LocationDispatcher$State.USE_MOCK;
        } else {
            location = coords;
            LocationManagerHelper.updateCount();
            newState = LocationDispatcher$State.SUCCESS;
        }
        state = newState;
    }

    /**
     * Uses locationManager without a null check, so it needs hasLocationService to be true.
     */
    public void startFetch() {
        Log.v(TAG, "start tencent location fetch");
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setInterval(3000L);//3s

        locationManager.startIndoorLocation();
            final int ret  = locationManager.requestLocationUpdates(request, this);
            Log.v(TAG, "     result of start fetch: "+ret);
            // Any nonzero result marks ERROR; a zero result leaves state unchanged until a fix
            // comes in.
            if(ret != 0){
                state = LocationDispatcher$State.ERROR;
            }
    }



    public void setEnabled(boolean value) {
        enabled = value;
    }


    public void stopFetch() {
        Log.v(TAG, "stop tencent location fetch");
        // Setting STOP makes getLatitude and getLongitude return 0 even though the last fix is
        // still held.
        state = LocationDispatcher$State.STOP;
        locationManager.removeUpdates(this);
    }


    public void setDebugEnabled(final boolean enable) {
    }

    public boolean hasLocationService() {

        Log.v(TAG, "hasLocationService?"+(locationManager!=null));
        return locationManager != null;
    }


    @Override
    public void close() {
        Log.v(TAG, "close tencent location ");
        if(locationManager == null){
            return;
        }
        // Unlike stopFetch, close keeps the current state, so a SUCCESS fix stays readable.
        locationManager.removeUpdates(this);
    }


    // ----------- 状態設定／取得 ---------

    public LocationDispatcher$State getState() {
        return state;
    }

    public void markWaiting() {
        state = LocationDispatcher$State.WAIT;
    }


    public TencentLocation getLocation() {
            return state == LocationDispatcher$State.SUCCESS ? location : null;
    }



    public double getLatitude() {
        TencentLocation loc = getLocation();
        return loc == null ? 0D : loc.getLatitude();
    }

    public double getLongitude() {
        TencentLocation loc = getLocation();
        return loc == null ? 0D : loc.getLongitude();
    }


    public LocationDispatcher$CheckState getCheckState() {
        return checkState;
    }

    public void markCheckWaiting() {
        checkState = LocationDispatcher$CheckState.WAIT;
    }

    public void markCheckStopped() {
        checkState = LocationDispatcher$CheckState.STOP;
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        Log.d(TAG, "tencent onLocationChanged,error: "+error+",reason: "+reason);
        // Nonzero error codes are only logged; state and the stored fix stay as they were.
        if (error == 0) {
            // 定位成功
            Log.d(TAG, "tencent onLocationChanged,location,lat: "+location.getLatitude()+",long: "+location.getLongitude());
            handleLocation(location);
        }
    }
    @Override
    public void onStatusUpdate(String name, int status, String desc) {
        Log.d(TAG, "tencent onStatusUpdate,error: "+name+",status: "+status+",desc:"+desc);
    }
}
