/*
 * Binds the web-content page. It exposes only the content container, into which the owner places
 * the page view.
 */
package com.lantelio.pet.deletages;

import android.widget.LinearLayout;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class WebDelegate extends AppDelegate {

    public LinearLayout mContentLl;

    @Override
    public void initWidget() {
        super.initWidget();
        // This stays null until initWidget has run.
        mContentLl = (LinearLayout) get(R.id.content_ll);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_web;
    }
}
