package com.lantelio.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Wi-Fi credentials and pairing token handed to a search screen.
 */
public class WifiInfoBean implements Parcelable {
    private String ssid;
    private String psd;
    private boolean ischeck;
    private String token;

    public WifiInfoBean() {
    }

    protected WifiInfoBean(Parcel in) {
        ssid = in.readString();
        psd = in.readString();
        ischeck = in.readByte() != 0;
        token = in.readString();
    }

    public static final Creator<WifiInfoBean> CREATOR = new Creator<WifiInfoBean>() {
        @Override
        public WifiInfoBean createFromParcel(Parcel in) {
            return new WifiInfoBean(in);
        }

        @Override
        public WifiInfoBean[] newArray(int size) {
            return new WifiInfoBean[size];
        }
    };

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPsd() {
        return psd;
    }

    public void setPsd(String psd) {
        this.psd = psd;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
        dest.writeString(psd);
        dest.writeByte((byte) (ischeck ? 1 : 0));
        dest.writeString(token);
    }
}
