/*
 * Connects MainActivity's annotated view fields to views found by id in its layout, and clears
 * them again on unbind; MainActivity gets an instance through ButterKnife.bind and calls unbind in
 * onDestroy.
 */
package com.lantelio.pet.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantelio.pet.R;
import com.lantelio.pet.view.MaterialBadgeTextView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // With no root view given, lookups start from the window's decor view, so setContentView must
    // have run first.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so the layout must contain all ten ids.
    target.mMainFram = Utils.findRequiredViewAsType(source, R.id.main_fram, "field 'mMainFram'", FrameLayout.class);
    target.mHomeIv = Utils.findRequiredViewAsType(source, R.id.home_iv, "field 'mHomeIv'", ImageView.class);
    target.mNewsIv = Utils.findRequiredViewAsType(source, R.id.news_iv, "field 'mNewsIv'", ImageView.class);
    target.mMyIv = Utils.findRequiredViewAsType(source, R.id.my_iv, "field 'mMyIv'", ImageView.class);
    target.mWebIv = Utils.findRequiredViewAsType(source, R.id.web_iv, "field 'mWebIv'", ImageView.class);
    target.mHomeLl = Utils.findRequiredViewAsType(source, R.id.home_ll, "field 'mHomeLl'", RelativeLayout.class);
    target.mNewsLl = Utils.findRequiredViewAsType(source, R.id.news_ll, "field 'mNewsLl'", RelativeLayout.class);
    target.mMyLl = Utils.findRequiredViewAsType(source, R.id.my_ll, "field 'mMyLl'", RelativeLayout.class);
    target.mWebLl = Utils.findRequiredViewAsType(source, R.id.web_ll, "field 'mWebLl'", RelativeLayout.class);
    target.mNewBtv = Utils.findRequiredViewAsType(source, R.id.new_btv, "field 'mNewBtv'", MaterialBadgeTextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // The target is cleared first, so a second unbind throws instead of running again; each field
    // is then set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainFram = null;
    target.mHomeIv = null;
    target.mNewsIv = null;
    target.mMyIv = null;
    target.mWebIv = null;
    target.mHomeLl = null;
    target.mNewsLl = null;
    target.mMyLl = null;
    target.mWebLl = null;
    target.mNewBtv = null;
  }
}
