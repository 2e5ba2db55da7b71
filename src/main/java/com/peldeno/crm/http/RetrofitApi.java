/*
 * Supplies one shared Retrofit service for PeldenoSolarService. The host is picked once, at class
 * load, from the build type. getApiService builds Retrofit on its first call and keeps the created
 * service in a static field. buildRetrofit first makes sure the shared OkHttpClient exists, then
 * pairs it with a lenient Gson converter and an RxJava2 call adapter. The client is built once,
 * under a class lock, with fixed timeouts and retry on connection failure.
 */
package com.peldeno.crm.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.peldeno.crm.BuildConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitApi {
    private static final int DEFAULT_TIME_CONNECT = 15;
    private static final int DEFAULT_TIME_WRITE = 30;
    private static final int DEFAULT_TIME_READ = 15;
    private static OkHttpClient mOkHttpClient;
    private static PeldenoSolarService apiService;
    /**
     * Set during static initialisation; with BUILD_TYPE "debug" this takes the UAT address, and
     * only the exact string "release" takes the gateway.
     */
    private static final String host = getHost();

    private static String getHost() {
        String baseUrl;
        if (BuildConfig.BUILD_TYPE.equals("release")) {
            baseUrl = "https://gateway.service.example/";
        } else {
            baseUrl = "http://uat.service.example/";
        }
        return baseUrl;
    }

    public static PeldenoSolarService getApiService() {
        // The first call builds and caches the service, and later calls return that same instance.
        if (apiService == null) {
            apiService = buildRetrofit(host).create(PeldenoSolarService.class);
        }

        return apiService;
    }

    private static Retrofit buildRetrofit(String baseApi) {
        // Must run before the builder below, because client(mOkHttpClient) reads the static field
        // this call fills.
        initOkHttpClient();
        Gson gson = new GsonBuilder()
                .setLenient()// json宽松
                .create();
        return new Retrofit.Builder()
                .baseUrl(baseApi)
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))//添加Gson转换器
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private static void initOkHttpClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // DEBUG is true here, so full request and response bodies are logged; any other setting
        // turns logging off.
        interceptor.setLevel(BuildConfig.DEBUG
                ? HttpLoggingInterceptor.Level.BODY
                : HttpLoggingInterceptor.Level.NONE);
        // This interceptor is attached only when the client is first created; on later calls it is
        // built and then dropped.
        if (mOkHttpClient == null) {
            synchronized (RetrofitApi.class) {
                if (mOkHttpClient == null) {
                    // Timeouts are in seconds: 15 to connect, 30 to write, 15 to read.
                    mOkHttpClient = new OkHttpClient
                            .Builder()
                            .connectTimeout(DEFAULT_TIME_CONNECT, TimeUnit.SECONDS)
                            .writeTimeout(DEFAULT_TIME_WRITE, TimeUnit.SECONDS)
                            .readTimeout(DEFAULT_TIME_READ, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(true)
                            .addInterceptor(interceptor)
                            .build();
                }
            }
        }
    }


}
