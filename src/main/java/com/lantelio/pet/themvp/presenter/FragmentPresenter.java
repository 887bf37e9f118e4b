/*
 * Builds its delegate by reflection at construction and has it inflate the fragment's view in
 * onCreateView. In onViewCreated, once the view exists, it runs the delegate's initWidget and then
 * the subclass's bindEvenListener. Subclasses that override onViewCreated must call super before
 * touching viewDelegate's views.
 */
package com.lantelio.pet.themvp.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lantelio.pet.themvp.view.AppDelegate;

/**
 * A fragment over its delegate: the delegate's layout is the fragment's view, and initWidget and
 * bindEvenListener run in onViewCreated.
 */
public abstract class FragmentPresenter<T extends AppDelegate> extends Fragment {
    protected T viewDelegate;

    public FragmentPresenter() {
        try {
            // Runs in the base constructor before subclass fields are set, so getDelegateClass
            // must return a class literal. The delegate needs an accessible no-arg constructor, or
            // construction throws a RuntimeException.
            viewDelegate = getDelegateClass().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("create IDelegate error", e);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        viewDelegate.create(inflater, container, savedInstanceState);
        return viewDelegate.getRootView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewDelegate.initWidget();
        bindEvenListener();
    }

    protected void bindEvenListener() {
    }

    protected abstract Class<T> getDelegateClass();
}
