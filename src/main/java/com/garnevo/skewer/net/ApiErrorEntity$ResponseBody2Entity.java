/*
 * Turns an HTTP error body into an ApiErrorEntity. convert first copies the body, then parse reads
 * the copy as a JSON object, copies its known string fields and asks the supplied Message2Code for
 * the numeric code.
 */
package com.garnevo.skewer.net;

import android.support.annotation.VisibleForTesting;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiErrorEntity$ResponseBody2Entity {

    public ApiErrorEntity convert(ResponseBody body, ApiErrorEntity$Message2Code msgConv) {
        // Parsing the copy leaves the caller's body content still readable.
        return parse(ApiErrorEntity.copyBody(body), msgConv);
    }

    @VisibleForTesting
    ApiErrorEntity parse(ResponseBody body, ApiErrorEntity$Message2Code msgConv) {
        ApiErrorEntity$Builder builder = new ApiErrorEntity$Builder();
        try {
            String bodyString = body.string();
            // JSONとみなして堅くパースしてみる
            JSONObject jsonObject = new JSONObject(bodyString);
            // Absent keys become null rather than an empty string.
            String clientId = jsonObject.optString("client_id", null);
            String userId = jsonObject.optString("user_id", null);
            String tokenId = jsonObject.optString("token_id", null);
            String error = jsonObject.optString("error", null);
            String errorDescription = jsonObject.optString("error_description", null);
            String userMessage = jsonObject.optString("user_message", null);

            builder.clientId = clientId;
            builder.userId = userId;
            builder.tokenId = tokenId;
            builder.error = error;
            builder.errorDescription = errorDescription;
            builder.userMessage = userMessage;

            // The error string, possibly null, is passed to the converter as is.
            builder.code = msgConv.toCode(error);
        } catch (IOException e) {
            // A read failure gives code 2 and a non-JSON body gives code 3, each keeping the
            // exception; fields not yet assigned stay null and the converter is not called.
            builder.code = 2;
            builder.exception = e;
        } catch (JSONException e) {
            builder.code = 3;
            builder.exception = e;
        }

        return builder.build();
    }

}
