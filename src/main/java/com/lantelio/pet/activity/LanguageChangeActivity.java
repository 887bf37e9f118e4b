/*
 * Lets the user choose the app language from fifteen rows and applies it on save. ROWS and the
 * tick array built in tick are parallel: a row id's position in ROWS is the language index, and
 * the same position in the tick array holds that row's check mark, so both lists must keep the
 * same order. mLanguage holds the pending choice. Only the save button copies it into BaseConfig
 * and preferences, switches the locale, reloads base info and restarts MainActivity in a fresh
 * task. Leaving with the back arrow discards the choice.
 */
package com.lantelio.pet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lantelio.base.config.BaseConfig;
import com.lantelio.base.utils.LanguageManager;
import com.lantelio.base.utils.Preferences;
import com.lantelio.pet.R;
import com.lantelio.pet.deletages.LanguageChangeDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.WebDataUtils;

/**
 * Picks the app's language: a tap on a row ticks it, saving applies it, reloads the base info in
 * that language and brings the app back on the "my" tab.
 */
public class LanguageChangeActivity extends ActivityPresenter<LanguageChangeDelegate> implements View.OnClickListener {
    /**
     * A row's index in this array is the language number stored in BaseConfig.language and
     * preferences; e.g. a tap on english_rl, index 1, makes language 1 pending.
     */
    private static final int[] ROWS = {R.id.chinese_rl, R.id.english_rl, R.id.chinese_traditional_rl, R.id.japan_traditional_rl,
            R.id.spanish_traditional_rl, R.id.thailand_traditional_rl, R.id.italian_traditional_rl, R.id.russian_traditional_rl,
            R.id.german_traditional_rl, R.id.french_traditional_rl, R.id.kr_traditional_rl, R.id.nederlands_traditional_rl,
            R.id.polski_traditional_rl, R.id.portuguese_rl, R.id.srpski_rl};
    /**
     * Pending language index; it starts at the current BaseConfig.language and changes only
     * through tick.
     */
    private int mLanguage;

    @Override
    protected Class<LanguageChangeDelegate> getDelegateClass() {
        return LanguageChangeDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.mTitleCenter.setText(R.string.language);
        viewDelegate.mTitleRight.setText(R.string.save);
        tick(BaseConfig.language);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.title_right_tv);
        for (int row : ROWS) {
            viewDelegate.setOnClickListener(this, row);
        }
    }

    /**
     * Shows only the check mark at position language and hides the others with INVISIBLE rather
     * than GONE, so the rows keep their layout.
     */
    private void tick(int language) {
        mLanguage = language;
        ImageView[] ticks = {viewDelegate.mChineseIv, viewDelegate.mEnglishIv, viewDelegate.mChineseTranditionalIv,
                viewDelegate.mJapanTranditionalIv, viewDelegate.mSpanishTranditionalIv, viewDelegate.mThailandTranditionalIv,
                viewDelegate.mItalianTraditionalIv, viewDelegate.mRussianTraditionalIv, viewDelegate.mGermanTraditionalIv,
                viewDelegate.mFrenchTraditionalIv, viewDelegate.mKrTraditionalIv, viewDelegate.mNederlandsTraditionalIv,
                viewDelegate.mPolskiTraditionalIv, viewDelegate.mPortugueseIv, viewDelegate.mSrpskiIv};
        for (int i = 0; i < ticks.length; i++) {
            ticks[i].setVisibility(i == language ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_iv) {
            finish();
        } else if (v.getId() == R.id.title_right_tv) {
            BaseConfig.language = mLanguage;
            Preferences.setParam(this, "language", mLanguage);
            LanguageManager.languageSwitch(getApplicationContext(), mLanguage);
            WebDataUtils.getBaseAppInfo(true);
            // Clearing the task drops every activity built under the old locale, so the restarted
            // MainActivity and the screens after it inflate in the new language; the "whichFrom"
            // extra marks this restart as coming from the language page.
            Intent intent = new Intent(this, MainActivity.class).putExtra("whichFrom", "language");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            // Any other click is a language row, and its position in ROWS becomes the pending
            // language.
            for (int i = 0; i < ROWS.length; i++) {
                if (ROWS[i] == v.getId()) {
                    tick(i);
                }
            }
        }
    }
}
