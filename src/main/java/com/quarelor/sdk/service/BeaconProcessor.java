/*
 * Turns intents into callbacks on the monitor and range notifiers held by the BeaconManager
 * instance. Static factory methods build intents that carry an action plus a parcelable payload.
 * onHandleIntent runs on the IntentService worker thread and dispatches on the action to one of
 * four notify methods. The manager is fetched in onCreate, so it is set before any intent is
 * handled. Intents with no extras, or whose action matches no case, produce no callbacks.
 */
package com.quarelor.sdk.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.quarelor.sdk.BeaconManager;
import com.quarelor.sdk.BeaconMonitorNotifier;
import com.quarelor.sdk.BeaconRangeNotifier;
import com.quarelor.sdk.BeaconRegion;
import com.quarelor.sdk.IBeaconManager;
import com.quarelor.sdk.MonitorData;
import com.quarelor.sdk.RangeData;

/**
 * A service that processes beacon intents. Then this service performs notification to
 * registered listeners.
 */
public class BeaconProcessor extends IntentService {

  /**
   * The action selects which notify method handles the intent, and the EXTRA keys below name the
   * payload each action expects.
   */
  private static final String ACTION_NOTIFY_MONITOR = "ACTION_NOTIFY_MONITOR";
  private static final String ACTION_NOTIFY_RANGE = "ACTION_NOTIFY_RANGE";
  private static final String ACTION_REQUEST_STATE = "ACTION_REQUEST_STATE";
  private static final String ACTION_NOT_FOUND = "ACTION_NOT_FOUND";

  private static final String EXTRA_RANGE_DATA = "com.quarelor.sdk.service.BeaconProcessor.RANGE_DATA";
  private static final String EXTRA_MONITOR_DATA = "com.quarelor.sdk.service.BeaconProcessor.MONITOR_DATA";
  private static final String EXTRA_MONITOR_STATE =
      "com.quarelor.sdk.service.BeaconProcessor.MONITOR_STATE";
  private static final String EXTRA_REGION = "com.quarelor.sdk.service.BeaconProcessor.REGION";

  private IBeaconManager beaconManager;

  /**
   * When notFound is set, listeners get onStartMonitoring instead of the state and enter/exit
   * callbacks.
   */
  public static Intent newIntent(Context context, MonitorData monitorData, boolean notFound) {
    Intent intent = new Intent(context, BeaconProcessor.class);

    if(notFound){
      intent.setAction(ACTION_NOT_FOUND);
    }else{
      intent.setAction(ACTION_NOTIFY_MONITOR);
    }

    intent.putExtra(EXTRA_MONITOR_DATA, monitorData);
    return intent;
  }

  /**
   * Equivalent to the three-argument form with notFound false.
   */
  public static Intent newIntent(Context context, MonitorData monitorData) {
    Intent intent = new Intent(context, BeaconProcessor.class);
    intent.setAction(ACTION_NOTIFY_MONITOR);
    intent.putExtra(EXTRA_MONITOR_DATA, monitorData);
    return intent;
  }

  public static Intent newIntent(Context context, RangeData rangeData) {
    Intent intent = new Intent(context, BeaconProcessor.class);
    intent.setAction(ACTION_NOTIFY_RANGE);
    intent.putExtra(EXTRA_RANGE_DATA, rangeData);
    return intent;
  }

  /**
   * The state is forwarded unchanged to every monitor notifier's onDetermineState.
   */
  public static Intent newIntentForRequestState(Context context, BeaconRegion region,
      int monitorState) {
    Intent intent = new Intent(context, BeaconProcessor.class);
    intent.setAction(ACTION_REQUEST_STATE);
    intent.putExtra(EXTRA_REGION, region);
    intent.putExtra(EXTRA_MONITOR_STATE, monitorState);
    return intent;
  }

  public BeaconProcessor() {
    super(BeaconProcessor.class.getSimpleName());
  }

  @Override public void onCreate() {
    super.onCreate();
    // Fetched once per service instance in onCreate, which runs before onHandleIntent, so the
    // handlers use it without a null check.
    beaconManager = BeaconManager.getInstance(BeaconProcessor.this);
  }

  @Override protected void onHandleIntent(Intent intent) {
    // Every factory method attaches an extra, so an intent without extras carries no payload and
    // is ignored.
    if (intent == null || intent.getExtras() == null) {
      return;
    }

    final String action = intent.getAction();
    switch (action) {
      case ACTION_NOTIFY_MONITOR:
        notifyMonitorData(intent);
        break;
      case ACTION_NOTIFY_RANGE:
        notifyRangeData(intent);
        break;
      case ACTION_REQUEST_STATE:
        notifyMonitorState(intent);
        break;
      case ACTION_NOT_FOUND:
        notifyBeaconNotFound(intent);
        break;
    }
  }

  private void notifyMonitorData(Intent intent) {
    final MonitorData monitorData = intent.getParcelableExtra(EXTRA_MONITOR_DATA);
    for (BeaconMonitorNotifier monitorNotifier : beaconManager.getMonitorNotifiers()) {

      // The state code is 1 when inside and 2 when outside, and it is sent before the matching
      // enter or exit call. For example, isInside true gives onDetermineState(1, region) followed
      // by onEnterRegion(region) for each notifier.
      monitorNotifier
          .onDetermineState((monitorData.isInside()) ? 1 : 2,
              monitorData.getRegion());

      if (monitorData.isInside()) {
        monitorNotifier.onEnterRegion(monitorData.getRegion());
      } else {
        monitorNotifier.onExitRegion(monitorData.getRegion());
      }
    }
  }

  private void notifyRangeData(Intent intent) {
    final RangeData rangeData = intent.getParcelableExtra(EXTRA_RANGE_DATA);
    // Every registered range notifier receives the same beacon list and region taken from one
    // RangeData.
    for (BeaconRangeNotifier rangeNotifier : beaconManager.getRangeNotifiers()) {
      rangeNotifier.didRangeBeaconsInRegion(rangeData.getBeacons(), rangeData.getRegion());
    }
  }

  private void notifyMonitorState(Intent intent) {
    final BeaconRegion region = intent.getParcelableExtra(EXTRA_REGION);
    // -1 applies only if the extra is absent. newIntentForRequestState always puts it, so normally
    // the caller's value is passed on.
    final int monitorState = intent.getIntExtra(EXTRA_MONITOR_STATE, -1);
    for (BeaconMonitorNotifier monitorNotifier : beaconManager.getMonitorNotifiers()) {
      monitorNotifier.onDetermineState(monitorState, region);
    }
  }

  private void notifyBeaconNotFound(Intent intent) {
    // Only the region of the MonitorData is used here; its inside flag plays no part in this path.
    final MonitorData monitorData = intent.getParcelableExtra(EXTRA_MONITOR_DATA);
    for (BeaconMonitorNotifier monitorNotifier : beaconManager.getMonitorNotifiers()) {
      monitorNotifier.onStartMonitoring(monitorData.getRegion());
    }
  }
}
