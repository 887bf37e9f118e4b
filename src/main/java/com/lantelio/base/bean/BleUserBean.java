package com.lantelio.base.bean;

import java.util.ArrayList;

/**
 * The BLE devices that an account has bound, stored with Preferences under the account.
 */
public class BleUserBean {
    private String account;
    private ArrayList<BleBean> bleBeans = new ArrayList<>();
    private ArrayList<String> macList = new ArrayList<>();

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public ArrayList<BleBean> getBleBeans() {
        return bleBeans;
    }

    public void setBleBeans(ArrayList<BleBean> bleBeans) {
        this.bleBeans = bleBeans;
    }

    public ArrayList<String> getMacList() {
        return macList;
    }

    public void setMacList(ArrayList<String> macList) {
        this.macList = macList;
    }

    public static class BleBean {
        private String name;
        private String mac;

        public BleBean(String name, String mac) {
            this.name = name;
            this.mac = mac;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMac() {
            return mac;
        }
    }
}
