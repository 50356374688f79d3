/*
 * Keeps one process-wide holder for the current user info, created eagerly at class load and
 * reached through getInstance.
 */
package com.oblalio.core.usercenter;

import com.oblalio.core.common.bean.UnionUserInfo;

public class UserManager {
    private static UserManager instance = new UserManager();

    private UnionUserInfo mUserInfo;

    private UserManager() {
        //不让外部类初始化
    }

    public static UserManager getInstance() {
        return instance;
    }


    /**
     * 获取用户信息
     *
     * @return
     */
    public UnionUserInfo getUserInfo() {
        // getUserInfo never returns null: a missing or null-set value is replaced by a fresh empty
        // UnionUserInfo on first read, and that object is kept.
        if (mUserInfo == null) {
            mUserInfo = new UnionUserInfo();
        }
        return mUserInfo;
    }

    /**
     * 设置用户信息
     *
     * @param userInfo
     */
    public void setUserInfo(UnionUserInfo userInfo) {
        mUserInfo = userInfo;
    }
}
