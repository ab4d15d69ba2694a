/*
 * Stand-in for the iFlytek speech cloud (com.iflytek.cloud), a cloud service that is not rebuilt
 * here: only the members this app calls.
 */
package com.iflytek.cloud;

import android.content.Context;

/**
 * The engine's login: one instance from createUtility until destroy.
 */
public class SpeechUtility {

    private static SpeechUtility sUtility;

    /**
     * params is ignored here; the library reads the appid from it.
     */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        sUtility = new SpeechUtility();
        return sUtility;
    }

    public static SpeechUtility getUtility() {
        return sUtility;
    }

    public boolean destroy() {
        sUtility = null;
        return true;
    }
}
