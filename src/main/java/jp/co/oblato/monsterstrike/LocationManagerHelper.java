package jp.co.oblato.monsterstrike;

import jp.co.oblato.monsterstrike.location.LocationDispatcher;
import jp.co.oblato.monsterstrike.location.LocationDispatcher$State;

/**
 * The engine's bridge to the location: the program registers its LocationDispatcher, the engine
 * starts and stops the fetch and polls the state, the fix and the count of accepted fixes.
 */
public final class LocationManagerHelper {
	public static final String TAG = LocationManagerHelper.class.getSimpleName();

	private static LocationDispatcher dispatcher;
	private static int count;

	/**
	 * Replaces any earlier dispatcher; passing null makes the engine's calls below do nothing and
	 * report unsupported.
	 */
	public static synchronized void resistDispatcher(LocationDispatcher dispatcher) {
		LocationManagerHelper.dispatcher = dispatcher;
	}

	public static void locationFetchStart() {
		LogUtil.d(TAG, "locationFetchStart");
		// Calls made before a dispatcher is registered are dropped.
		if (dispatcher == null) {
			return;
		}
		dispatcher.startFetch();
	}

	public static void locationFetchStop() {
		LogUtil.d(TAG, "locationFetchStop");
		if (dispatcher == null) {
			return;
		}
		dispatcher.stopFetch();
	}

	public static int getLocationStatus() {
		// Without a dispatcher the engine sees the value of UNSUPPORTED.
		return (dispatcher == null ? LocationDispatcher$State.UNSUPPORTED : dispatcher.getState()).getValue();
	}

	public static double getLatitude() {
		// Without a dispatcher the fix reads as 0,0, so the engine must check the status, not the
		// coordinates.
		return dispatcher == null ? 0D : dispatcher.getLatitude();
	}

	public static double getLongitude() {
		return dispatcher == null ? 0D : dispatcher.getLongitude();
	}

	/** Called on each accepted fix. */
	public static synchronized void updateCount() {
		// Synchronized so fixes counted from several threads are not lost.
		count++;
	}

	public static synchronized int getUpdateCount() {
		return count;
	}
}
