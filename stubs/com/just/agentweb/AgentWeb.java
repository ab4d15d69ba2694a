/*
 * Stand-in for AgentWeb (com.just.agentweb), which no registry serves in a usable form: a plain
 * WebView in the given parent, with only the members this app calls.
 */
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AgentWeb {

    private final Activity mActivity;
    private ViewGroup mParent;
    private ViewGroup.LayoutParams mLayoutParams;
    private WebView mWebView;

    private AgentWeb(Activity activity) {
        mActivity = activity;
    }

    public static AgentWeb with(Activity activity) {
        return new AgentWeb(activity);
    }

    public AgentWeb setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        mParent = parent;
        mLayoutParams = layoutParams;
        return this;
    }

    /**
     * The progress indicator colour; this stand-in shows no indicator.
     */
    public AgentWeb useDefaultIndicator(int color) {
        return this;
    }

    public AgentWeb createAgentWeb() {
        // JavaScript stays off in this plain WebView; the library's default settings turn it on.
        mWebView = new WebView(mActivity);
        // Links open inside the web view, so back can walk them.
        mWebView.setWebViewClient(new WebViewClient());
        mParent.addView(mWebView, mLayoutParams);
        return this;
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        mWebView.loadUrl(url);
        return this;
    }

    /**
     * Goes back one page; false when there is no page to go back to.
     */
    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }
}
