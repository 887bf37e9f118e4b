/*
 * Binds the account page built from fragment_my, which shows the user image, name, email, language
 * and version. It also makes the account-area row visible and gives the top block its background
 * color. Everything else, such as text, the red dot and click handling, is left to the owning
 * fragment through the public fields.
 */
package com.lantelio.pet.deletages;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class MyFragmentDelegate extends AppDelegate {

    public ImageView mUserIv;
    public ImageView mRedDotIv;

    public TextView mUserNameTv;
    public TextView mUserEmailTv;
    public TextView mAccountUserName;
    public TextView mLanguageTv;
    public TextView mVersionTv;
    public ImageView mThreeLoginIv;
    public RelativeLayout mAccountRl;
    public RelativeLayout mRlTopBg;
    public RelativeLayout mShareDevRl;
    public RelativeLayout mAccountAreaRl;
    public TextView mAccountAreaTv;

    @Override
    public void initWidget() {
        super.initWidget();
        mUserIv = (ImageView)get(R.id.user_iv);
        mUserNameTv = (TextView)get(R.id.user_name_tv);
        mUserEmailTv = (TextView)get(R.id.user_email_tv);
        mAccountUserName = (TextView)get(R.id.account_user_name);
        mLanguageTv = (TextView)get(R.id.language_tv);
        mVersionTv = (TextView)get(R.id.version_tv);
        mThreeLoginIv = (ImageView)get(R.id.three_login_iv);
        mAccountRl = (RelativeLayout)get(R.id.account_rl);
        // The top background container is looked up by iv_rl and kept as mRlTopBg.
        mRlTopBg = (RelativeLayout)get(R.id.iv_rl);
        mShareDevRl = (RelativeLayout)get(R.id.share_dev_rl);
        mAccountAreaRl = (RelativeLayout)get(R.id.account_area_rl);
        mAccountAreaTv = (TextView)get(R.id.account_area_tv);
        // The account-area row is forced visible here whatever the layout sets.
        mAccountAreaRl.setVisibility(View.VISIBLE);
        // setBackgroundResource accepts a color resource and replaces any background the layout
        // gave iv_rl.
        mRlTopBg.setBackgroundResource(R.color.hagen_my_top_bg);
        // The red dot view is assigned last but is independent of the steps above.
        mRedDotIv = (ImageView)get(R.id.red_dot_iv);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_my;
    }
}
