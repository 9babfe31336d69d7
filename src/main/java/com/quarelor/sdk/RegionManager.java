/*
 * Keeps the SDK's beacon regions as one in-memory set backed by the regions table, and returns
 * filtered lists of it per RegionType. The singleton's constructor blocks on a first service
 * fetch, whose regions become configRegions, and then adds every stored row. Later fetches run on
 * BeaconManager.scheduler and pass their results to syncRegions, which writes each model to the
 * table and the set and drops stored regions the fetch no longer lists, except configRegions.
 * Beacon-scan regions come instead from the UsableBeaconManager given through
 * setUsableBeaconManager, and are cached against its version.
 */
package com.quarelor.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.support.annotation.NonNull;

import com.quarelor.sdk.data.db.Dao;
import com.quarelor.sdk.data.db.DaoImpl;
import com.quarelor.sdk.model.RegionModel;
import com.quarelor.sdk.model.ServiceRegion;
import com.quarelor.sdk.repositories.ServiceRegionRepository;
import com.quarelor.sdk.utils.BeaconUtil;
import com.quarelor.sdk.utils.BitterUtil;
import com.quarelor.sdk.utils.LogManager;
import com.quarelor.sdk.utils.TbBTFutureTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutionException;

public class RegionManager {
    private static RegionManager instance;
    /**
     * Regions from the constructor's service fetch; removeUnusedRegion skips these, so they stay
     * in the set for the life of the process.
     */
    private static final Set<BeaconRegion> configRegions = new HashSet<>();
    private static final Dao.RowMapper<BeaconRegion> regionRowMapper = new RegionManager$5();
    private final Dao dao;
    /**
     * Copy-on-write, so the filters can iterate while syncRegions adds and removes without a
     * ConcurrentModificationException; Set semantics merge equal regions.
     */
    private final Set<BeaconRegion> regions = new CopyOnWriteArraySet<>();
    private final Context context;
    private ServiceRegionRepository serviceRegionRepository = new ServiceRegionRepository();
    /**
     * Result of the first successful blocking fetch; once set, fetchServiceRegion returns it
     * without fetching again.
     */
    private ServiceRegion serviceRegion = null;
    private List<BeaconRegion> cachedBeaconRegions;
    private int cachedBeaconVersion = 0;
    private UsableBeaconManager usableBeaconManager;

    /**
     * Blocks until the service fetch completes. Any exception from it is swallowed, so the manager
     * still starts with what the table holds; dao is created after the fetch, so that load runs
     * either way.
     */
    private RegionManager(Context context) {
        this.context = context;
        try {
            for (RegionModel regionModel : fetchServiceRegion().getRegionModels()) {
                configRegions.add(new BeaconRegion(regionModel.getRegionId(), regionModel.getUuid(),
                        100, 1, regionModel.getBeaconType()
                ));
            }
            regions.addAll(configRegions);
        } catch (Exception ignored) { }
        dao = new DaoImpl(context);
        regions.addAll(dao.<BeaconRegion>query("regions", regionRowMapper));
    }

    @NonNull
    private List<BeaconRegion> getRegionsByType(int beaconType) {
        List<BeaconRegion> regions = new ArrayList<>();
        for (BeaconRegion region : this.regions) {
            if (region.getBeaconType() == beaconType) {
                regions.add(region);
            }
        }
        return regions;
    }

    /**
     * Example: with stored A and B and incoming A and C, A and C are saved, A is struck from the
     * stored list, and B is deleted if its beacon type equals beaconType or beaconType is -1.
     * Returns the list it was given.
     */
    final synchronized List<RegionModel> syncRegions(List<RegionModel> regionModels, int regionType, int managedRegionType, int beaconType) {
        // This is the stored set for this region type and managed type. Each incoming model
        // removes its match, so whatever is left over of the synced beacon type (any when -1) is
        // stale.
        List<BeaconRegion> regions = dao.query(
                "regions",
                "region_type = ? AND managed_region_type = ?",
                new String[] { String.valueOf(regionType), String.valueOf(managedRegionType) },
                regionRowMapper
        );
        synchronized (this.regions) {
            for (RegionModel regionModel : regionModels) {
                // The saved row takes its managed and beacon types from the model; this method's
                // managedRegionType only narrows the query.
                saveRegion(regionModel, regionType);
                removeMatchingRegion(regions, regionModel);
            }
            // Whatever is left in the stored list was not in the new set of regions
            for (BeaconRegion region : regions) {
                if (beaconType == -1 || region.getBeaconType() == beaconType) {
                    removeUnusedRegion(region);
                }
            }
            return regionModels;
        }
    }

    /**
     * The delete matches on region_id alone, so it removes every stored row with that id, whatever
     * its type.
     */
    private void removeUnusedRegion(@NonNull BeaconRegion region) {
        // Regions loaded when the manager was created are never removed
        if (configRegions.contains(region)) {
            return;
        }
        dao.delete(
                "regions",
                "region_id = ?",
                new String[] { region.getRegionId() }
        );
        regions.remove(region);
    }

    /**
     * Both dates are stored as text through BitterUtil.date2Str with a null second argument. Logs
     * the whole region set after each save.
     */
    private synchronized void saveRegion(@NonNull RegionModel regionModel, int regionType) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("region_id", regionModel.getRegionId());
        contentValues.put("uuid", regionModel.getUuid());
        contentValues.put("register_time", BitterUtil.date2Str(regionModel.getRegisterTime(), null));
        contentValues.put("last_updated", BitterUtil.date2Str(regionModel.getLastUpdate(), null));
        contentValues.put("region_type", regionType);
        contentValues.put("managed_region_type", regionModel.getManagedRegionType());
        contentValues.put("beacon_type", regionModel.getBeaconType());
        dao.insert("regions", contentValues);
        regions.add(new BeaconRegion(regionModel, regionType, regionModel.getManagedRegionType(), regionModel.getBeaconType()));
        LogManager.d(this.regions.toString());
    }

    /**
     * Removes only the first region BeaconUtil.isSameRegion matches and stops at once, since a
     * for-each must not go on over a list it has just changed.
     */
    private void removeMatchingRegion(List<BeaconRegion> regions, RegionModel regionModel) {
        for (BeaconRegion region : regions) {
            if (BeaconUtil.isSameRegion(region, regionModel)) {
                regions.remove(region);
                break;
            }
        }
    }

    private List<UsableBeaconManager$UsableBeacon> getUsableBeacons() {
        if (usableBeaconManager == null) {
            return Collections.emptyList();
        } else {
            return usableBeaconManager.getUsableBeacons();
        }
    }

    /**
     * Keeps only region type 102 with the given managed type; MANAGED_TYPE_3_ZERO, for example,
     * selects managed type 3 and ignores beacon type.
     */
    private List<BeaconRegion> getManagedRegions(int managedRegionType) {
        List<BeaconRegion> regions = new ArrayList<>();
        for (BeaconRegion region : this.regions) {
            if (region.getRegionType() == 102 &&
                    managedRegionType == region.getManagedRegionType()) {
                regions.add(region);
            }
        }
        return regions;
    }

    @NonNull
    private List<BeaconRegion> getBeaconRegions() {
        if (usableBeaconManager == null) {
            return Collections.emptyList();
        }
        // The list is only rebuilt when the usable beacons have changed
        if (cachedBeaconRegions != null && usableBeaconManager.getVersion() == cachedBeaconVersion) {
            return cachedBeaconRegions;
        }
        List<UsableBeaconManager$UsableBeacon> usableBeacons = getUsableBeacons();
        if (usableBeacons.isEmpty()) {
            return Collections.emptyList();
        }
        List<BeaconRegion> serviceBeaconRegions = getRegionsByType(1);
        if (serviceBeaconRegions.isEmpty()) {
            return Collections.emptyList();
        }
        // The first beacon-type-1 region in the set, by insertion order, supplies the id prefix:
        // region id R and beacon id 7 give R-7.
        BeaconRegion sampleRegion = serviceBeaconRegions.get(0);
        cachedBeaconRegions = new ArrayList<>();
        for (UsableBeaconManager$UsableBeacon beacon : usableBeacons) {
            cachedBeaconRegions.add(new BeaconRegion(
                    sampleRegion.getRegionId() + '-' + beacon.getBeaconId(),
                    beacon.getUuid(),
                    beacon.getMajor(),
                    beacon.getMinor(),
                    101,
                    1,
                    1
                    ));
        }
        // The version is recorded after the list is built, so a later call only rebuilds it when
        // the usable beacon manager's version changes.
        cachedBeaconVersion = usableBeaconManager.getVersion();
        return cachedBeaconRegions;
    }

    /**
     * Runs asynchronously on the shared scheduler. On success the result is synced as region type
     * 100 with managed type 1, against the stored regions of the same beacon type.
     */
    private void fetchServiceRegions(int beaconType) {
        TbBTFutureTask<ServiceRegion> task = this.serviceRegionRepository.fetchByBeaconType(context, beaconType)
                .onSuccess(new RegionManager$2(this, beaconType))
                .onFailure(new RegionManager$1(this));
        BeaconManager.scheduler.execute(task);
    }

    /**
     * Submits the fetch to BeaconManager.scheduler and waits on it while holding this object's
     * lock; get rethrows a failed fetch as ExecutionException, and serviceRegion stays null, so
     * the next call tries again.
     */
    private synchronized ServiceRegion fetchServiceRegion() throws InterruptedException, ExecutionException {
        if (serviceRegion != null) {
            return serviceRegion;
        }
        TbBTFutureTask<ServiceRegion> future = this.serviceRegionRepository.fetch(context);
        BeaconManager.scheduler.submit(future);
        return serviceRegion = future.get();
    }

    /**
     * The method is static synchronized, so its inner block takes the same RegionManager.class
     * lock again. Only the first call's context is kept; later ones are ignored.
     */
    public synchronized static RegionManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        } else synchronized (RegionManager.class) {
            if (instance == null) {
                instance = new RegionManager(context);
            }
            return instance;
        }
    }

    @NonNull
    public List<BeaconRegion> getRegions(RegionType regionType) {
        if (regionType.equals(RegionType.SERVICE_DEFAULT) || regionType.equals(RegionType.SERVICE_SECONDARY)
                || regionType.equals(RegionType.MANAGED_TYPE_3) || regionType.equals(RegionType.MANAGED_TYPE_4)) {
            return getRegionsByType(regionType.getBeaconType());
        } else if (regionType.equals(RegionType.BEACON_SCAN)) {
            return getBeaconRegions();
        } else if (regionType.equals(RegionType.MANAGED_DEFAULT) || regionType.equals(RegionType.MANAGED_TYPE_3_ZERO)) {
            return getManagedRegions(regionType.getManagedRegionType());
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Starts two independent fetches, for beacon types 1 and 2; each syncs only against stored
     * regions of its own type, and they may finish in either order.
     */
    void refreshRegions() {
        fetchServiceRegions(1);
        fetchServiceRegions(2);
    }

    public void setUsableBeaconManager(UsableBeaconManager usableBeaconManager) {
        this.usableBeaconManager = usableBeaconManager;
    }
}
