/*
 * Carries the game's app id through an intent extra as a Parcelable. writeToParcel writes the one
 * string and CREATOR reads it back in the same order, so the two must change together.
 */
package com.dordavex.blend.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the login page is opened for (intent extra "sj_login_info"): the game's app id.
 */
public class LoginInfo implements Parcelable {
    public static final Creator<LoginInfo> CREATOR = new Creator<LoginInfo>() {
        @Override
        public LoginInfo createFromParcel(Parcel in) {
            // Reads back the single string that writeToParcel wrote; a null appid comes back as
            // null.
            return new LoginInfo(in.readString());
        }

        @Override
        public LoginInfo[] newArray(int size) {
            return new LoginInfo[size];
        }
    };

    private final String appid;

    public LoginInfo(String appid) {
        this.appid = appid;
    }

    public String getAppid() {
        return appid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appid);
    }
}
