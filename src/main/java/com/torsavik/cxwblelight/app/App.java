/*
 * Runs startup setup in a fixed order, from utilities and the database manager through a persisted
 * three-byte device id and screen metrics to the speech SDK. The results are exposed through
 * static fields and getters. Code reading SCREEN_WIDTH, getAndroidId or getContext relies on
 * onCreate having run; before that they hold -1 or null.
 */
package com.torsavik.cxwblelight.app;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.torsavik.cxwblelight.core.db.DaoManager;
import com.torsavik.cxwblelight.utils.PreferenceUtils;
import com.torsavik.cxwblelight.utils.ScreenUtils;
import com.torsavik.cxwblelight.utils.Utils;
import com.iflytek.cloud.SpeechUtility;

public class App extends Application {

    private static byte[] mAndroidId;          // 当前设备ID
    private static Context mContext;
    private static Context mApplication;

    public static int SCREEN_WIDTH = -1;
    public static int SCREEN_HEIGHT = -1;
    public static int DIMEN_DPI = -1;
    public static float DIMEN_RATE = -1.0F;

    public static String APP_ID = "YOUR_IFLYTEK_APP_ID";    // 讯飞语音ID

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = getApplicationContext();
        // Both start as the application context, but setContext may later replace mContext while
        // mApplication stays fixed.
        mContext = getApplicationContext();

        // 调用Utils工具
        Utils.init(this);

        // 添加数据库信息
        DaoManager.getInstance().init(mContext);

        // 获取Android唯一ID
        initAndroidId();

        // 获取屏幕尺寸
        getScreenSize();

        // 初始化讯飞语音
        SpeechUtility.createUtility(this, "appid=" + APP_ID);
    }

    public void getScreenSize() {

        DIMEN_RATE = ScreenUtils.getScreenDensity();
        DIMEN_DPI = ScreenUtils.getScreenDensityDpi();
        SCREEN_WIDTH = ScreenUtils.getScreenWidth(getApplicationContext());
        SCREEN_HEIGHT = ScreenUtils.getScreenHeight(getApplicationContext());
        // Swapping keeps SCREEN_WIDTH as the shorter side whatever the orientation at launch, e.g.
        // 1920x1080 becomes width 1080, height 1920.
        if (SCREEN_WIDTH > SCREEN_HEIGHT) {
            int temp = SCREEN_HEIGHT;
            SCREEN_HEIGHT = SCREEN_WIDTH;
            SCREEN_WIDTH = temp;
        }
    }

    /**
     * initAndroidId 获取ANDROID_ID
     */
    private void initAndroidId() {
        String id = PreferenceUtils.getString("ANDROID_ID");
        // Generated only on first run, then reread from preferences, so the id stays stable across
        // launches; ids shorter than six characters fall back to "FFFFFF".
        if (id.length() == 0) {
            String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            androidId += Build.SERIAL;
            if (androidId.length() < 6) {
                id = "FFFFFF";
            } else {
                id = androidId.substring(0, 6);
            }
            PreferenceUtils.put("ANDROID_ID", id);
        }
        // The stored six characters are parsed as hex, e.g. "a1b2c3" gives 0xA1B2C3 and bytes
        // {0xA1, 0xB2, 0xC3}, most significant first; a non-hex character makes valueOf throw.
        int idInt = Integer.valueOf(id, 16);
        mAndroidId = new byte[]{(byte)((idInt & 0xFF0000) >> 16), (byte)((idInt & 0x00FF00) >> 8), (byte)(idInt & 0x0000FF)};
    }

    /**
     * 获取Application上下文
     *
     * @return Context
     */
    public static Context getApplication() {
        return mApplication;
    }

    /**
     * 获取上下文
     *
     * @return Context
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * 设置上下文
     *
     * @param context
     */
    public static void setContext(Context context) {
        // Replaces only the value returned by getContext; getApplication is unaffected.
        mContext = context;
    }

    /**
     * 获取ANDROID_ID相关信息
     *
     * @return
     */
    public static byte[] getAndroidId() {
        return mAndroidId;
    }

}
