/*
 * Declares a Retrofit GET that fetches a caller-supplied relative path and parses the body as a
 * string-to-string map.
 */
package com.torsavik.cxwblelight.core.net;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ApiService {

    @GET("{url}")
    Observable<HashMap<String, String>> loadAppVersion(@Path(value = "url", encoded = true) String url);

}
