/*
 * Binds the language-selection screen. Each supported language has an ImageView, and every one
 * except English also has a RelativeLayout row, so English has no row field to hide or click.
 * initWidget fills all the fields and then hides five rows, so the user sees only the remaining
 * languages. The owning screen attaches click handling and decides which ImageView to show for the
 * current language.
 */
package com.lantelio.pet.deletages;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class LanguageChangeDelegate extends AppDelegate {

    /**
     * The three title bar views are exposed so the owner can set the back action, the title and
     * the right-hand text.
     */
    public ImageView mTitleLeft;
    public TextView mTitleCenter;
    public TextView mTitleRight;
    public ImageView mChineseIv;
    public ImageView mEnglishIv;
    public ImageView mChineseTranditionalIv;
    public ImageView mJapanTranditionalIv;
    public ImageView mSpanishTranditionalIv;
    public ImageView mThailandTranditionalIv;
    public ImageView mItalianTraditionalIv;
    public ImageView mRussianTraditionalIv;
    public ImageView mGermanTraditionalIv;
    public ImageView mFrenchTraditionalIv;
    public ImageView mNederlandsTraditionalIv;
    public ImageView mKrTraditionalIv;
    public ImageView mPolskiTraditionalIv;
    public ImageView mPortugueseIv;
    public ImageView mSrpskiIv;
    public RelativeLayout mChineseRl;
    public RelativeLayout mChineseTraditionalRl;
    public RelativeLayout mJapanTraditionalRl;
    public RelativeLayout mSpanishTraditionalRl;
    public RelativeLayout mThailandTraditionalRl;
    public RelativeLayout mItalianTraditionalRl;
    public RelativeLayout mRussianTraditionalRl;
    public RelativeLayout mGermanTraditionalRl;
    public RelativeLayout mFrenchTraditionalRl;
    public RelativeLayout mKrTraditionalRl;
    public RelativeLayout mNederlandsTraditionalRl;
    public RelativeLayout mPolskiTraditionalRl;
    public RelativeLayout mPortugueseRl;
    public RelativeLayout mSrpskiRl;

    @Override
    public void initWidget() {
        super.initWidget();

        // Casts must match the layout's widget classes for these ids, or a ClassCastException is
        // thrown.
        mTitleLeft = (ImageView)get(R.id.title_left_iv);
        mTitleCenter = (TextView)get(R.id.title_center_tv);
        mTitleRight = (TextView)get(R.id.title_right_tv);
        mChineseIv = (ImageView)get(R.id.chinese_iv);
        mEnglishIv = (ImageView)get(R.id.english_iv);
        mChineseTranditionalIv = (ImageView)get(R.id.chinese_traditional_iv);
        mJapanTranditionalIv = (ImageView)get(R.id.japan_traditional_iv);
        mSpanishTranditionalIv = (ImageView)get(R.id.spanish_traditional_iv);
        mThailandTranditionalIv = (ImageView)get(R.id.thailand_traditional_iv);
        mItalianTraditionalIv = (ImageView)get(R.id.italian_traditional_iv);
        mRussianTraditionalIv = (ImageView)get(R.id.russian_traditional_iv);
        mGermanTraditionalIv = (ImageView)get(R.id.german_traditional_iv);
        mFrenchTraditionalIv = (ImageView)get(R.id.french_traditional_iv);
        mNederlandsTraditionalIv = (ImageView)get(R.id.nederlands_traditional_iv);
        mKrTraditionalIv = (ImageView)get(R.id.kr_traditional_iv);
        mPolskiTraditionalIv = (ImageView)get(R.id.polski_traditional_iv);
        mPortugueseIv = (ImageView)get(R.id.portuguese_iv);
        mSrpskiIv = (ImageView)get(R.id.srpski_iv);
        // Row containers; English has no row field, so its row cannot be hidden or reached through
        // this delegate.
        mChineseRl = (RelativeLayout)get(R.id.chinese_rl);
        mChineseTraditionalRl = (RelativeLayout)get(R.id.chinese_traditional_rl);
        mJapanTraditionalRl = (RelativeLayout)get(R.id.japan_traditional_rl);
        mSpanishTraditionalRl = (RelativeLayout)get(R.id.spanish_traditional_rl);
        mThailandTraditionalRl = (RelativeLayout)get(R.id.thailand_traditional_rl);
        mItalianTraditionalRl = (RelativeLayout)get(R.id.italian_traditional_rl);
        mRussianTraditionalRl = (RelativeLayout)get(R.id.russian_traditional_rl);
        mGermanTraditionalRl = (RelativeLayout)get(R.id.german_traditional_rl);
        mFrenchTraditionalRl = (RelativeLayout)get(R.id.french_traditional_rl);
        mKrTraditionalRl = (RelativeLayout)get(R.id.kr_traditional_rl);
        mNederlandsTraditionalRl = (RelativeLayout)get(R.id.nederlands_traditional_rl);
        mPolskiTraditionalRl = (RelativeLayout)get(R.id.polski_traditional_rl);
        mPortugueseRl = (RelativeLayout)get(R.id.portuguese_rl);
        mSrpskiRl = (RelativeLayout)get(R.id.srpski_rl);

        // GONE removes these rows from the layout entirely, so the remaining rows close up with no
        // gap. The five hidden rows are traditional Chinese, Thailand, Russian, Kr and Srpski.
        // Their ImageView fields are still assigned, so code that updates them runs without error
        // but shows nothing. To offer one of these languages again, its row must be made visible
        // after initWidget.
        mChineseTraditionalRl.setVisibility(View.GONE);
        mThailandTraditionalRl.setVisibility(View.GONE);
        mRussianTraditionalRl.setVisibility(View.GONE);
        mKrTraditionalRl.setVisibility(View.GONE);
        mSrpskiRl.setVisibility(View.GONE);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_language_change;
    }
}
