/*
 * Stand-in for the APK downloader (com.azhon.appupdate), which no registry serves in a usable
 * form: only the members this app calls. It downloads for real, into the app's files.
 */
package com.azhon.appupdate.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnDownloadListenerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {

    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mApkName;
    private String mApkUrl;
    private UpdateConfiguration mConfiguration = new UpdateConfiguration();

    private DownloadManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * Each call builds a fresh manager in this stub, so no setting carries over between downloads;
     * the library's getInstance hands back one shared manager.
     */
    public static DownloadManager getInstance(Activity activity) {
        return new DownloadManager(activity);
    }

    public DownloadManager setApkName(String apkName) {
        mApkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        mApkUrl = apkUrl;
        return this;
    }

    /**
     * Icon of the download notification; this stand-in posts none.
     */
    public DownloadManager setSmallIcon(int smallIcon) {
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        mConfiguration = configuration;
        return this;
    }

    /**
     * Fetches the APK on a background thread and reports start, progress, then done or error.
     */
    public void download() {
        final OnDownloadListenerAdapter listener = mConfiguration.getOnDownloadListener() == null
                ? new OnDownloadListenerAdapter() : mConfiguration.getOnDownloadListener();
        final File apk = new File(mActivity.getFilesDir(), mApkName);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.start();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(mApkUrl).openConnection();
                    final int max = connection.getContentLength();
                    int progress = 0;
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            progress += n;
                            final int now = progress;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.downloading(max, now);
                                }
                            });
                        }
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.done(apk);
                        }
                    });
                } catch (final Exception e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.error(e);
                        }
                    });
                }
            }
        }).start();
    }
}
