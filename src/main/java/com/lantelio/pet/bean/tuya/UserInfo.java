package com.lantelio.pet.bean.tuya;

/**
 * The logged-in user, stored with Preferences as "mainLoginBean".
 */
public class UserInfo {
    private String email;
    private boolean thirdLogin;

    public UserInfo(String email, boolean thirdLogin) {
        this.email = email;
        this.thirdLogin = thirdLogin;
    }

    public boolean isThirdLogin() {
        return thirdLogin;
    }
}
