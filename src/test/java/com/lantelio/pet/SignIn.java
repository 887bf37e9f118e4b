package com.lantelio.pet;

import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;

/** Signs in to the stand-in cloud; the first sign-in of an email makes its account. */
public final class SignIn {
    private SignIn() {
    }

    public static void as(String email, String password) {
        ThingHomeSdk.getUserInstance().loginWithEmail("86", email, password, new ILoginCallback() {
            public void onSuccess(User user) {
            }

            public void onError(String code, String error) {
            }
        });
    }
}
