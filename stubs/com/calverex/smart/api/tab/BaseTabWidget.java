// Stand-in for the device-cloud SDK's tab widget (the SDK can't be had): takes no click, keeps its fragment.
package com.calverex.smart.api.tab;

import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class BaseTabWidget implements ITabGetter {
    protected Fragment mFragment;

    public boolean onTabClick(View view) {
        return false;
    }

    public void updateCurrentFragment(Fragment fragment) {
        mFragment = fragment;
    }
}
