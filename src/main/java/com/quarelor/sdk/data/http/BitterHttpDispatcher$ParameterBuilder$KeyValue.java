/*
 * One literal name/value pair queued by the builder, plus a reference to the builder that created
 * it.
 */
package com.quarelor.sdk.data.http;

public class BitterHttpDispatcher$ParameterBuilder$KeyValue {
    final BitterHttpDispatcher$ParameterBuilder builder;
    String key;
    String value;

    public BitterHttpDispatcher$ParameterBuilder$KeyValue(BitterHttpDispatcher$ParameterBuilder builder, String key, String value) {
        this.builder = builder;
        this.key = key;
        this.value = value;
    }
}
