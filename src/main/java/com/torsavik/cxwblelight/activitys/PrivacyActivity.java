/*
 * Shows one of two policy web pages in an embedded AgentWeb browser, chosen by the "pos" intent
 * extra, and lets the back bar button step back through web history before leaving the screen.
 */
package com.torsavik.cxwblelight.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torsavik.cxwblelight.R;
import com.torsavik.cxwblelight.macro.Macro;
import com.just.agentweb.AgentWeb;

public class PrivacyActivity extends BaseActivity {

    private AgentWeb mAgentWeb;

    FrameLayout view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // A missing extra defaults to 0, so the privacy policy title and page are shown; any other
        // value selects the user agreement.
        int pos = getIntent().getIntExtra("pos", 0);
        if (pos == 0)
            setTitle(getString(R.string.privacy_policy));
        else
            setTitle(getString(R.string.privacy_user_agreement));
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件
                .useDefaultIndicator(Color.parseColor("#56C069"))// 使用默认进度条,自定义进度条颜色
                .createAgentWeb()
                .ready()
                .go(urlString(pos));
    }

    /**
     * Follows the same rule as the title: 0 gives the page named after Macro.URL_APP_NAME, and
     * anything else gives the shared agreement page.
     */
    private String urlString(int pos) {
        if (pos == 0)
            return  "http://www.policy-host.example/app/web/policies/" + Macro.URL_APP_NAME + "_privacy_policy.html";
        else
            return "http://www.policy-host.example/app/web/policies/privacy_user_agreement.html";
    }

    @Override
    public void onClickedBackBarButtonAction(View view) {
        // back() reports whether the web view had a page to return to; only when it has none does
        // the activity itself close.
        if (!mAgentWeb.back()) {
            back(null);
        }
    }
}
