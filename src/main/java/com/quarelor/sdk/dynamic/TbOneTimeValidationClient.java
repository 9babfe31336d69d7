/*
 * Runs a one-time validation for a beacon described by BeaconData. validate checks, in order, that
 * a beacon manager exists, that a custom region shares the region's UUID, and that a beacon held
 * for that region matches the data's segment and key code with a valid major/minor pair. Only
 * after all of these pass does it build a repository task for that major and minor, attach success
 * and failure handlers, and hand the task to the shared scheduler. Every early exit, a result that
 * is not valid, and a failed request each report through notifyCallback as an error code, while a
 * valid result calls onValidated.
 */
package com.quarelor.sdk.dynamic;

import android.content.Context;
import android.support.annotation.Nullable;

import com.quarelor.sdk.Beacon;
import com.quarelor.sdk.BeaconData;
import com.quarelor.sdk.BeaconManager;
import com.quarelor.sdk.BeaconRegion;
import com.quarelor.sdk.IBeaconManager;
import com.quarelor.sdk.model.DynamicBeaconOneTimeValidation;
import com.quarelor.sdk.repositories.DynamicBeaconValidatorRepository;
import com.quarelor.sdk.service.BeaconRegionListManager;
import com.quarelor.sdk.utils.BeaconUtil;
import com.quarelor.sdk.utils.SingleArgFunction;
import com.quarelor.sdk.utils.TbBTFutureTask;

import java.util.List;

public class TbOneTimeValidationClient {
    /**
     * Shared by all calls; validate only uses it to build the request task.
     */
    private static final DynamicBeaconValidatorRepository validatorRepository = new DynamicBeaconValidatorRepository() ;

    /**
     * Scans the beacons the region list manager holds for the region and returns the first one
     * whose segment, taken from its major, and whose key code, taken from major and minor, both
     * equal the data's; returns null when nothing matches or the list is empty.
     */
    @Nullable
    private static Beacon findBeacon(BeaconRegion region, BeaconData data) {
        List<Beacon> beacons = BeaconRegionListManager.getInstance()
                .getBeacons(region);
        for (Beacon b : beacons) {
            // Segment is compared with == and key code with equals, and both must hold for the
            // same beacon.
            if (BeaconUtil.createSegment(b.getMajor()) == data.getSegment()
                    && BeaconUtil.decideKeyCode(b.getMajor(), b.getMinor())
                    .equals(data.getKeycode())) {
                return b;
            }
        }
        return null;
    }

    private static boolean isRegionRegistered(Context context, BeaconRegion region) {
        final IBeaconManager beaconManager = BeaconManager.getInstance(context);
        // Java assertions are off unless enabled, so this does not guard against null; validate
        // already returns early on a null manager before calling here.
        assert beaconManager != null;
        // A region counts as registered when any custom region has an equal UUID; other region
        // fields are not compared.
        final List<BeaconRegion> regions = beaconManager.getRegions(false);
        for (BeaconRegion r: regions) {
            if (r.getUuid().equals(region.getUuid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports only failures through onError; with a null callback every outcome, success included,
     * goes unreported.
     */
    static void notifyCallback(@Nullable TbOneTimeValidationCallback callback, @TbOneTimeValidationCallback.OneTimeValidationStatus int status) {
        if (callback != null) {
            callback.onError(status);
        }
    }

    /**
     * The first failing check decides the code, and the network request is made only once every
     * local check passes. For example, a registered region whose beacon list has no match reports
     * 3 and sends no request.
     */
    public static void validate(final Context context, final BeaconRegion region, BeaconData data, @Nullable final TbOneTimeValidationCallback callback) {
        final IBeaconManager beaconManager = BeaconManager.getInstance(context);

        if (beaconManager == null) {
            // 1: beacon manager not available
            notifyCallback(callback, 1);
            return;
        }
        if (!isRegionRegistered(context, region)) {
            // 2: region not registered
            notifyCallback(callback, 2);
            return;
        }
        Beacon beacon = findBeacon(region, data);
        if (beacon == null) {
            // 3: no matching or valid beacon
            notifyCallback(callback, 3);
            return;
        }

        // A matched beacon with an invalid major/minor pair reports the same code 3 as having no
        // match.
        if (!BeaconUtil.isValidMajorMinor(beacon.getMajor(), beacon.getMinor())) {
            notifyCallback(callback, 3);
            return;
        }

        // Both handlers are attached before the task is given to the scheduler.
        TbBTFutureTask<DynamicBeaconOneTimeValidation> task = validatorRepository.validateOneTime(context, beacon.getMajor(), beacon.getMinor())
                .onSuccess(new SingleArgFunction<DynamicBeaconOneTimeValidation>() {
                    @Override
                    public void apply(DynamicBeaconOneTimeValidation dynamicBeaconOneTimeValidation) {
                        // A response that does not read as valid reports code 3, the same code as
                        // a missing beacon.
                        if (dynamicBeaconOneTimeValidation.isValid()) {
                            if (callback != null) {
                                callback.onValidated();
                            }
                        } else {
                            notifyCallback(callback, 3);
                        }
                    }
                }).onFailure(new SingleArgFunction<Throwable>() {
                    @Override
                    public void apply(Throwable t) {
                        // 4: request failed
                        notifyCallback(callback, 4);
                    }
                });
        // validate returns nothing itself; the caller learns the outcome only through the callback
        // fired by this task.
        BeaconManager.scheduler.execute(task);
    }

}
