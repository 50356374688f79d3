/* Stand-in for ByteDance's applog SDK (not on a served registry): the configuration TeaAgent starts with. */
package com.ss.android.common.applog;

import android.content.Context;

public class TeaConfig {
    private final Context mContext;
    private final String mAppName;
    private final String mChannel;
    private final int mAid;

    TeaConfig(Context context, String appName, String channel, int aid) {
        mContext = context;
        mAppName = appName;
        mChannel = channel;
        mAid = aid;
    }

    public Context getContext() {
        return mContext;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getChannel() {
        return mChannel;
    }

    public int getAid() {
        return mAid;
    }
}
