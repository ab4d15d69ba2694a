/*
 * Stand-in for the APK downloader (com.azhon.appupdate), which no registry serves in a usable
 * form: only the members this app calls.
 */
package com.azhon.appupdate.listener;

import java.io.File;

/**
 * Download events, all on the main thread; override the ones of interest.
 */
public class OnDownloadListenerAdapter {

    public void start() {
    }

    public void downloading(int max, int progress) {
    }

    public void done(File apk) {
    }

    public void cancel() {
    }

    public void error(Exception e) {
    }
}
