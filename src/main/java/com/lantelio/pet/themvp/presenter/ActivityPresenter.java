package com.lantelio.pet.themvp.presenter;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lantelio.base.config.BaseConfig;
import com.lantelio.base.utils.LanguageManager;
import com.lantelio.pet.themvp.view.AppDelegate;

/**
 * A screen over its delegate: the delegate is made from getDelegateClass, its layout set as the
 * content, then initWidget and bindEvenListener run, all before onCreate returns.
 */
public abstract class ActivityPresenter<T extends AppDelegate> extends AppCompatActivity {
    protected T viewDelegate;

    public ActivityPresenter() {
        try {
            viewDelegate = getDelegateClass().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("create IDelegate error", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.create(getLayoutInflater(), null, savedInstanceState);
        setContentView(viewDelegate.getRootView());
        viewDelegate.initWidget();
        bindEvenListener();
    }

    protected void bindEvenListener() {
    }

    protected void initLanguage() {
        LanguageManager.languageSwitch(this, BaseConfig.language);
    }

    protected abstract Class<T> getDelegateClass();
}
