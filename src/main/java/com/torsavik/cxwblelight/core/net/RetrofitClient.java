package com.torsavik.cxwblelight.core.net;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the host of the app's web pages, with RxJava 3 calls and JSON bodies.
 */
public class RetrofitClient {

    /**
     * The host the version file is read from; a run or a test may point it at another server.
     */
    public static String BASE_URL = "http://www.policy-host.example/";

    private static Retrofit instance;

    public static synchronized Retrofit getInstance() {
        // Rebuilt whenever BASE_URL no longer matches, so a new host applies on the next call;
        // Retrofit rejects a base URL that does not end in "/".
        if (instance == null || !instance.baseUrl().toString().equals(BASE_URL)) {
            instance = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return instance;
    }
}
