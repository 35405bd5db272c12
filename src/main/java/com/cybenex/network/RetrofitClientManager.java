/*
 * Builds and caches the Retrofit instances the app uses to reach its API host and its second host.
 * The constructor copies both hosts from HubPrefs and configures six OkHttp builders, which differ
 * in timeouts, in which RequestHeaders map they attach, and in whether TokenAuthenticator retries
 * 401 responses. Each getter lazily pairs one builder with a base URL, an RxJava2 call adapter and
 * a Gson converter, then caches the result in a static field. Since hosts, builders and caches are
 * all static, reset() followed by getInstance() is the way to pick up new hosts; a Retrofit
 * already handed out keeps its old base URL.
 */
package com.cybenex.network;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.cybenex.network.processapi.PostProcessingEnabler;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.api.RequestHeaders;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import app.prefs.HubPrefs;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClientManager {
    /**
     * Static final, so it is read once when the class loads; later changes to HubPrefs.urlScheme
     * never reach this value.
     */
    public static final String baseUrl = HubPrefs.urlScheme;

    /**
     * Overwritten by every constructor run; the getters read these only at the moment they build a
     * Retrofit.
     */
    public static String apiHost;
    public static String altHost;
    public static HttpLoggingInterceptor loggingInterceptor;
    public static GsonBuilder gsonBuilder;
    public static RetrofitClientManager instance;
    /**
     * Each stays null until its getter first runs, and reset() sets them back to null.
     */
    public static Retrofit apiRetrofit, altRetrofit, apiRetrofitAlt, plainRetrofit, plainRetrofitAlt, appRetrofit;
    /**
     * These are kept as builders; every getter calls build() on one of them to get the
     * OkHttpClient it passes to Retrofit.
     */
    public static OkHttpClient.Builder apiClient, altClient, apiClientAlt, plainClient, minuteClient, appClient;

    /**
     * Only the hosts and builders are set up here; no Retrofit exists until a getter is called.
     */
    public RetrofitClientManager() {
        apiHost = HubPrefs.apiServerUrl;
        altHost = HubPrefs.chatServerUrl;
        loggingInterceptor = new HttpLoggingInterceptor();
        // Every client adds this same interceptor, so changing this single level turns logging on
        // or off for all of them.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        appClient = new OkHttpClient.Builder();
        minuteClient = new OkHttpClient.Builder();
        // The build() at the end of this chain returns a client that is discarded; getAppRetrofit
        // builds its own client from the configured builder.
        appClient.connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request request = chain.request();
                        Request.Builder requestBuilder = request.newBuilder();
                        // The header maps are fetched on every request, so new values in
                        // RequestHeaders take effect without rebuilding the client; null or empty
                        // values are skipped rather than sent as blank headers.
                        for (Map.Entry<String, String> header : RequestHeaders.getFullHeaders().entrySet()) {
                            if (!TextUtils.isEmpty(header.getValue())) {
                                requestBuilder.addHeader(header.getKey(), header.getValue());
                            }
                        }
                        // These three are added after the map entries; addHeader appends, so a
                        // name already added from the map would be sent twice.
                        requestBuilder.addHeader("User-Agent", RequestHeaders.getUserAgent());
                        requestBuilder.addHeader("osVersion", Build.VERSION.RELEASE);
                        requestBuilder.addHeader("appVersion", RequestHeaders.getAppVersion());
                        return chain.proceed(requestBuilder.build());
                    }
                }).addInterceptor(loggingInterceptor).authenticator(TokenAuthenticator.getInstance()).build();
        // This client has two-minute connect, read and write timeouts, sends only the basic
        // headers, and backs getPlainRetrofit.
        minuteClient.connectTimeout(2L, TimeUnit.MINUTES)
                .readTimeout(2L, TimeUnit.MINUTES)
                .writeTimeout(2L, TimeUnit.MINUTES)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request request = chain.request();
                        Request.Builder requestBuilder = request.newBuilder();
                        for (Map.Entry<String, String> header : RequestHeaders.getBasicHeaders().entrySet()) {
                            if (!TextUtils.isEmpty(header.getValue())) {
                                requestBuilder.addHeader(header.getKey(), header.getValue());
                            }
                        }
                        return chain.proceed(requestBuilder.build());
                    }
                }).addInterceptor(loggingInterceptor).authenticator(TokenAuthenticator.getInstance()).build();
        // This client has no authenticator, so a 401 here goes straight back to the caller without
        // a token refresh.
        apiClient = new OkHttpClient.Builder();
        apiClient.connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request request = chain.request();
                        Request.Builder requestBuilder = request.newBuilder();
                        // Only the tenant header is taken from the full header set
                        for (Map.Entry<String, String> header : RequestHeaders.getFullHeaders().entrySet()) {
                            // The match ignores case, so a key of Tenant or TENANT also qualifies;
                            // all other full headers are dropped.
                            if (header.getKey().equalsIgnoreCase("tenant") && !TextUtils.isEmpty(header.getValue())) {
                                requestBuilder.addHeader(header.getKey(), header.getValue());
                            }
                        }
                        for (Map.Entry<String, String> header : RequestHeaders.getBasicHeaders().entrySet()) {
                            if (!TextUtils.isEmpty(header.getValue())) {
                                requestBuilder.addHeader(header.getKey(), header.getValue());
                            }
                        }
                        return chain.proceed(requestBuilder.build());
                    }
                }).addInterceptor(loggingInterceptor).build();
        // Sends the same headers with the same timeouts as plainClient, and has no tenant header
        // and no authenticator.
        apiClientAlt = new OkHttpClient.Builder();
        apiClientAlt.connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request request = chain.request();
                        Request.Builder requestBuilder = request.newBuilder();
                        for (Map.Entry<String, String> header : RequestHeaders.getBasicHeaders().entrySet()) {
                            if (!TextUtils.isEmpty(header.getValue())) {
                                requestBuilder.addHeader(header.getKey(), header.getValue());
                            }
                        }
                        return chain.proceed(requestBuilder.build());
                    }
                }).addInterceptor(loggingInterceptor).build();
        // Serves getPlainRetrofitAlt; it differs from minuteClient only in its 30-second timeouts
        // and in having no authenticator.
        plainClient = new OkHttpClient.Builder();
        plainClient.connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request request = chain.request();
                        Request.Builder requestBuilder = request.newBuilder();
                        for (Map.Entry<String, String> header : RequestHeaders.getBasicHeaders().entrySet()) {
                            if (!TextUtils.isEmpty(header.getValue())) {
                                requestBuilder.addHeader(header.getKey(), header.getValue());
                            }
                        }
                        return chain.proceed(requestBuilder.build());
                    }
                }).addInterceptor(loggingInterceptor).build();
        // This client is the only one that uses the auth header map, and it has the longest
        // timeouts, five minutes each; it serves the second host.
        altClient = new OkHttpClient.Builder();
        altClient.connectTimeout(5L, TimeUnit.MINUTES)
                .readTimeout(5L, TimeUnit.MINUTES)
                .writeTimeout(5L, TimeUnit.MINUTES)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request request = chain.request();
                        Request.Builder requestBuilder = request.newBuilder();
                        for (Map.Entry<String, String> header : RequestHeaders.getAuthHeaders().entrySet()) {
                            if (!TextUtils.isEmpty(header.getValue())) {
                                requestBuilder.addHeader(header.getKey(), header.getValue());
                            }
                        }
                        return chain.proceed(requestBuilder.build());
                    }
                }).addInterceptor(loggingInterceptor).authenticator(TokenAuthenticator.getInstance()).build();
        // Every getter builds its own Gson from this builder, so the PostProcessingEnabler factory
        // applies to every converter.
        gsonBuilder = new GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler());
    }

    /**
     * Creating the instance is what re-reads the hosts from HubPrefs, so after reset() this must
     * run before any getter.
     */
    public static RetrofitClientManager getInstance() {
        if (instance == null) {
            instance = new RetrofitClientManager();
        }
        return instance;
    }

    /**
     * Drops every cached Retrofit, the plain ones too, so that all services take the current
     * hosts (a support request after setServerEnvironment(LIVE) must reach the LIVE host).
     */
    public static void reset() {
        // With the instance set to null, the next getInstance() runs the constructor again, which
        // reloads both hosts and replaces all six builders.
        instance = null;
        apiRetrofit = null;
        altRetrofit = null;
        apiRetrofitAlt = null;
        appRetrofit = null;
        plainRetrofit = null;
        plainRetrofitAlt = null;
    }

    public Retrofit getApiRetrofit() {
        if (apiRetrofit == null) {
            apiRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl + apiHost + "/api/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
                    .client(apiClient.build())
                    .build();
        }
        return apiRetrofit;
    }

    /**
     * This is the only Retrofit built on altHost, and its base URL has no /api/ segment.
     */
    public Retrofit getAltRetrofit() {
        if (altRetrofit == null) {
            altRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl + altHost + "/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
                    .client(altClient.build())
                    .build();
        }
        return altRetrofit;
    }

    /**
     * It has the same base URL as getApiRetrofit but sends only the basic headers, without the
     * tenant header.
     */
    public Retrofit getApiRetrofitAlt() {
        if (apiRetrofitAlt == null) {
            apiRetrofitAlt = new Retrofit.Builder()
                    .baseUrl(baseUrl + apiHost + "/api/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
                    .client(apiClientAlt.build())
                    .build();
        }
        return apiRetrofitAlt;
    }

    /**
     * Uses the /app/ path with appClient, which sends the full headers and the User-Agent, OS and
     * app version headers, and retries 401 responses through the authenticator.
     */
    public Retrofit getAppRetrofit() {
        if (appRetrofit == null) {
            appRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl + apiHost + "/app/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
                    .client(appClient.build())
                    .build();
        }
        return appRetrofit;
    }

    /**
     * The base is the bare host, so service paths resolve from the root; it pairs with the
     * two-minute minuteClient.
     */
    public Retrofit getPlainRetrofit() {
        if (plainRetrofit == null) {
            plainRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl + apiHost)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
                    .client(minuteClient.build())
                    .build();
        }
        return plainRetrofit;
    }

    /**
     * Same bare-host base as getPlainRetrofit, but it uses plainClient, which has 30-second
     * timeouts and no authenticator.
     */
    public Retrofit getPlainRetrofitAlt() {
        if (plainRetrofitAlt == null) {
            plainRetrofitAlt = new Retrofit.Builder()
                    .baseUrl(baseUrl + apiHost)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
                    .client(plainClient.build())
                    .build();
        }
        return plainRetrofitAlt;
    }
}
