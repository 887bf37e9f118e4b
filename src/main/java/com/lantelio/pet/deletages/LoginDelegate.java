/*
 * Exposes the login form's e-mail and password fields, found by id in initWidget; both are null
 * until that call.
 */
package com.lantelio.pet.deletages;

import android.widget.EditText;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

/**
 * The login: e-mail, password, the login button and the forgot-password link.
 */
public class LoginDelegate extends AppDelegate {
    public EditText mEmailEdit;
    public EditText mPasswordEdit;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Other code reads the text from these EditTexts; nothing here checks or trims it.
        mEmailEdit = get(R.id.email_edit);
        mPasswordEdit = get(R.id.password_edit);
    }
}
