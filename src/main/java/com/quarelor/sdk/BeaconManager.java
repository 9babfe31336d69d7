/*
 * Process-wide singleton, created only after the user agrees to the terms, that binds
 * BeaconConsumers to BeaconService and drives scanning over a Messenger. bind asks each new
 * consumer to bind the service with one shared ServiceConnection. Once it connects, the Messenger
 * is stored and each consumer not yet started gets onBeaconServiceConnect once per binding.
 * startScan and stopScan then send messages carrying StartRMData, whose scan duration and interval
 * depend on high mode, foreground state and the rangingRegions list. Scanning calls return false
 * until the service connects, and again after the last consumer unbinds or the service
 * disconnects.
 */
package com.quarelor.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quarelor.sdk.repositories.ConfigRepository;
import com.quarelor.sdk.service.BeaconRegionListManager;
import com.quarelor.sdk.service.BeaconService;
import com.quarelor.sdk.service.StartRMData;
import com.quarelor.sdk.utils.BeaconPreferences;
import com.quarelor.sdk.utils.BeaconUtil;
import com.quarelor.sdk.utils.BitterUtil;
import com.quarelor.sdk.utils.LogManager;
import com.quarelor.sdk.utils.StartUp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * ビーコンの管理クラス。
 * <p>ビーコン範囲の変化を通知するモジュールを管理する機能を存在する。</p>
 * <p>ハードウェアを管理する機能はサービスとして稼働するので、<code>Context.bindService</code>で
 * の接続を行う。（同様に、切断についても<code>Context.unbindService</code>を使用する。）</p>
 * <pre>
 *     public class MainActivity extends Activity implements BeaconConsumer {
 *         &#064;Override
 *         public void onCreate(Bundle savedInstanceState) {
 *             super.onCreate(savedInstanceState);
 *             setContentView(R.layout.main);
 *             BeaconManager.getInstance(this).bind(this);
 *         }
 *
 *         &#064;Override
 *         protected void onDestroy() {
 *             super.onDestroy();
 *             BeaconManager.getInstance(this).unbind(this);
 *         }
 *
 *         &#064;Override
 *         public void onBeaconServiceConnect() {
 *             // ...
 *         }
 *
 *         // @see android.content.ContextWrapper
 *         &#064;Override
 *         public boolean bindService(Intent intent, ServiceConnection serviceConnection, int mode) {
 *             return getApplicationContext().bindService(intent, serviceConnection, mode);
 *         }
 *
 *         &#064;Override
 *         public void unbindService(ServiceConnection serviceConnection) {
 *             getApplicationContext().unbindService(serviceConnection);
 *         }
 *     }
 *      </pre>
 * <p>サービスへの接続ができた後で、Notifierの設定を行う。</p>
 * <pre>
 *     BeaconManager.getInstance(Context).addRangeNotifier(BeaconRangeNotifier);
 * </pre>
 */
public class BeaconManager implements IBeaconManager {

    /**
     * Bound consumers. putIfAbsent on this map decides whether bind actually calls bindService,
     * and an empty map clears the messenger in unbind.
     */
    final ConcurrentMap<BeaconConsumer, BeaconManager$ConsumerInfo> consumers = new ConcurrentHashMap<>();

    /**
     * 20 seconds, i.e. 20000 ms. Beacon.isTimedOut treats a beacon as stale once this much time
     * has passed since its last RSSI update.
     */
    public static final long BEACON_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(20L);
    /**
     * A region seen inside is left (MonitorState expires) after this long without a beacon.
     */
    public static long expirationMillis = BEACON_TIMEOUT_MILLIS;
    /**
     * Shared two-thread pool; BeaconLogTracker$SendTask reschedules failed sends on it.
     */
    public static ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Guarded by the class lock through the synchronized getInstance methods. It is set to null
     * whenever agreement is refused.
     */
    private static BeaconManager instance;

    @NonNull
    private final Context appContext;
    private final ConfigRepository configRepository;
    /**
     * Channel to BeaconService. It is non-null only between onServiceConnected and either
     * onServiceDisconnected or the last unbind.
     */
    Messenger messenger;

    private BeaconLogTracker logTracker;
    private final BeaconRegionListManager regionListManager = BeaconRegionListManager.getInstance();

    private RegionManager regionManager;
    private UsableBeaconManager usableBeaconManager;

    /**
     * Copy-on-write sets let notifiers be iterated while others are added or removed, without
     * ConcurrentModificationException.
     */
    private final Set<BeaconRangeNotifier> rangeNotifiers = new CopyOnWriteArraySet<>();
    private final Set<BeaconMonitorNotifier> monitorNotifiers = new CopyOnWriteArraySet<>();

    private final List<RegionType> monitoringRegions = new ArrayList<>();
    /**
     * Region types currently being scanned. startScan adds a type only after a successful send,
     * and stopScan removes it before sending. This list also steers the timing chosen by
     * getScanDuration and getScanInterval.
     */
    private final List<RegionType> rangingRegions = new ArrayList<>();

    /**
     * Regions are refreshed before the UsableBeaconManager is handed to RegionManager. Only the
     * application context is kept, so the singleton holds no Activity.
     */
    private BeaconManager(@NonNull Context context) {
        this.appContext = context.getApplicationContext();
        this.regionManager = RegionManager.getInstance(appContext);
        this.regionManager.refreshRegions();

        this.usableBeaconManager = new UsableBeaconManager(appContext);
        this.regionManager.setUsableBeaconManager(usableBeaconManager);

        this.configRepository = ConfigRepository.newInstance(context);
    }

    /**
     * Requires a connected messenger, which both callers check first. Scan timing is computed with
     * isStarted = true, so the ranging or high-mode values apply.
     */
    private boolean sendStartMessage(RegionType regionType) {
        // what = 2: start scanning for the region type
        Message msg = Message.obtain(null, 2, 0, 0);
        msg.obj = new StartRMData(regionType, getScanDuration(true), getScanInterval(true));
        try {
            messenger.send(msg);
        } catch (RemoteException e) {
            LogManager.e("", e);
            return false;
        }
        return true;
    }

    /**
     * Timing is computed with isStarted = false. The log tracker is reset only after the stop
     * message was sent.
     */
    private boolean sendStopMessage(RegionType regionType) {
        // what = 3: stop scanning for the region type
        Message msg = Message.obtain(null, 3, 0, 0);
        msg.obj = new StartRMData(regionType, getScanDuration(false), getScanInterval(false));

        try {
            messenger.send(msg);
        } catch (RemoteException e) {
            LogManager.e("", e);
            return false;
        }

        if (logTracker != null) {
            logTracker.reset();
        }
        return true;
    }

    /**
     * High mode applies while ranging; otherwise the duration depends on the foreground state.
     */
    private long getScanDuration(boolean isStarted) {
        // Worked case: stopping with rangingRegions empty while the app is in the background skips
        // this branch and returns BACKGROUND_SCAN_DURATION. Starting with high mode on returns
        // HIGH_MODE_SCAN_DURATION regardless of foreground state.
        if (isStarted || !rangingRegions.isEmpty()) {
            if (BitterUtil.enabledHighMode(appContext)) {
                return TbBTConstants.HIGH_MODE_SCAN_DURATION;
            }
        }
        if (StartUp.get().isForeground()) {
            return isStarted ? TbBTConstants.FOREGROUND_RANGING_SCAN_DURATION : TbBTConstants.FOREGROUND_SCAN_DURATION;
        }
        return isStarted ? TbBTConstants.BACKGROUND_RANGING_SCAN_DURATION : TbBTConstants.BACKGROUND_SCAN_DURATION;
    }

    /**
     * High mode applies while ranging; otherwise the interval depends on the foreground state.
     */
    private long getScanInterval(boolean isStarted) {
        if (isStarted || !rangingRegions.isEmpty()) {
            if (BitterUtil.enabledHighMode(appContext)) {
                return TbBTConstants.HIGH_MODE_SCAN_INTERVAL;
            }
        }
        if (StartUp.get().isForeground()) {
            return isStarted ? TbBTConstants.FOREGROUND_RANGING_SCAN_INTERVAL : TbBTConstants.FOREGROUND_SCAN_INTERVAL;
        }

        // The background non-ranging interval comes from the configured period in seconds; a
        // configured 300 yields 300000 ms.
        return isStarted ? TbBTConstants.BACKGROUND_RANGING_SCAN_INTERVAL : TimeUnit.SECONDS.toMillis(configRepository.getBackgroundPeriodTime());
    }

    /**
     * Find out if the specified region type is active.
     */
    private boolean isRegionActive(@NonNull RegionType regionType) {
        // Locks the list only for the containment check.
        synchronized (rangingRegions) {
            return rangingRegions.contains(regionType);
        }
    }

    /**
     * BeaconManagerを返します。
     *
     * @param context コンテキスト
     * @return BeaconManager
     */
    @Nullable
    public static synchronized IBeaconManager getInstance(Context context) {
        // A cached instance is returned without rechecking agreement. Otherwise the agreement
        // state read through BeaconServiceHelper decides whether one is created.
        if (instance != null) {
            return instance;
        }
        // サービスの利用規約に同意済みか否かを取得
        boolean isAgreement3BitterService = BeaconServiceHelper.isAgreement3BitterService(context);
        return getInstance(context, isAgreement3BitterService);
    }

    /**
     * BeaconManagerを返します。
     * <p>第2引数にtrueを指定すると利用規約の同意を取る画面での「同意」と判断されます。利用規約の内容をユーザーにご確認いただき、同意を取れた場合のみtrueを指定してください。</p>
     *
     * @param context     コンテキスト
     * @param isAgreement 利用規約に同意済みか否か
     * @return BeaconManager、同意していない場合はnull
     */
    @Nullable
    public static synchronized IBeaconManager getInstance(Context context, boolean isAgreement) {
        // 同意済みかつすでにインスタンス生成している場合
        if (isAgreement && instance != null) {
            return instance;
        }
        // The agreement flag is persisted on every call that reaches here. Passing false therefore
        // both records refusal and drops the cached singleton, returning null.
        final BeaconPreferences pref = BeaconPreferences.newInstance(context);
        pref.setAgreement(isAgreement);
        if (!isAgreement) {
            instance = null;
            LogManager.i("not allowed. instance was null.");
            return null;
        }
        synchronized (BeaconManager.class) {
            if (instance != null) {
                return instance;
            }
            instance = new BeaconManager(context.getApplicationContext());
            return instance;
        }
    }


    /**
     * Returns the default regions, or the other regions when isDefaultRegions is false.
     */
    @Override
    public List<BeaconRegion> getRegions(boolean isDefaultRegions) {
        RegionType regionType;

        // true selects RegionType.DEFAULT and false selects RegionType.CUSTOM; no other type is
        // reachable here.
        if (isDefaultRegions) {
            regionType = RegionType.DEFAULT;
        } else {
            regionType = RegionType.CUSTOM;
        }

        return regionManager.getRegions(regionType);
    }


    /**
     * Binds the consumer to the BeaconService.
     *
     * @param consumer
     */
    @Override
    public void bind(@NonNull BeaconConsumer consumer) {

        // Unsupported devices return silently, binding nothing and registering no consumer.
        if (!BeaconUtil.isSupportedBeacon(appContext)) {
            LogManager.w("この端末(OS)はSupportされてません。");
            return;
        }


        synchronized (consumers) {
            String message;
            // putIfAbsent makes repeat binds of the same consumer a no-op. Only the first bind
            // calls bindService, always with the shared serviceConnection and BIND_AUTO_CREATE.
            final BeaconManager$ConsumerInfo info = consumers.putIfAbsent(consumer, new BeaconManager$ConsumerInfo(this));
            if (info != null) {
                message = "This consumer is already bound";
            } else {
                LogManager.d("This consumer is not bound.  binding: " + consumer);
                consumer.bindService(new Intent(appContext, BeaconService.class), serviceConnection, Context.BIND_AUTO_CREATE);
                message = "consumer count is now:" + consumers.size();
            }
            LogManager.d(message);
        }

    }

    /**
     * Add a notifier to receive updates about changes to the Beacons within a region
     */
    @Override
    public void addRangeNotifier(@Nullable BeaconRangeNotifier notifier) {
        // Null is ignored, and the set drops duplicates, so adding the same notifier twice
        // registers it once.
        if (notifier == null) {
            return;
        }
        synchronized (rangeNotifiers) {
            rangeNotifiers.add(notifier);
        }
    }

    /**
     * スキャン(監視)の開始処理を行います。
     * @return 成功時はtrue、開始可能でなければfalse
     */
    @Override
    public boolean startScan() {

        final RegionType regionType = RegionType.getServiceRegion(2);
        // Starts only when connected and the type is not already active. A second call while
        // scanning returns false, as does a failed send, which leaves rangingRegions unchanged.
        if (messenger != null && !isRegionActive(regionType)) {
            boolean success = sendStartMessage(regionType);
            if (success) {
                rangingRegions.add(regionType);
                return true;
            }
        }
        return false;
    }

    /**
     * Disconnects an {@link BeaconConsumer} that was previously bound using bind().
     * <p/>
     * Invoking this method when no BeaconConsumer is bound has no effect.
     */
    @Override
    public void unbind(@NonNull BeaconConsumer consumer) {

        // Same support check as bind, so an unsupported device never reaches unbindService.
        if (!BeaconUtil.isSupportedBeacon(this.appContext)) {
            LogManager.w("この端末(OS)はSupportされてません。");
            return;
        }

        synchronized (consumers) {
            if (consumers.containsKey(consumer)) {
                LogManager.d("Unbinding");
                // The service is unbound before the entry is removed. Removing the last consumer
                // clears the messenger, so scanning calls fail until a new binding connects.
                consumer.unbindService(serviceConnection);
                consumers.remove(consumer);
                if (consumers.size() == 0) {
                    messenger = null;
                }
            } else {
                LogManager.d("This consumer is not bound to:" + consumer);
                LogManager.d("Bound consumers: ");
                // Logs each bound consumer's ConsumerInfo for diagnosis; nothing changes state on
                // this path.
                for (final Map.Entry<BeaconConsumer, BeaconManager$ConsumerInfo> entry : consumers.entrySet()) {
                    LogManager.d(String.valueOf(entry.getValue()));
                }
            }
        }
    }

    /**
     * スキャンの停止処理を行います。
     * @return true = 停止処理成功 false = 停止に失敗した場合
     */
    @Override
    public boolean stopScan() {
        final RegionType regionType = RegionType.getServiceRegion(2);
        if (messenger != null) {
            // Taken off the ranging list before the stop message's timing is computed; put back
            // when the send fails.
            boolean wasRanging = rangingRegions.remove(regionType);
            boolean success = sendStopMessage(regionType);
            if (success) {
                return true;
            }
            // Restores the list only when it actually held the type, so a failed stop never adds a
            // type that was not ranging.
            if (wasRanging) {
                rangingRegions.add(regionType);
            }
        }
        return false;
    }

    @Override
    public boolean removeRangeNotifier(@Nullable BeaconRangeNotifier notifier) {
        if (notifier == null) {
            return false;
        }
        synchronized (rangeNotifiers) {
            return rangeNotifiers.remove(notifier);
        }
    }

    @NonNull
    @Override
    public Set<BeaconMonitorNotifier> getMonitorNotifiers() {
        // Returns a snapshot copy; changing it neither registers nor removes notifiers.
        return new HashSet<>(monitorNotifiers);
    }

    @NonNull
    @Override
    public Set<BeaconRangeNotifier> getRangeNotifiers() {
        // Snapshot copy, as with the monitor notifiers.
        return new HashSet<>(rangeNotifiers);
    }

    @NonNull
    @Override
    public List<BeaconRegion> getMonitoredRegions() {
        final List<BeaconRegion> regions = new ArrayList<>();

        // Each active monitoring type contributes every region RegionManager holds for it.
        for (final RegionType regionType : monitoringRegions) {
            regions.addAll(regionManager.getRegions(regionType));
        }
        return regions;
    }

    @NonNull
    @Override
    public List<BeaconRegion> getRangedRegions() {
        final List<BeaconRegion> regions = new ArrayList<>();

        // Same expansion as getMonitoredRegions, over the ranging types.
        for (final RegionType regionType : rangingRegions) {
            regions.addAll(regionManager.getRegions(regionType));
        }
        return regions;
    }

    @Override
    public boolean isMonitoring() {
        return isRegionActive(RegionType.MONITOR);
    }

    @Override
    public boolean isRanging() {
        return !consumers.isEmpty();
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Stored before consumers are notified, so a consumer may call startScan from inside
            // onBeaconServiceConnect.
            messenger = new Messenger(service);
            synchronized (consumers) {
                for (final Map.Entry<BeaconConsumer, BeaconManager$ConsumerInfo> entry : consumers.entrySet()) {
                    // The started flag keeps a reconnect from calling onBeaconServiceConnect again
                    // for consumers already notified.
                    if (!entry.getValue().started) {
                        entry.getKey().onBeaconServiceConnect();
                        entry.getValue().started = true;
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Clearing the messenger makes startScan and stopScan return false until the service
            // connects again.
            messenger = null;
        }
    };
}
