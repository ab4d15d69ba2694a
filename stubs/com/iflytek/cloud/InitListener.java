/*
 * Stand-in for the iFlytek speech cloud (com.iflytek.cloud), a cloud service that is not rebuilt
 * here: only the members this app calls.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
