/*
 * Fetches a remote version record, compares it with the installed app version, and offers an
 * update dialog when the remote version is newer. The download flag picks between two checks. With
 * it set, a version the user chose to ignore earlier is skipped, and nothing is shown when the app
 * is up to date. Without it, the ignored choice is not consulted, and an up-to-date tip is shown.
 * Confirming an update turns the dialog into a progress display and passes the APK URL to
 * downloading, which feeds progress into that same dialog through the download manager's listener.
 */
package com.torsavik.cxwblelight.core.net;

import android.app.Activity;
import android.view.View;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnDownloadListenerAdapter;
import com.azhon.appupdate.manager.DownloadManager;
import org.apache.maven.artifact.versioning.ComparableVersion;
import com.torsavik.cxwblelight.dialog.SweetAlertDialog;
import com.torsavik.cxwblelight.dialog.UpdateDialog;
import com.torsavik.cxwblelight.macro.Macro;
import com.torsavik.cxwblelight.utils.PackageUtils;
import com.torsavik.cxwblelight.utils.PreferenceUtils;
import com.torsavik.cxwblelight.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

public class AppManager {

    /**
     * The request runs on the IO scheduler and delivers on the main thread so onNext can build
     * dialogs. The path is relative to the Retrofit base URL; an app name of "x" yields
     * "app/txt/x_app_version.txt".
     */
    public static void loadAppVersion(Activity activity, boolean download) {
        RetrofitClient.getInstance().create(ApiService.class)
                .loadAppVersion("app/txt/" + Macro.URL_APP_NAME + "_app_version.txt")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Throwable {
                    }
                })
                .subscribe(new DisposableObserver<HashMap<String, String>>() {
                    @Override
                    public void onNext(HashMap<String, String> map) {
                        // Both values are read by key from the server's map; apkUrl is used only
                        // if the user later confirms the update.
                        String apkUrl = map.get("apkUrl");
                        String newVersionName = map.get("versionName");
                        // version the user chose to ignore
                        String savedVersionName = PreferenceUtils.getString("versionName");
                        String appVersionName = PackageUtils.getAppVersionName();
                        // ComparableVersion orders Maven-style, so "1.10" is newer than "1.9" and
                        // "1.2" equals "1.2.0", unlike a plain string comparison.
                        ComparableVersion version = new ComparableVersion(newVersionName);
                        ComparableVersion appVersion = new ComparableVersion(appVersionName);
                        if (download) {
                            // The dialog appears only for a strictly newer version that differs
                            // from the ignored one. With 1.0 installed, server 1.2 and saved 1.2,
                            // nothing shows. A later server 1.3 shows again because it no longer
                            // matches the saved value.
                            if (version.compareTo(appVersion) > 0 && newVersionName != null && !newVersionName.equals(savedVersionName)) {
                                new UpdateDialog(activity)
                                        .setTitleText("发现新版本")
                                        .setContentText("最新版本: v"+newVersionName+"，口碑功能更丰富，马上体验！")
                                        .setCancelText("忽略更新")
                                        .setConfirmText("立即更新")
                                        .setCancelClickListener(new UpdateDialog.OnClickListener() {
                                            @Override
                                            public void onClick(UpdateDialog updateDialog) {
                                                // Storing the ignored version under "versionName"
                                                // suppresses this dialog on later checks made with
                                                // download true, until the server offers a different
                                                // version.
                                                PreferenceUtils.put("versionName", newVersionName);
                                            }
                                        }).setConfirmClickListener(new UpdateDialog.OnClickListener() {
                                            @Override
                                            public void onClick(UpdateDialog dialog) {
                                                // Hiding the buttons and showing the progress bar
                                                // keeps the dialog open as the download's progress
                                                // display; downloading updates it and closes it on
                                                // cancel or error.
                                                dialog.setBottomViewVisibility(View.GONE);
                                                dialog.setProgressBarVisibility(View.VISIBLE);
                                                downloading(activity, dialog, apkUrl);
                                            }
                                        }).show();
                            }
                        } else {
                            // The saved ignored version is not checked here, so an update ignored
                            // earlier is offered again.
                            if (version.compareTo(appVersion) > 0) {
                                new UpdateDialog(activity)
                                        .setTitleText("发现新版本")
                                        .setContentText("最新版本: v"+newVersionName+"，口碑功能更丰富，马上体验！")
                                        .setCancelText("忽略更新")
                                        .setConfirmText("立即更新")
                                        .setCancelClickListener(new UpdateDialog.OnClickListener() {
                                            @Override
                                            public void onClick(UpdateDialog updateDialog) {
                                                // This write affects only later checks made with
                                                // download true, since this branch never reads it.
                                                PreferenceUtils.put("versionName", newVersionName);
                                            }
                                        }).setConfirmClickListener(new UpdateDialog.OnClickListener() {
                                            @Override
                                            public void onClick(UpdateDialog dialog) {
                                                dialog.setBottomViewVisibility(View.GONE);
                                                dialog.setProgressBarVisibility(View.VISIBLE);
                                                downloading(activity, dialog, apkUrl);
                                            }
                                        }).show();
                            } else {
                                // Reached when the server version is equal to or older than the
                                // installed one.
                                new SweetAlertDialog(activity)
                                        .setTitleText(activity.getString(R.string.tip))
                                        .setContentText("当前已是最新版本！")
                                        .setConfirmText(activity.getString(R.string.definite))
                                        .show();
                            }
                        }
                    }
                    // Network or parsing failures end here and show no dialog.
                    @Override
                    public void onError(Throwable e) {

                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The dialog passed in is expected to already show its progress bar, as both confirm handlers
     * arrange before calling this.
     */
    public static void downloading(Activity activity, UpdateDialog dialog, String apkUrl) {
        UpdateConfiguration configuration = new UpdateConfiguration()
                .setShowBgdToast(false)
                //下载监听的简单实现,可以根据自己项目的需求进行方法的重写,你想监听什么方法就重写什么方法
                .setOnDownloadListener(new OnDownloadListenerAdapter() {

                    @Override
                    public void start() {
                        // Each override calls super first, so the adapter's default handling still
                        // runs before the dialog is updated.
                        super.start();
                        // 开始下载
                        dialog.setProgress(0);
                    }

                    @Override
                    public void downloading(int max, int progress) {
                        super.downloading(max, progress);
                        // 下载中
                        int percent = (int) (((double) progress / max) * 100);
                        dialog.setProgress(percent);
                    }

                    @Override
                    public void done(File apk) {
                        super.done(apk);
                    }

                    // Cancel and error both close the dialog with its animation, which ends the
                    // update flow without a retry.
                    @Override
                    public void cancel() {
                        super.cancel();
                        // 下载取消
                        dialog.dismissWithAnimation();
                    }

                    @Override
                    public void error(Exception e) {
                        super.error(e);
                        // 下载出现异常
                        dialog.dismissWithAnimation();
                    }
                });

        // The setters configure the shared manager and must come before download(), which starts
        // the transfer with the fixed APK name, URL, icon and listener configuration.
        DownloadManager manager = DownloadManager.getInstance(activity);
        manager.setApkName("COLOR LIGHT.apk")
                .setApkUrl(apkUrl)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setConfiguration(configuration)
                .download();
    }



}
