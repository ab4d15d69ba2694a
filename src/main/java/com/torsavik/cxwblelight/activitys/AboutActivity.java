/*
 * Shows an about page for the app in an embedded browser. onCreate inflates the layout, sets the
 * title, then attaches an AgentWeb browser to the bound frame and loads the address that urlString
 * picks from the running package name. The back bar button first steps back through the web
 * history and closes the activity only when no earlier page is left.
 */
package com.torsavik.cxwblelight.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torsavik.cxwblelight.R;
import com.just.agentweb.AgentWeb;

public class AboutActivity extends BaseActivity {

    /**
     * Parent frame for the embedded browser; assigned by the generated binding class during
     * setContentView.
     */
    FrameLayout view;

    /**
     * Created once in onCreate and read by the back handler to walk the page history.
     */
    private AgentWeb mAgentWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // This is the BaseActivity overload that writes into the layout's titleTextView, so it
        // needs setContentView to have run first.
        setTitle(getString(R.string.about));

        // The view field is filled by ButterKnife inside setContentView, so this must run after it
        // or the parent would be null.
        mAgentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件
                .useDefaultIndicator(0xFF56C069)//设置进度条颜色
                .createAgentWeb()
                .ready()
                .go(urlString());



    }

    /**
     * Picks the about page by package name; any package not listed falls back to the first URL,
     * which is also the explicit result for com.torsavik.cxwblelight.
     */
    private String urlString(){

        String urlString = "https://url.vendor.example/zhijiasm/";

        // Matching is exact and case-sensitive: com.torsavik.bulletLightingZDTVR must match with
        // its capitals.
        String packageName = getPackageName();
        if (packageName.equals("com.torsavik.cxwblelight")) {
            urlString = "https://url.vendor.example/zhijiasm/";
        }else if (packageName.equals("com.torsavik.zhiguang")) {
            urlString = "https://url.vendor.example/zhiguangsm/";
        }else if (packageName.equals("com.torsavik.zhilian")) {
            urlString = "https://url.vendor.example/zhiliansm/";
        }else if (packageName.equals("com.torsavik.bulletLightingZDTVR")) {
            urlString = "https://url.vendor.example/zdtdescription/";
        }else if (packageName.equals("com.torsavik.zhichuang")){
            urlString = "https://url.vendor.example/zhichuangsm/";
        }else if (packageName.equals("com.torsavik.zhiliang")) {
            urlString = "https://url.vendor.example/zhiliangsm/";
        }else if (packageName.equals("com.torsavik.zhitong")) {
            urlString = "https://url.vendor.example/zhitongsm/";
        }else if (packageName.equals("com.torsavik.com.cxw.artlighting")) {
            urlString = "https://url.vendor.example/qunyism/";
        }  else if (packageName.equals("com.torsavik.brightlighting")) {
            urlString = "https://url.vendor.example/brightlighting/";
        }else if (packageName.equals("com.torsavik.evs")) {
            // This and the next branch use plain http rather than https.
            urlString = "http://url.vendor.example/evssm/";
        }else if (packageName.equals("com.torsavik.hilightpro")) {
            urlString = "http://url.vendor.example/hilightprosm/";
        }
        return urlString;

    }



    @Override
    public void onClickedBackBarButtonAction(View view) {

        // back() returns true when it used the press to go back a page; false means the first page
        // is showing, so the activity closes through back(null).
        if(!mAgentWeb.back()){
            back(null);
        }
    }
}
