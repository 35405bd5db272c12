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
import pp.b0_2;
import pp.t_2;
import pp.w_2;
import pp.z_2;
import app.prefs.HubPrefs;

import sq.s_2;

/**
 * Holds one shared set of HTTP client builders and lazily built Retrofit instances, all kept in
 * static fields so every caller reuses the same connection setup.
 */
public class RetrofitClientManager {
    public static final String baseUrl = HubPrefs.protocolPrefix;

    public static String apiHost;
    public static String altHost;
    public static zp.a_2 loggingInterceptor;
    public static GsonBuilder gsonBuilder;
    public static RetrofitClientManager instance;
    public static s_2 apiRetrofit, altRetrofit, apiRetrofitAlt, plainRetrofit, plainRetrofitAlt, appRetrofit;
    public static w_2.b_2 apiClient, altClient, apiClientAlt, plainClient, minuteClient, appClient;

    /**
     * Host values are read from HubPrefs once here; a later change to those prefs only takes
     * effect after reset() and a fresh getInstance().
     */
    public RetrofitClientManager() {
        apiHost = HubPrefs.apiServerUrl;
        altHost = HubPrefs.chatServerUrl;
        loggingInterceptor = new zp.a_2();
        // Logging level NONE means the interceptor is installed on every client but records
        // nothing until its level is changed.
        loggingInterceptor.c(zp.a_2.a_3.NONE);
        appClient = new w_2.b_2();
        minuteClient = new w_2.b_2();
        // This client sends the full header set plus User-Agent, osVersion and appVersion, and
        // uses TokenAuthenticator so a rejected token is refreshed and the request retried.
        appClient.d(30L, TimeUnit.SECONDS)
                .e(30L, TimeUnit.SECONDS)
                .a(new t_2() {
                    @Override
                    public b0_2 intercept(t_2.a_2 chain) throws IOException {
                        z_2 request = chain.f();
                        z_2.a_2 requestBuilder = request.g();
                        // Headers with null or empty values are skipped rather than sent blank;
                        // this rule holds in every interceptor below.
                        for (Map.Entry<String, String> map : RequestHeaders.getFullHeaders().entrySet()) {
                            if (!TextUtils.isEmpty(map.getValue())) {
                                requestBuilder.a(map.getKey(), map.getValue());
                            }
                        }
                        requestBuilder.a("User-Agent", RequestHeaders.getUserAgent());
                        requestBuilder.a("osVersion", Build.VERSION.RELEASE);
                        requestBuilder.a("appVersion", RequestHeaders.getAppVersion());
                        return chain.a(requestBuilder.b());
                    }
                }).a(loggingInterceptor).b(TokenAuthenticator.getInstance()).c();
        // Two-minute connect, read and write timeouts with only the basic headers; this client
        // backs getPlainRetrofit and also uses TokenAuthenticator.
        minuteClient.d(2L, TimeUnit.MINUTES)
                .e(2L, TimeUnit.MINUTES)
                .f(2L, TimeUnit.MINUTES)
                .a(new t_2() {
                    @Override
                    public b0_2 intercept(t_2.a_2 chain) throws IOException {
                        z_2 request = chain.f();
                        z_2.a_2 requestBuilder = request.g();
                        for (Map.Entry<String, String> map : RequestHeaders.getBasicHeaders().entrySet()) {
                            if (!TextUtils.isEmpty(map.getValue())) {
                                requestBuilder.a(map.getKey(), map.getValue());
                            }
                        }
                        return chain.a(requestBuilder.b());
                    }
                }).a(loggingInterceptor).b(TokenAuthenticator.getInstance()).c();
        // No authenticator is attached to this client, so a rejected request here is never
        // refreshed and retried.
        apiClient = new w_2.b_2();
        apiClient.d(30L, TimeUnit.SECONDS)
                .e(30L, TimeUnit.SECONDS)
                .a(new t_2() {
                    @Override
                    public b0_2 intercept(t_2.a_2 chain) throws IOException {
                        z_2 request = chain.f();
                        z_2.a_2 requestBuilder = request.g();
                        // Only the tenant header is taken from the full header set
                        for (Map.Entry<String, String> map : RequestHeaders.getFullHeaders().entrySet()) {
                            // The key match ignores case, so "Tenant" and "tenant" both pass;
                            // every other full header is dropped on this client.
                            if (map.getKey().equalsIgnoreCase("tenant") && !TextUtils.isEmpty(map.getValue())) {
                                requestBuilder.a(map.getKey(), map.getValue());
                            }
                        }
                        // Basic headers are added after tenant, so if the basic set also carries a
                        // tenant key both values are added to the request.
                        for (Map.Entry<String, String> map : RequestHeaders.getBasicHeaders().entrySet()) {
                            if (!TextUtils.isEmpty(map.getValue())) {
                                requestBuilder.a(map.getKey(), map.getValue());
                            }
                        }
                        return chain.a(requestBuilder.b());
                    }
                }).a(loggingInterceptor).c();
        // Same timeouts and basic headers as plainClient, and also without an authenticator.
        apiClientAlt = new w_2.b_2();
        apiClientAlt.d(30L, TimeUnit.SECONDS)
                .e(30L, TimeUnit.SECONDS)
                .a(new t_2() {
                    @Override
                    public b0_2 intercept(t_2.a_2 chain) throws IOException {
                        z_2 request = chain.f();
                        z_2.a_2 requestBuilder = request.g();
                        for (Map.Entry<String, String> map : RequestHeaders.getBasicHeaders().entrySet()) {
                            if (!TextUtils.isEmpty(map.getValue())) {
                                requestBuilder.a(map.getKey(), map.getValue());
                            }
                        }
                        return chain.a(requestBuilder.b());
                    }
                }).a(loggingInterceptor).c();
        plainClient = new w_2.b_2();
        plainClient.d(30L, TimeUnit.SECONDS)
                .e(30L, TimeUnit.SECONDS)
                .a(new t_2() {
                    @Override
                    public b0_2 intercept(t_2.a_2 chain) throws IOException {
                        z_2 request = chain.f();
                        z_2.a_2 requestBuilder = request.g();
                        for (Map.Entry<String, String> map : RequestHeaders.getBasicHeaders().entrySet()) {
                            if (!TextUtils.isEmpty(map.getValue())) {
                                requestBuilder.a(map.getKey(), map.getValue());
                            }
                        }
                        return chain.a(requestBuilder.b());
                    }
                }).a(loggingInterceptor).c();
        // Five-minute timeouts and the auth header set, with token refresh, for calls to altHost.
        altClient = new w_2.b_2();
        altClient.d(5L, TimeUnit.MINUTES)
                .e(5L, TimeUnit.MINUTES)
                .f(5L, TimeUnit.MINUTES)
                .a(new t_2() {
                    @Override
                    public b0_2 intercept(t_2.a_2 chain) throws IOException {
                        z_2 request = chain.f();
                        z_2.a_2 requestBuilder = request.g();
                        for (Map.Entry<String, String> map : RequestHeaders.getAuthHeaders().entrySet()) {
                            if (!TextUtils.isEmpty(map.getValue())) {
                                requestBuilder.a(map.getKey(), map.getValue());
                            }
                        }
                        return chain.a(requestBuilder.b());
                    }
                }).a(loggingInterceptor).b(TokenAuthenticator.getInstance()).c();
        // Every Retrofit instance builds its Gson from this builder, so the PostProcessingEnabler
        // applies to all of them.
        gsonBuilder = new GsonBuilder().e(new PostProcessingEnabler());
    }

    /**
     * Unsynchronized lazy creation: two threads racing here can each run the constructor and
     * overwrite the static clients.
     */
    public static RetrofitClientManager getInstance() {
        if (instance == null) {
            instance = new RetrofitClientManager();
        }
        return instance;
    }

    /**
     * plainRetrofit and plainRetrofitAlt are not cleared here, so they keep the host they were
     * built with across a reset.
     */
    public static void reset() {
        instance = null;
        apiRetrofit = null;
        altRetrofit = null;
        apiRetrofitAlt = null;
        appRetrofit = null;
    }

    /**
     * Base URL is protocol prefix + apiHost + "/api/"; a Retrofit base URL must end in "/" for
     * relative endpoint paths to resolve under it.
     */
    public s_2 getApiRetrofit() {
        if (apiRetrofit == null) {
            apiRetrofit = new s_2.b_2()
                    .c(baseUrl + apiHost + "/api/")
                    .a(RxJava2CallAdapterFactory.create())
                    .b(tq.a_2.f(gsonBuilder.b()))
                    .g(apiClient.c())
                    .e();
        }
        return apiRetrofit;
    }

    /**
     * Uses altHost rather than apiHost, with a bare "/" path.
     */
    public s_2 getAltRetrofit() {
        if (altRetrofit == null) {
            altRetrofit = new s_2.b_2()
                    .c(baseUrl + altHost + "/")
                    .a(RxJava2CallAdapterFactory.create())
                    .b(tq.a_2.f(gsonBuilder.b()))
                    .g(altClient.c())
                    .e();
        }
        return altRetrofit;
    }

    public s_2 getApiRetrofitAlt() {
        if (apiRetrofitAlt == null) {
            apiRetrofitAlt = new s_2.b_2()
                    .c(baseUrl + apiHost + "/api/")
                    .a(RxJava2CallAdapterFactory.create())
                    .b(tq.a_2.f(gsonBuilder.b()))
                    .g(apiClientAlt.c())
                    .e();
        }
        return apiRetrofitAlt;
    }

    /**
     * Same host as getApiRetrofit but under "/app/" and through appClient, which sends the full
     * header set.
     */
    public s_2 getAppRetrofit() {
        if (appRetrofit == null) {
            appRetrofit = new s_2.b_2()
                    .c(baseUrl + apiHost + "/app/")
                    .a(RxJava2CallAdapterFactory.create())
                    .b(tq.a_2.f(gsonBuilder.b()))
                    .g(appClient.c())
                    .e();
        }
        return appRetrofit;
    }

    /**
     * No trailing path is appended, so endpoints must hold the full path, and apiHost must end in
     * "/" for Retrofit to accept it as a base URL.
     */
    public s_2 getPlainRetrofit() {
        if (plainRetrofit == null) {
            plainRetrofit = new s_2.b_2()
                    .c(baseUrl + apiHost)
                    .a(RxJava2CallAdapterFactory.create())
                    .b(tq.a_2.f(gsonBuilder.b()))
                    .g(minuteClient.c())
                    .e();
        }
        return plainRetrofit;
    }

    public s_2 getPlainRetrofitAlt() {
        if (plainRetrofitAlt == null) {
            plainRetrofitAlt = new s_2.b_2()
                    .c(baseUrl + apiHost)
                    .a(RxJava2CallAdapterFactory.create())
                    .b(tq.a_2.f(gsonBuilder.b()))
                    .g(plainClient.c())
                    .e();
        }
        return plainRetrofitAlt;
    }
}
