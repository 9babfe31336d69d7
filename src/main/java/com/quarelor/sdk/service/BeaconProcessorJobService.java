/*
 * Turns beacon events (a state request, an enter or exit, a ranging result, a not-found) into
 * JobScheduler jobs whose extras hold the event as a flat PersistableBundle. When the system runs
 * a job, onStartJob first stores the BeaconManager instance in mBeaconManager. It then picks a
 * create*Task method by the stored action, and that method rebuilds the region and data from the
 * bundle. The resulting JobWrapper runs on BeaconManager.scheduler, calls the registered notifiers
 * and then calls jobFinished. The create*Task methods read mBeaconManager, so they only work after
 * onStartJob has set it.
 */
package com.quarelor.sdk.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.quarelor.sdk.BeaconData;
import com.quarelor.sdk.BeaconManager;
import com.quarelor.sdk.BeaconMonitorNotifier;
import com.quarelor.sdk.BeaconRangeNotifier;
import com.quarelor.sdk.BeaconRegion;
import com.quarelor.sdk.IBeaconManager;
import com.quarelor.sdk.MonitorData;
import com.quarelor.sdk.RangeData;
import com.quarelor.sdk.utils.LogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * JobScheduler and JobService need API 21, so every caller must check the platform version before
 * using this class.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class BeaconProcessorJobService extends JobService {

    /**
     * Holds one of the four action strings below. onStartJob switches on it, and buildJobInfo
     * mixes its hash into the job id.
     */
    private static final String EXTRA_ACTION = "com.quarelor.sdk.service.EXTRA_ACTION";

    /**
     * Action values stored under EXTRA_ACTION; any other value makes onStartJob drop the job.
     */
    private static final String ACTION_NOT_FOUND = "ACTION_NOT_FOUND";
    private static final String ACTION_REQUEST_STATE = "ACTION_REQUEST_STATE";
    private static final String ACTION_NOTIFY_MONITOR = "ACTION_NOTIFY_MONITOR";
    private static final String ACTION_NOTIFY_RANGE = "ACTION_NOTIFY_RANGE";

    /**
     * regionToBundle writes all seven region keys, and bundleToBeaconRegion returns null unless
     * all seven are present.
     */
    private static final String EXTRA_BEACON_REGION_REGION_ID = "com.quarelor.sdk.service.BEACON_REGION_REGION_ID";
    private static final String EXTRA_BEACON_REGION_UUID = "com.quarelor.sdk.service.BEACON_REGION_UUID";
    private static final String EXTRA_BEACON_REGION_MAJOR = "com.quarelor.sdk.service.BEACON_REGION_MAJOR";
    private static final String EXTRA_BEACON_REGION_MINOR = "com.quarelor.sdk.service.BEACON_REGION_MINOR";
    private static final String EXTRA_BEACON_REGION_REGION_TYPE = "com.quarelor.sdk.service.BEACON_REGION_REGION_TYPE";
    private static final String EXTRA_BEACON_REGION_MANAGED_REGION_TYPE = "com.quarelor.sdk.service.BEACON_REGION_MANAGED_REGION_TYPE";
    private static final String EXTRA_BEACON_REGION_BEACON_TYPE = "com.quarelor.sdk.service.BEACON_REGION_BEACON_TYPE";

    /**
     * Raw state for ACTION_REQUEST_STATE, passed unchanged to onDetermineState; reads as 0 if
     * absent.
     */
    private static final String EXTRA_BEACON_MONITOR_REGION_STATE = "com.quarelor.sdk.service.BEACON_MONITOR_REGION_STATE";

    /**
     * Stored as an int (1 or 0) because PersistableBundle.putBoolean only exists from API 22.
     */
    private static final String EXTRA_MONITOR_DATA_IS_INSIDE = "com.quarelor.sdk.service.MONITOR_DATA_IS_INSIDE";

    /**
     * String array with one "regionId---segment---keycode" entry per ranged beacon.
     */
    private static final String EXTRA_RANGE_DATA_BEACON_DATA_LIST = "com.quarelor.sdk.service.RANGE_DATA_BEACON_DATA_LIST";

    /**
     * Override deadline: the job runs within 50 ms at the latest, whatever its other constraints.
     */
    private static final int JOB_EXECUTION_WINDOW_IN_MILLIS = 50;

    /**
     * Reassigned on every onStartJob and read by the create*Task methods when they build the task.
     */
    private IBeaconManager mBeaconManager;

    /**
     * The job id is the region's hashCode mixed with the action, so the events of one kind for one
     * region share an id. JobScheduler replaces a pending job that has the same id, so a newer
     * event of that kind can take the place of one that has not run yet, but not of another kind.
     */
    private static JobInfo buildJobInfo(final Context context, final PersistableBundle extras, final int jobId) {
        // Every startJob puts EXTRA_ACTION into the extras before calling here, because the id
        // needs that string's hash. Math.abs keeps the id non-negative for the usual case.
        return new JobInfo.Builder(
                Math.abs(31 * jobId + extras.getString(EXTRA_ACTION).hashCode()),
                new ComponentName(context, BeaconProcessorJobService.class.getName()))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)
                .setRequiresCharging(false)
                .setOverrideDeadline(JOB_EXECUTION_WINDOW_IN_MILLIS)
                .setExtras(extras)
                .build();
    }

    @NonNull
    private static PersistableBundle regionToBundle(final BeaconRegion region) {
        // The initial capacity of 7 matches the seven region keys written below.
        PersistableBundle bundle = new PersistableBundle(7);

        bundle.putString(EXTRA_BEACON_REGION_REGION_ID, region.getRegionId());
        bundle.putString(EXTRA_BEACON_REGION_UUID, region.getUuid());
        bundle.putInt(EXTRA_BEACON_REGION_MAJOR, region.getMajor());
        bundle.putInt(EXTRA_BEACON_REGION_MINOR, region.getMinor());

        bundle.putInt(EXTRA_BEACON_REGION_REGION_TYPE, region.getRegionType());
        bundle.putInt(EXTRA_BEACON_REGION_MANAGED_REGION_TYPE, region.getManagedRegionType());
        bundle.putInt(EXTRA_BEACON_REGION_BEACON_TYPE, region.getBeaconType());

        return bundle;
    }

    private static PersistableBundle monitorDataToBundle(final MonitorData md) {
        PersistableBundle bundle = new PersistableBundle();

        bundle.putInt(EXTRA_MONITOR_DATA_IS_INSIDE, md.isInside() ? 1 : 0);
        // Region keys are merged into the same flat bundle, so bundleToBeaconRegion can read them
        // straight from the job extras.
        bundle.putAll(regionToBundle(md.getRegion()));

        return bundle;
    }

    private static PersistableBundle rangeDataToBundle(final RangeData rd) {
        List<BeaconData> beaconList = rd.getBeacons();

        PersistableBundle bundle = new PersistableBundle();

        String[] beaconData = new String[beaconList.size()];

        for (int i = 0, len = beaconList.size(); i < len; i++) {
            BeaconData data = beaconList.get(i);
            // For example, region "r1", segment 3 and keycode "k" become "r1---3---k", which
            // bundleToRangeData splits back on "---".
            beaconData[i] = String.format("%s---%d---%s", data.getRegionId(), data.getSegment(), data.getKeycode());
        }
        bundle.putStringArray(EXTRA_RANGE_DATA_BEACON_DATA_LIST, beaconData);
        // Region keys share the bundle with the beacon list, as in monitorDataToBundle.
        bundle.putAll(regionToBundle(rd.getRegion()));

        return bundle;
    }

    @Nullable
    private static BeaconRegion bundleToBeaconRegion(final PersistableBundle bundle) {
        if (bundle == null) {
            return null;
        }

        // A missing key makes the whole job unusable: the caller gets null and onStartJob returns
        // false.
        if (!bundle.containsKey(EXTRA_BEACON_REGION_REGION_ID)
                || !bundle.containsKey(EXTRA_BEACON_REGION_UUID)
                || !bundle.containsKey(EXTRA_BEACON_REGION_MAJOR)
                || !bundle.containsKey(EXTRA_BEACON_REGION_MINOR)
                || !bundle.containsKey(EXTRA_BEACON_REGION_REGION_TYPE)
                || !bundle.containsKey(EXTRA_BEACON_REGION_MANAGED_REGION_TYPE)
                || !bundle.containsKey(EXTRA_BEACON_REGION_BEACON_TYPE)
            ) {
            return null;
        }

        // containsKey is true even for a stored null, so null strings are rejected separately.
        if (bundle.getString(EXTRA_BEACON_REGION_REGION_ID) == null || bundle.getString(EXTRA_BEACON_REGION_UUID) == null) {
            return null;
        }

        @NonNull String regionId = bundle.getString(EXTRA_BEACON_REGION_REGION_ID);
        @NonNull String uuid = bundle.getString(EXTRA_BEACON_REGION_UUID);
        // The ints are known to be present from the check above, so getInt's default of 0 never
        // applies here.
        int major = bundle.getInt(EXTRA_BEACON_REGION_MAJOR);
        int minor = bundle.getInt(EXTRA_BEACON_REGION_MINOR);
        int regionType = bundle.getInt(EXTRA_BEACON_REGION_REGION_TYPE);
        int managedRegionType = bundle.getInt(EXTRA_BEACON_REGION_MANAGED_REGION_TYPE);
        int beaconType = bundle.getInt(EXTRA_BEACON_REGION_BEACON_TYPE);

        return new BeaconRegion(regionId, uuid, major, minor, regionType, managedRegionType, beaconType);
    }

    @Nullable
    private Runnable createRequestStateTask(final JobParameters params, final PersistableBundle data) {
        //noinspection ConstantConditions
        if (mBeaconManager == null) {
            return null;
        }

        // An incomplete bundle gives a null region and then a null task, so the job ends without
        // notifying anyone.
        final BeaconRegion region = bundleToBeaconRegion(data);
        if (region == null) {
            return null;
        }

        // The notifier set is fetched when the task is built, not when it runs on the scheduler
        // thread.
        final Set<BeaconMonitorNotifier> notifiers = mBeaconManager.getMonitorNotifiers();
        final int state = data.getInt(EXTRA_BEACON_MONITOR_REGION_STATE);

        // Returning true from performTask makes JobWrapper call jobFinished.
        return new JobWrapper(this, params) {
            @Override
            boolean performTask() {
                for (BeaconMonitorNotifier notifier : notifiers) {
                    notifier.onDetermineState(state, region);
                }
                return true;
            }
        };
    }

    @Nullable
    private static RangeData bundleToRangeData(final PersistableBundle bundle) {
        if (bundle == null) {
            return null;
        }

        // The list key is required; if it is present but holds null, the result is an empty
        // RangeData for the region below.
        if (!bundle.containsKey(EXTRA_RANGE_DATA_BEACON_DATA_LIST)) {
            return null;
        }

        BeaconRegion region = bundleToBeaconRegion(bundle);
        if (region == null) {
            return null;
        }

        String[] beaconData = bundle.getStringArray(EXTRA_RANGE_DATA_BEACON_DATA_LIST);
        if (beaconData == null) {
            return new RangeData(new ArrayList<BeaconData>(0), region);
        }

        List<BeaconData> beaconDataList = new ArrayList<>(beaconData.length);
        String[] parsedData;
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0, len = beaconData.length; i < len; i++) {
            // Each entry splits into regionId, segment and keycode, and the segment is parsed back
            // to an int.
            parsedData = beaconData[i].split("---");
            beaconDataList.add(new BeaconData(parsedData[0], Integer.parseInt(parsedData[1]), parsedData[2]));
        }
        return new RangeData(beaconDataList, region);
    }

    @Nullable
    private Runnable createNotFoundTask(final JobParameters params, final PersistableBundle bundle) {
        //noinspection ConstantConditions
        if (mBeaconManager == null) {
            return null;
        }

        final BeaconRegion region = bundleToBeaconRegion(bundle);
        if (region == null) {
            return null;
        }

        // Notifiers get onStartMonitoring for the region; the stored inside flag is not read by
        // this task.
        final Set<BeaconMonitorNotifier> notifiers = mBeaconManager.getMonitorNotifiers();

        return new JobWrapper(this, params) {
            @Override
            boolean performTask() {
                for (BeaconMonitorNotifier notifier : notifiers) {
                    notifier.onStartMonitoring(region);
                }
                return true;
            }
        };
    }

    @Nullable
    private static MonitorData bundleToMonitorData(final PersistableBundle bundle) {
        if (bundle == null) {
            return null;
        }

        BeaconRegion region = bundleToBeaconRegion(bundle);
        if (region == null) {
            return null;
        }

        // A missing flag defaults to 0, which means outside.
        boolean isInside = bundle.getInt(EXTRA_MONITOR_DATA_IS_INSIDE, 0) != 0;

        return new MonitorData(isInside, region);
    }

    @Nullable
    private Runnable createRangeTask(final JobParameters params, final PersistableBundle bundle) {
        //noinspection ConstantConditions
        if (mBeaconManager == null) {
            return null;
        }

        final RangeData data = bundleToRangeData(bundle);
        if (data == null) {
            return null;
        }

        final Set<BeaconRangeNotifier> notifiers = mBeaconManager.getRangeNotifiers();

        return new JobWrapper(this, params) {
            @Override
            boolean performTask() {
                for (BeaconRangeNotifier notifier : notifiers) {
                    // Every range notifier receives the same decoded beacon list and region.
                    notifier.didRangeBeaconsInRegion(data.getBeacons(), data.getRegion());
                }
                return true;
            }
        };
    }

    @Nullable
    private Runnable createMonitorTask(final JobParameters params, final PersistableBundle bundle) {
        //noinspection ConstantConditions
        if (mBeaconManager == null) {
            return null;
        }

        final MonitorData data = bundleToMonitorData(bundle);
        if (data == null) {
            return null;
        }

        final Set<BeaconMonitorNotifier> notifiers = mBeaconManager.getMonitorNotifiers();

        return new JobWrapper(this, params) {
            @Override
            boolean performTask() {
                // Each notifier gets the state first and then exactly one of enter or exit, both
                // from the single stored flag.
                for (BeaconMonitorNotifier notifier : notifiers) {
                    // state 1 means inside, 2 means outside
                    notifier.onDetermineState(data.isInside()
                            ? 1
                            : 2,
                        data.getRegion());

                    if (data.isInside()) {
                        notifier.onEnterRegion(data.getRegion());
                    } else {
                        notifier.onExitRegion(data.getRegion());
                    }
                }
                return true;
            }
        };
    }

    /**
     * Schedules a state request; inOutState travels unchanged to onDetermineState. The job id
     * comes from the region's hashCode mixed with the action.
     */
    public static void startJob(final Context context, final BeaconRegion region, final int inOutState) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            // No JobScheduler, do nothing.
            return;
        }

        PersistableBundle extras = new PersistableBundle();
        extras.putAll(regionToBundle(region));
        extras.putString(EXTRA_ACTION, ACTION_REQUEST_STATE);
        extras.putInt(EXTRA_BEACON_MONITOR_REGION_STATE, inOutState);

        scheduler.schedule(buildJobInfo(context, extras, region.hashCode()));
    }

    /**
     * Schedules an enter or exit notification; the direction comes from md.isInside().
     */
    public static void startJob(final Context context, final MonitorData md) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            // No JobScheduler, do nothing.
            return;
        }

        PersistableBundle extras = new PersistableBundle();
        extras.putAll(monitorDataToBundle(md));
        extras.putString(EXTRA_ACTION, ACTION_NOTIFY_MONITOR);

        scheduler.schedule(buildJobInfo(context, extras, md.getRegion().hashCode()));
    }

    /**
     * With notFound true the job calls onStartMonitoring; otherwise it behaves like the
     * two-argument overload. Both actions share the region hash but differ by action hash, so
     * their ids usually differ.
     */
    public static void startJob(final Context context, final MonitorData md, boolean notFound) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            // No JobScheduler, do nothing.
            return;
        }

        PersistableBundle extras = new PersistableBundle();
        extras.putAll(monitorDataToBundle(md));
        extras.putString(EXTRA_ACTION, notFound ? ACTION_NOT_FOUND : ACTION_NOTIFY_MONITOR);

        scheduler.schedule(buildJobInfo(context, extras, md.getRegion().hashCode()));
    }

    /**
     * Schedules delivery of a ranging result; the beacons are flattened to strings by
     * rangeDataToBundle.
     */
    public static void startJob(final Context context, final RangeData rd) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            // No JobScheduler, do nothing.
            return;
        }

        PersistableBundle extras = new PersistableBundle();
        extras.putAll(rangeDataToBundle(rd));
        extras.putString(EXTRA_ACTION, ACTION_NOTIFY_RANGE);

        scheduler.schedule(buildJobInfo(context, extras, rd.getRegion().hashCode()));
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        LogManager.i("StartJob id -> " + params.getJobId());

        // Fetched again on every run. Returning false here tells the system there is no work left
        // for this job.
        mBeaconManager = BeaconManager.getInstance(getApplicationContext());
        //noinspection ConstantConditions
        if (mBeaconManager == null) {
            return false;
        }

        final PersistableBundle extras = params.getExtras();

        String action = extras.getString(EXTRA_ACTION);
        // A missing or empty action ends the job at once.
        if (TextUtils.isEmpty(action)) {
            return false;
        }

        Runnable work = null;

        // An unknown action leaves work null, and the job is dropped below.
        switch (action) {
            case ACTION_NOTIFY_MONITOR:
                work = createMonitorTask(params, extras);
                break;

            case ACTION_NOTIFY_RANGE:
                work = createRangeTask(params, extras);
                break;

            case ACTION_REQUEST_STATE:
                work = createRequestStateTask(params, extras);
                break;

            case ACTION_NOT_FOUND:
                work = createNotFoundTask(params, extras);
                break;
        }

        // The task is null when the manager or the decoded bundle is missing.
        if (work == null) {
            return false;
        }

        //noinspection ConstantConditions
        BeaconManager.scheduler.execute(work);
        return true;
    }

    @Override
    public boolean onStopJob(final JobParameters params) {
        // Returning false asks the system not to reschedule a job stopped before it finished.
        return false;
    }

    /**
     * Adapts a notifier task to the job lifecycle: jobFinished is called only when performTask
     * returns true, which every task here does.
     */
    abstract static class JobWrapper implements Runnable {

        final BeaconProcessorJobService service;
        private final JobParameters parameters;
        /**
         * Always false, so finished jobs are never rescheduled.
         */
        private final boolean needsReschedule;

        public JobWrapper(BeaconProcessorJobService service, JobParameters parameters) {
            this.service = service;
            this.parameters = parameters;
            needsReschedule = false;
        }

        abstract boolean performTask();

        @Override
        public final void run() {
            boolean isDone = performTask();
            if (isDone) {
                service.jobFinished(parameters, needsReschedule);
            }
        }
    }
}
