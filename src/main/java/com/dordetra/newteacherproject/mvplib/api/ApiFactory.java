package com.dordetra.newteacherproject.mvplib.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service for the school server at ApiConfig.BASE_URL: Gson replies, RxJava 1
 * observables, OkHttp underneath. The service is built once and rebuilt only when BASE_URL changes.
 */
public class ApiFactory {

    private static final int TIMEOUT_SECONDS = 15;

    private static OkHttpClient client;
    private static ApiService apiService;
    private static String apiBaseUrl;

    /**
     * The service every presenter calls.
     */
    public static synchronized ApiService createApiService() {
        if (apiService == null || !ApiConfig.BASE_URL.equals(apiBaseUrl)) {
            apiBaseUrl = ApiConfig.BASE_URL;
            apiService = new Retrofit.Builder()
                    .baseUrl(apiBaseUrl)
                    .client(getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }

    /**
     * The service used to sign in; it is the same server and the same interface.
     */
    public static ApiService createUserApi() {
        return createApiService();
    }

    /**
     * The shared HTTP client, also used for the file uploads that go past Retrofit.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
