/*
 * OkHttp interceptor that adds a Bearer Authorization header when a token generator has been set.
 * The token comes from hashing the request's method and URL and passing that hash to the
 * generator. With no generator, or when generation throws XflagTokenException, the original
 * request goes out unchanged. getInstance keeps one shared instance, and calling setTokenGenerator
 * on it turns signing on for later requests.
 */
package com.garnevo.account.shared.net;

import android.support.annotation.Keep;

import com.garnevo.skewer.net.RequestHashGenerator;
import com.garnevo.skewer.token.XflagTokenException;
import com.garnevo.skewer.util.Liblog;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

@Keep
public class AuthInterceptor implements Interceptor {
  private static final String TAG = AuthInterceptor.class.getSimpleName();
  private ApiTokenGenerator tokenGenerator;

  protected final RequestHashGenerator hashGenerator;

  public AuthInterceptor(RequestHashGenerator hashGenerator) {
    this.hashGenerator = hashGenerator;
  }

  private static AuthInterceptor instance;

  public static synchronized AuthInterceptor getInstance() {
    return getInstance(new RequestHashGenerator());
  }

  public static synchronized AuthInterceptor getInstance(RequestHashGenerator hashGenerator) {
    // Only the first call's hash generator is kept; once the instance exists, later arguments are
    // ignored.
    if (instance == null) {
      instance = new AuthInterceptor(hashGenerator);
    }

    return instance;
  }

  protected ApiTokenGenerator getTokenGenerator() {
    return tokenGenerator;
  }

  public void setTokenGenerator(ApiTokenGenerator tokenGenerator) {
    this.tokenGenerator = tokenGenerator;
  }

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    Request request = chain.request();

    try {
      ApiTokenGenerator generator = getTokenGenerator();

      if (generator == null) {
        return chain.proceed(request);
      }

      Request.Builder newRequest = request.newBuilder();
      HttpUrl url = chain.request().url();
      String method = chain.request().method();

      newRequest.header("Authorization",
          "Bearer " + generator.generate(hashGenerator.generateHash(method, url)));

      return chain.proceed(newRequest.build());
    } catch (XflagTokenException e) {
      Liblog.w(TAG, "fail:get sample account", e);
      return chain.proceed(request);
    }
  }
}
