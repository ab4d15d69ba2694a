/*
 * Stand-in for the iFlytek speech cloud (com.iflytek.cloud), a cloud service that is not rebuilt
 * here: only the members this app calls.
 */
package com.iflytek.cloud;

/**
 * One dictation result, as JSON: the words in "ws", each with candidates in "cw".
 */
public class RecognizerResult {

    private final String mResultString;

    public RecognizerResult(String resultString) {
        mResultString = resultString;
    }

    public String getResultString() {
        return mResultString;
    }
}
