package com.dornemex.base.fragment;

import android.annotation.SuppressLint;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dornemex.base.R;

/**
 * Fragment around the WebView with id web_view in its layout: links open in place, the page
 * title goes to updateTitle, and back steps through the page history first.
 */
public abstract class BaseWebFragment extends BaseFragment {
    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        webView = mRootView.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                updateTitle(title);
            }
        });
    }

    public void updateTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
