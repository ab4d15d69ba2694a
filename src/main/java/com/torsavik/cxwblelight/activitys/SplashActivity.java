/*
 * Launch screen that passes the package name to Macro, fixes the screen orientation, runs a
 * one-time database update, then moves on to MainActivity. On the first run it shows a privacy
 * dialog whose links open PrivacyActivity and whose agree and disagree buttons both continue at
 * once; later runs continue after 600 ms. The hand-off goes through mHandler, which starts
 * MainActivity with a fade and finishes the splash screen.
 */
package com.torsavik.cxwblelight.activitys;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.torsavik.cxwblelight.R;
import com.torsavik.cxwblelight.core.db.DBGroup;
import com.torsavik.cxwblelight.core.db.dao.DaoMaster;
import com.torsavik.cxwblelight.dialog.PrivacyDialog;
import com.torsavik.cxwblelight.macro.Macro;
import com.torsavik.cxwblelight.utils.PreferenceUtils;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Done before the dialog can open PrivacyActivity, whose page address uses a Macro value.
        Macro.setUrlAppName(getPackageName());
        setOrientation();
        updateDB();
        // The count is written as 1 before the dialog is shown, so the dialog appears on one
        // launch only, whichever button is pressed, or even if none is.
        if (PreferenceUtils.getInt("RUN_COUNT") == 0) {
            PreferenceUtils.put("RUN_COUNT", 1);
            new PrivacyDialog(this).setTitleText(getString(R.string.privacy_tip))
                    .setContentText(getString(R.string.privacy_msg))
                    .setCancelText(getString(R.string.privacy_disagree))
                    .setConfirmText(getString(R.string.privacy_agree))
                    .setPrivacyClickableSpan(new PrivacyDialog.OnClickableSpan() {
                        @Override
                        public void onClick(PrivacyDialog pDialog) {
                            Intent intent =new Intent(SplashActivity.this, PrivacyActivity.class);
                            intent.putExtra("pos", 0);
                            startActivity(intent);
                        }
                    }).setUserClickableSpan(new PrivacyDialog.OnClickableSpan() {
                @Override
                public void onClick(PrivacyDialog pDialog) {
                    Intent intent =new Intent(SplashActivity.this, PrivacyActivity.class);
                    intent.putExtra("pos", 1);
                    startActivity(intent);
                }
            })
                    .setCancelClickListener(new PrivacyDialog.OnClickListener() {
                        @Override
                        public void onClick(PrivacyDialog pDialog) {
                            // Disagreeing does not stop the app: like confirm, it posts message 0
                            // with no delay and proceeds to MainActivity.
                            mHandler.sendEmptyMessageDelayed(0, 0);
                        }
                    })
                    .setConfirmClickListener(new PrivacyDialog.OnClickListener() {
                        @Override
                        public void onClick(PrivacyDialog pDialog) {
                            mHandler.sendEmptyMessageDelayed(0, 0);
                        }
                    }).show();
        } else
            mHandler.sendEmptyMessageDelayed(0, 600);
    }

    /**
     * Ignores the message contents, so any message posted here leads to MainActivity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //进入MainActivity
            Intent intent = new Intent();
            intent.setClass(SplashActivity.this, MainActivity.class);
            SplashActivity.this.startActivity(intent);
            //淡入淡出
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            //结束当前界面
            finish();
        }
    };

    private void setOrientation() {
        // Only API level 26 exactly gets an unspecified orientation; every other level is locked
        // to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void updateDB() {
        // Runs DBGroup.updateDB() only while no schemaVersion is stored, then records the schema version so it is
        // not repeated.
        if (PreferenceUtils.getInt("schemaVersion") == 0) {
            DBGroup.updateDB();
            PreferenceUtils.put("schemaVersion", DaoMaster.SCHEMA_VERSION);
        }
    }
}
