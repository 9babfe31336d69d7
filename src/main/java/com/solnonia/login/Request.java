/*
 * Builds a form-encoded POST from a Bundle, sends it through one OkHttpClient shared by every
 * request, and reports once per call through the Callback: a Response with the body text on a 2xx
 * answer, or with a TWMLoginException on a network failure or any other status.
 */
package com.solnonia.login;

import android.os.Bundle;

import com.solnonia.login.constant.Behavior;
import com.solnonia.login.constant.RequestBehavior;
import com.solnonia.login.exception.TWMLoginException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

/**
 * A form POST to one of the session server's calls; the callback gets the Response on OkHttp's
 * thread.
 */
public class Request {

    public interface Callback {
        void onCompleted(Response response, Behavior behavior);
    }

    /**
     * Static, so all requests reuse one connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final String url;
    private final Behavior behavior;
    private final Callback callback;
    private Bundle parameters;

    private Request(String url, Behavior behavior, Callback callback) {
        this.url = url;
        this.behavior = behavior;
        this.callback = callback;
    }

    /** A call to host url of the session's server; the call's path is the behaviour's. */
    public static Request newPostRequest(TWMSession session, String url, RequestBehavior behavior, Callback callback) {
        return new Request(session.getServerScheme() + "://" + url + "/" + behavior, behavior, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void startRequest() {
        final FormBody.Builder form = new FormBody.Builder();
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                // Each value goes as its String.valueOf text, so a number is sent as its digits, a
                // boolean as "true" or "false", and a null value as "null".
                form.add(key, String.valueOf(parameters.get(key)));
            }
        }
        final okhttp3.Request request = new okhttp3.Request.Builder().url(url).post(form.build()).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onCompleted(new Response(null, new TWMLoginException(e.getMessage(), e)), behavior);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // try-with-resources closes the body on both branches, which releases the
                // connection.
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful()) {
                        callback.onCompleted(new Response(body.string(), null), behavior);
                    } else {
                        callback.onCompleted(new Response(null, new TWMLoginException("HTTP " + response.code())), behavior);
                    }
                }
            }
        });
    }
}
