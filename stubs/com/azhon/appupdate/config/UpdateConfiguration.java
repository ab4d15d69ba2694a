/*
 * Stand-in for the APK downloader (com.azhon.appupdate), which no registry serves in a usable
 * form: only the members this app calls.
 */
package com.azhon.appupdate.config;

import com.azhon.appupdate.listener.OnDownloadListenerAdapter;

public class UpdateConfiguration {

    private OnDownloadListenerAdapter mOnDownloadListener;

    /**
     * Whether a toast says the download goes on in the background; this stand-in shows none.
     */
    public UpdateConfiguration setShowBgdToast(boolean showBgdToast) {
        return this;
    }

    public UpdateConfiguration setOnDownloadListener(OnDownloadListenerAdapter listener) {
        mOnDownloadListener = listener;
        return this;
    }

    public OnDownloadListenerAdapter getOnDownloadListener() {
        return mOnDownloadListener;
    }
}
