/*
 * Builds one shared Gson when the class loads and offers it both as a field and wrapped as a
 * Retrofit converter factory, so every body that goes through either one gets the same naming
 * policy, date handling and adapter lookup.
 */
package com.garnevo.skewer.json;

import com.github.gfx.static_gson.annotation.JsonSerializable;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The SDK's Gson: snake_case names, dates as epoch seconds (JWT "iat", "exp"), and the generated
 * {@code <Type>_StaticGsonTypeAdapter} of each {@link JsonSerializable} class that has one.
 */
public class XflagGson {
    public static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
                // Because the adapter is wrapped with nullSafe, a JSON null reads as a null Date
                // and a null Date writes as null, so these two methods never receive null.
                @Override
                public void write(JsonWriter out, Date value) throws IOException {
                    // Writing drops the milliseconds: a Date at 1500 ms is written as 1, and
                    // reading 1 gives back 1000 ms.
                    out.value(TimeUnit.MILLISECONDS.toSeconds(value.getTime()));
                }

                @Override
                public Date read(JsonReader in) throws IOException {
                    return new Date(TimeUnit.SECONDS.toMillis(in.nextLong()));
                }
            }.nullSafe())
            .registerTypeAdapterFactory(new TypeAdapterFactory() {
                @Override
                @SuppressWarnings("unchecked")
                public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
                    Class<?> raw = type.getRawType();
                    // Returning null lets Gson move on to its other factories and its reflective
                    // adapter, so unannotated types still follow the naming policy.
                    if (!raw.isAnnotationPresent(JsonSerializable.class)) {
                        return null;
                    }
                    try {
                        return (TypeAdapter<T>) Class.forName(raw.getName() + "_StaticGsonTypeAdapter")
                                .getConstructor(Gson.class, TypeToken.class)
                                .newInstance(gson, type);
                    } catch (ClassNotFoundException e) {
                        // An annotated class that has no generated adapter falls back in the same
                        // way as an unannotated one.
                        return null;
                    } catch (ReflectiveOperationException e) {
                        // Any other reflection failure, such as a missing (Gson, TypeToken)
                        // constructor, becomes an unchecked error instead of a silent fallback.
                        throw new IllegalStateException(e);
                    }
                }
            })
            .create();

    /**
     * An alias of the same instance, not a second Gson.
     */
    public static final Gson gson = GSON;

    public static Converter.Factory getConverterFactory() {
        return GsonConverterFactory.create(GSON);
    }
}
