/*
 * Hosts a WebView created in code, shows the "title" extra as its title and loads the "url" extra.
 * The plain WebViewClient keeps link navigation inside this view. Both the system back button and
 * the title arrow go through onBackPressed, which steps back through the page history first and
 * closes the activity only when no history is left.
 */
package com.lantelio.pet.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantelio.pet.R;
import com.lantelio.pet.deletages.WebDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.StatusBarUtil;

/**
 * A web page ("url") under a title ("title"); links open in the same view, and back goes back
 * through the pages before it leaves.
 */
public class WebViewActivity extends ActivityPresenter<WebDelegate> {
    private WebView mWebView;

    @Override
    protected Class<WebDelegate> getDelegateClass() {
        return WebDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) viewDelegate.get(R.id.title_center_tv)).setText(getIntent().getStringExtra("title"));
        mWebView = new WebView(this);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Height 0 with weight 1 makes the web view take all the space left over in the content
        // layout.
        viewDelegate.mContentLl.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(v -> onBackPressed(), R.id.title_left_iv);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
