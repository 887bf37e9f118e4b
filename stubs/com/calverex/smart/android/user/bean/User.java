// Stand-in for the device-cloud SDK's user record (the SDK can't be had).
package com.calverex.smart.android.user.bean;

public class User {
    private final String email;

    public User(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
