/*
 * Both public fetch methods start a parameter builder with the defaults, one of them adding the
 * beacon type. They share one private fetch that wraps a GET of the regions path in a deferred
 * task, and a JSON transformer parses its result.
 */
package com.quarelor.sdk.repositories;

import android.content.Context;

import com.quarelor.sdk.data.http.BitterHttpDispatcher;
import com.quarelor.sdk.data.http.BitterHttpDispatcher$ParameterBuilder;
import com.quarelor.sdk.model.ServiceRegion;
import com.quarelor.sdk.repositories.transformer.ServiceRegionJsonTransformer;
import com.quarelor.sdk.utils.TbBTFutureTask;

import java.util.concurrent.Callable;

/**
 * The service's beacon regions from the server, all of them or those of one beacon type. The
 * tasks run where they are executed.
 */
public class ServiceRegionRepository {
    private static final String PATH = "BeaconTriggerProvider/ServiceRegions";

    public TbBTFutureTask<ServiceRegion> fetch(Context context) {
        return fetch(context, new BitterHttpDispatcher$ParameterBuilder(context).addDefaults());
    }

    public TbBTFutureTask<ServiceRegion> fetchByBeaconType(Context context, int beaconType) {
        return fetch(context, new BitterHttpDispatcher$ParameterBuilder(context).addDefaults().addBtype(beaconType));
    }

    /**
     * The builder is only built inside call(), so its parameter list is produced when the task
     * runs, not when it is created.
     */
    private TbBTFutureTask<ServiceRegion> fetch(final Context context, final BitterHttpDispatcher$ParameterBuilder builder) {
        return new TbBTFutureTask<>(new Callable<ServiceRegion>() {
            @Override
            public ServiceRegion call() throws Exception {
                // Failures in the GET or the parsing propagate out of call() to whoever runs the
                // task.
                return new ServiceRegionJsonTransformer().transform(BitterHttpDispatcher.get(context, PATH, builder.build(), true));
            }
        });
    }
}
