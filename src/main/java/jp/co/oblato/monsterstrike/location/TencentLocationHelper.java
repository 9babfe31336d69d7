/*
 * Turns Tencent location callbacks into state that callers poll. The constructor gets the manager
 * or marks the helper UNSUPPORTED. startLocation registers this object for updates every 3000 ms,
 * and the callbacks set state and store the last real fix. Callers read getState and getLocation,
 * and call waitForLocation to reset to WAIT before awaiting a new fix. checkState is a separate
 * flag changed only by waitCheck and stopCheck.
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

import java.io.Closeable;
import java.io.IOException;

import jp.co.oblato.monsterstrike.LocationManagerHelper;

public class TencentLocationHelper implements TencentLocationListener, Closeable {

    private static final String logTag = TencentLocationHelper.class.getSimpleName();

    private final ContentResolver contentResolver;
    private final TencentLocationManager locationManager;
    /**
     * Starts as NONE and is moved to UNSUPPORTED, ERROR, STOP, WAIT, USE_MOCK or SUCCESS by the
     * methods below.
     */
    private LocationDispatcher$State state = LocationDispatcher$State.NONE;
    private LocationDispatcher$CheckState checkState = LocationDispatcher$CheckState.NONE;
    private boolean enabled;
    /**
     * Replaced only by non-mock fixes, so it can hold an older fix while state is something else.
     */
    private TencentLocation lastLocation;

    public TencentLocationHelper(@NonNull Context context) {
        contentResolver = context.getContentResolver();
        locationManager = TencentLocationManager.getInstance(context);
        // When this is null, only close and hasLocationService avoid dereferencing
        // locationManager, so callers should check hasLocationService before starting or stopping.
        if (locationManager == null) {
            state = LocationDispatcher$State.UNSUPPORTED;
        } else {
            locationManager.removeUpdates(null);
            locationManager.setCoordinateType(0);
        }
    }

    public final void startLocation() {
        Log.v(logTag, "start tecent location fetch");
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setInterval(3000L);
        locationManager.startIndoorLocation();
        int result = locationManager.requestLocationUpdates(request, this);

        Log.v(logTag, "     result of start fetch: " + result);
        // Any non-zero return code sets ERROR; zero leaves state unchanged, for example still
        // WAIT, until a callback arrives.
        if (result != 0) {
            state = LocationDispatcher$State.ERROR;
        }
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void stopLocation() {
        Log.v(logTag, "stop tecent location fetch");
        state = LocationDispatcher$State.STOP;
        locationManager.removeUpdates(this);
    }

    public final boolean hasLocationService() {
        Log.v(logTag, "hasLocationService?" + (locationManager != null));
        return locationManager != null;
    }

    @Override
    public void close() throws IOException {
        Log.v(logTag, "close tecent location ");
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    public final LocationDispatcher$State getState() {
        return state;
    }

    public final void waitForLocation() {
        state = LocationDispatcher$State.WAIT;
    }

    public final TencentLocation getLocation() {
        // Gating on SUCCESS means that after waitForLocation sets WAIT this returns null until the
        // next accepted fix, even though lastLocation still holds the old one.
        return (state == LocationDispatcher$State.SUCCESS) ? lastLocation : null;
    }

    public final LocationDispatcher$CheckState getCheckState() {
        return checkState;
    }

    public final void waitCheck() {
        this.checkState = LocationDispatcher$CheckState.WAIT;
    }

    public final void stopCheck() {
        this.checkState = LocationDispatcher$CheckState.STOP;
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        StringBuilder builder = new StringBuilder("tecent onLocationChanged,");
        builder.append("error: ").append(error).append(",reason: ").append(reason);

        // A non-zero error leaves state untouched, so a caller in WAIT keeps waiting.
        if (error == 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("tecent onLocationChanged,location,");
            sb.append("lat: ").append(tencentLocation.getLatitude())
                    .append(",long: ").append(tencentLocation.getLongitude());

            // A mock fix sets USE_MOCK without storing the location or bumping the counter, so
            // getLocation returns null.
            if (tencentLocation.isMockGps() == 1) {
                state = LocationDispatcher$State.USE_MOCK;
            } else {
                lastLocation = tencentLocation;
                // The shared counter is incremented once per accepted fix, just before state
                // becomes SUCCESS.
                LocationManagerHelper.updateCount();
                state = LocationDispatcher$State.SUCCESS;
            }
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
        StringBuilder builder = new StringBuilder("tecent onStatusUpdate,");
        builder.append("error: ").append(name).append(",status: ").append(status)
                .append(",desc:").append(desc);
    }
}
