/*
 * Closeable location source contract: start or stop fetching, set flags, and read state,
 * coordinates and check state.
 */
package jp.co.oblato.monsterstrike.location;

import java.io.Closeable;

public interface LocationDispatcher extends Closeable {

    public void startFetch();

    public void stopFetch();


    public void setEnabled(boolean enable);
    public void setDebugEnabled(boolean enable);

    public LocationDispatcher$State getState();

    public double getLatitude();
    public double getLongitude();
    public LocationDispatcher$CheckState getCheckState();
}
