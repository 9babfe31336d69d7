/*
 * Collects the parameters of one request in two lists. The first holds enum constants, whose
 * values are looked up through the Context only when the request is built. The second holds
 * literal key/value pairs, fixed when each add method is called. Add methods return this so calls
 * can be chained. toParameterMap and build produce a map for a GET query. toParameterList produces
 * URL-encoded key=value strings for a POST body. Both resolve the constants first, skipping empty
 * values, then append the literal pairs.
 */
package com.quarelor.sdk.data.http;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BitterHttpDispatcher$ParameterBuilder {
    private final Context context;
    /**
     * Resolved on every build, so two builds can differ if stored values change in between; a
     * constant added twice is resolved twice.
     */
    private final List<BitterHttpDispatcher$HttpParameter> parameters = new ArrayList<>();
    /**
     * Kept in insertion order, and repeated keys are kept, such as several _br entries.
     */
    private final List<BitterHttpDispatcher$ParameterBuilder$KeyValue> keyValues = new ArrayList<>();

    public BitterHttpDispatcher$ParameterBuilder(Context context) {
        this.context = context;
    }

    /**
     * Calling this together with addAccessToken queues AccessToken twice. The map then holds one
     * equal entry, but the list holds two.
     */
    public BitterHttpDispatcher$ParameterBuilder addDefaults() {
        parameters.add(BitterHttpDispatcher$HttpParameter.AccessToken);
        parameters.add(BitterHttpDispatcher$HttpParameter.Locale);
        parameters.add(BitterHttpDispatcher$HttpParameter.AdvertisingId);
        parameters.add(BitterHttpDispatcher$HttpParameter.TestMode);
        return this;
    }

    /**
     * The parameters every log carries: the defaults with the first boot, first install and device
     * id.
     */
    public BitterHttpDispatcher$ParameterBuilder addCommonParams() {
        // Chains in this order: defaults, first boot, first install, device id. That gives seven
        // constants, since addDefaults contributes four.
        return addDefaults().addFirstBoot().addFirstInstall().addDeviceUuid();
    }

    public BitterHttpDispatcher$ParameterBuilder addLogLevel(int logLevel) {
        keyValues.add(new BitterHttpDispatcher$ParameterBuilder$KeyValue(this, "_loglevel", String.valueOf(logLevel)));
        return this;
    }

    public BitterHttpDispatcher$ParameterBuilder addLog(String log) {
        keyValues.add(new BitterHttpDispatcher$ParameterBuilder$KeyValue(this, "_log", log));
        return this;
    }

    public BitterHttpDispatcher$ParameterBuilder addAccessToken() {
        parameters.add(BitterHttpDispatcher$HttpParameter.AccessToken);
        return this;
    }

    public BitterHttpDispatcher$ParameterBuilder addEvent(@BitterHttpDispatcher$MonitoringEventCode int event) {
        keyValues.add(new BitterHttpDispatcher$ParameterBuilder$KeyValue(this, "_event", String.valueOf(event)));
        return this;
    }

    public BitterHttpDispatcher$ParameterBuilder addRegion(@Nullable String region) {
        // A null or empty region adds nothing, so the key is omitted rather than sent blank.
        if (TextUtils.isEmpty(region)) {
            return this;
        }

        keyValues.add(new BitterHttpDispatcher$ParameterBuilder$KeyValue(this, "_region", region));
        return this;
    }

    public BitterHttpDispatcher$ParameterBuilder addBranches(List<String> branches) {
        if (branches == null || branches.isEmpty()) {
            return this;
        }

        // Each branch becomes its own _br pair; for [a, b] the list keeps both, but the map keeps
        // only b because the keys collide.
        for (String branch : branches) {
            keyValues.add(new BitterHttpDispatcher$ParameterBuilder$KeyValue(this, "_br", branch));
        }

        return this;
    }

    public BitterHttpDispatcher$ParameterBuilder addTestBranch(boolean isTest) {
        // String.valueOf sends the text true or false.
        keyValues.add(new BitterHttpDispatcher$ParameterBuilder$KeyValue(this, "_tbr", String.valueOf(isTest)));
        return this;
    }

    public BitterHttpDispatcher$ParameterBuilder addDeviceUuid() {
        parameters.add(BitterHttpDispatcher$HttpParameter.DeviceUuid);
        return this;
    }

    public BitterHttpDispatcher$ParameterBuilder addFirstBoot() {
        parameters.add(BitterHttpDispatcher$HttpParameter.FirstBoot);
        return this;
    }

    public BitterHttpDispatcher$ParameterBuilder addFirstInstall() {
        parameters.add(BitterHttpDispatcher$HttpParameter.FirstInstall);
        return this;
    }

    public BitterHttpDispatcher$ParameterBuilder addMj(int mj) {
        keyValues.add(new BitterHttpDispatcher$ParameterBuilder$KeyValue(this, "_mj", String.valueOf(mj)));
        return this;
    }

    public BitterHttpDispatcher$ParameterBuilder addMn(int mn) {
        keyValues.add(new BitterHttpDispatcher$ParameterBuilder$KeyValue(this, "_mn", String.valueOf(mn)));
        return this;
    }

    public BitterHttpDispatcher$ParameterBuilder addTarget(int target) {
        keyValues.add(new BitterHttpDispatcher$ParameterBuilder$KeyValue(this, "_target", String.valueOf(target)));
        return this;
    }

    public BitterHttpDispatcher$ParameterBuilder addBelong(@NonNull String belong) {
        // TextUtils.isEmpty also covers null, so empty or null input adds nothing, as in
        // addRegion.
        if (TextUtils.isEmpty(belong)) {
            return this;
        }

        keyValues.add(new BitterHttpDispatcher$ParameterBuilder$KeyValue(this, "_belong", belong));
        return this;
    }

    public BitterHttpDispatcher$ParameterBuilder addBtype(int btype) {
        keyValues.add(new BitterHttpDispatcher$ParameterBuilder$KeyValue(this, "_btype", String.valueOf(btype)));
        return this;
    }

    @NonNull
    public BitterHttpDispatcher$BitterHttpParameter toParameterMap() {
        // Constants go in first, so a later literal pair with the same key overwrites the computed
        // value in the map.
        BitterHttpDispatcher$BitterHttpParameter map = new BitterHttpDispatcher$BitterHttpParameter();

        for (BitterHttpDispatcher$HttpParameter parameter : parameters) {
            final String value = parameter.getValue(context);
            // Skipped values drop their key, e.g. an unset first boot time or an absent
            // advertising id.
            if (TextUtils.isEmpty(value)) {
                continue;
            }

            map.put(parameter.key, value);
        }

        // Unlike constants, literal values are copied with no emptiness check.
        for (BitterHttpDispatcher$ParameterBuilder$KeyValue keyValue : keyValues) {
            map.put(keyValue.key, keyValue.value);
        }

        return map;
    }

    /**
     * The query of a get request.
     */
    @NonNull
    public BitterHttpDispatcher$BitterHttpParameter build() {
        // Same result as toParameterMap; each call resolves the computed values again.
        return toParameterMap();
    }

    @NonNull
    public BitterHttpDispatcher$BitterHttpParameterList toParameterList() {
        // Same order and skipping as toParameterMap, but duplicate keys all survive as separate
        // entries.
        BitterHttpDispatcher$BitterHttpParameterList list = new BitterHttpDispatcher$BitterHttpParameterList();

        for (BitterHttpDispatcher$HttpParameter parameter : parameters) {
            final String value = parameter.getValue(context);
            if (TextUtils.isEmpty(value)) {
                continue;
            }

            // Encoded here so post can join the entries with & unchanged.
            list.add(BitterHttpDispatcher.encodeParam(parameter.key, value));
        }

        for (BitterHttpDispatcher$ParameterBuilder$KeyValue keyValue : keyValues) {
            list.add(BitterHttpDispatcher.encodeParam(keyValue.key, keyValue.value));
        }

        return list;
    }
}
