/*
 * Shared parent for the app's screens. Its setContentView inflates the layout, binds ButterKnife
 * fields, makes the status bar transparent with dark icons and pads the actionBar view by the
 * status-bar height, so subclasses get all of that from one call. onCreate registers the activity
 * with App, and attachBaseContext wraps the context through LocalizedUtils so the chosen language
 * is applied. It also holds title helpers, back handling, runtime permission requests, a
 * foreground check, and restarting of the speech SDK when request code 1 returns.
 */
package com.torsavik.cxwblelight.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsavik.cxwblelight.R;
import com.torsavik.cxwblelight.app.App;
import com.torsavik.cxwblelight.common.LocalizedUtils;
import com.torsavik.cxwblelight.utils.ScreenUtils;
import com.iflytek.cloud.SpeechUtility;
import com.jaeger.library.StatusBarUtil;

import java.util.List;

public class BaseActivity extends Activity {

    /**
     * Shared-preferences file that onActivityResult reads for the speech server address.
     */
    public static final String PREFER_NAME = "com.iflytek.setting";

    /**
     * The only request code that onActivityResult reacts to; results with any other code pass to
     * super and nothing else.
     */
    private final int URL_REQUEST_CODE = 1;

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * 重写该方法修改子类layout中的actionBar填充状态栏高度(子类中不需要再调用setStatusBar(this)) 如果使用了沉浸式,该方法中必须调用super.setContentView(layoutResID)
     *
     * @param layoutResID
     */
    @Override
    public void setContentView(int layoutResID) {
        // Order matters: fields can be bound only after the layout is inflated, and setActionBar
        // must come after it so findViewById can find actionBar.
        super.setContentView(layoutResID);
        ButterKnife.bind(this);//bind ---- this ---- BaseActivity 所有子类不需要在 ButterKnife.bind(this);

        setStatusBar(this);

        setActionBar(this);
    }

    public static void setStatusBar(Activity activity) {
        //设置状态栏颜色为透明，并使用深色模式
        StatusBarUtil.setColor(activity, activity.getResources().getColor(R.color.clearColor), 0);
        StatusBarUtil.hideFakeStatusBarView(activity);
        StatusBarUtil.setDarkMode(activity);
    }

    public static void setActionBar(Activity activity) {
        //找到此ActionBar 关联的控件（此步骤说明我们要使用沉浸式，我们需要在此ActionBar的父控件加上paddingTop 状态栏的高度，否则ActionBar会和状态重合）
        View actionBar = activity.findViewById(R.id.actionBar);
        // Layouts without an actionBar view are left unchanged.
        if (actionBar != null) {
            //设置控件在padding
            actionBar.setPadding(0, ScreenUtils.getStatusBarHeight(activity), 0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.setContext(this);//将当前上下文设置到App
    }

    /**
     * 对应用的语言进行适配
     * @param newBase
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so everything the activity loads later already uses the wrapped,
        // localised context.
        super.attachBaseContext(LocalizedUtils.attachBaseContext(newBase));
    }

    public void setTitle(String title) {
        // Assumes the layout contains titleTextView; without it findViewById returns null and
        // setText throws NullPointerException. setTitleColor and setVisibilityTitle below rely on
        // the same view.
        TextView titleTextView = findViewById(R.id.titleTextView);
        titleTextView.setText(title);
    }

    @Override
    public void setTitleColor(int color) {
        TextView titleTextView = findViewById(R.id.titleTextView);
        titleTextView.setTextColor(color);
    }

    public void setVisibilityTitle(int visibility) {
        TextView titleTextView = findViewById(R.id.titleTextView);
        titleTextView.setVisibility(visibility);
    }

    /**
     * 子类如果需要有titleBarView, 并希望点击按钮执行的方法不一样.可以重写这个方法
     *
     * @param v
     */
    public void onClickedBackBarButtonAction(View v) {
        // Default behaviour just finishes the activity; subclasses override it to return results
        // or to walk back in-page first.
        back(null);
    }

    public void back(View v) {
        finish();
    }

    /**
     * 申请危险权限 ---- 动态申请
     */
    public void requestPermissions() {
        // Any exception from the check or the request is printed and not rethrown, so callers
        // never see a failure.
        try {
            //6.0才用动态权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only one request can be open at a time, so location goes with the storage request
                // when that is needed, and alone when only location is missing.
                int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int location = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                // Both branches use request code 16, and onRequestPermissionsResult only forwards
                // to super, so nothing in this class acts on the user's answer.
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // 没有写文件的权限，去申请读写文件的权限，系统会弹出权限许可对话框
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.LOCATION_HARDWARE, Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_SETTINGS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest
                            .permission.READ_CONTACTS, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 16);
                } else if (location != PackageManager.PERMISSION_GRANTED) {
                    // 申请定位权限
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission
                            .ACCESS_FINE_LOCATION}, 16);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 权限的回调方法
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * 初始化语音识别引擎
     */
    private void mscInit(String server_url) {
        //讯飞sdk初始化
        StringBuffer param = new StringBuffer();
        // Builds a comma-separated parameter string, each part ending in a comma: with server_url
        // "a" the result is "appid=<APP_ID>,server_url=a," and with an empty url only
        // "appid=<APP_ID>,".
        param.append("appid=" + App.APP_ID);
        param.append(",");
        if (!TextUtils.isEmpty(server_url)) {
            param.append("server_url=" + server_url);
            param.append(",");
        }
        SpeechUtility.createUtility(getApplicationContext(), param.toString());
    }

    /**
     * 注销语音识别
     */
    private void mscUninit() {
        // Does nothing when no utility instance exists, so it may be called before any init.
        if (SpeechUtility.getUtility() != null) {
            // 退出时释放资源
            SpeechUtility.getUtility().destroy();
            try {
                // Pauses the calling thread 40 ms after destroy; an interrupt only logs a warning.
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Log.w(TAG, "msc uninit failed" + e.toString());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (URL_REQUEST_CODE == requestCode) {
            Log.d(TAG, "onActivityResult>>");
            try {
                SharedPreferences sharedPreferences = getSharedPreferences(PREFER_NAME,
                        Activity.MODE_PRIVATE);
                String preference_url = sharedPreferences.getString("url_preference", "");
                String edit_domain = sharedPreferences.getString("url_edit", "");

                Log.d(TAG, "onActivityResult>>domain = " + edit_domain);
                String server_url = "";
                if (!TextUtils.isEmpty(edit_domain)) {
                    server_url = "http://" + edit_domain + "/msp.do";
                } else {
                    server_url = preference_url;
                }
                Log.d(TAG, "onActivityResult>>server_url = " + server_url);
                // Tears down the old utility, waits another 40 ms, then creates it again so the
                // new server address takes effect; with mscUninit's own pause the thread sleeps
                // about 80 ms. Any exception here is caught and dropped with no log.
                mscUninit();
                Thread.sleep(40);
                mscInit(server_url);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 判断app是否在前台运行
     * @return
     */
    public boolean isRunningForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Returns true at the first process that has foreground importance and the same process
        // name as this app, and false if none matches.
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    appProcess.processName.equals(getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }
}
