/*
 * Builds a deferred task that posts the default parameters plus the major and minor to the
 * validation path. Its transformer turns the response into a one-time validation result. Nothing
 * is sent until the task runs.
 */
package com.quarelor.sdk.repositories;

import android.content.Context;

import com.quarelor.sdk.data.http.BitterHttpDispatcher;
import com.quarelor.sdk.data.http.BitterHttpDispatcher$ParameterBuilder;
import com.quarelor.sdk.model.DynamicBeaconOneTimeValidation;
import com.quarelor.sdk.repositories.transformer.DynamicBeaconValidationTransformer;
import com.quarelor.sdk.utils.TbBTFutureTask;

import java.util.concurrent.Callable;

/**
 * Asks the server once whether a dynamic beacon's major and minor are valid now.
 */
public class DynamicBeaconValidatorRepository {
    private static final String PATH = "BeaconTriggerProvider/DynamicBeaconValidation";

    public TbBTFutureTask<DynamicBeaconOneTimeValidation> validateOneTime(final Context context, final int major, final int minor) {
        // Major and minor are captured as given when the task is built and are sent unchanged.
        return new TbBTFutureTask<>(new Callable<DynamicBeaconOneTimeValidation>() {
            @Override
            public DynamicBeaconOneTimeValidation call() throws Exception {
                // The final true is passed to the dispatcher as it stands. Any exception from the
                // post or the transform propagates out of call() to whoever runs the task.
                return new DynamicBeaconValidationTransformer().transform(BitterHttpDispatcher.post(context, PATH,
                        new BitterHttpDispatcher$ParameterBuilder(context).addDefaults().addMj(major).addMn(minor).toParameterList(), true));
            }
        });
    }
}
