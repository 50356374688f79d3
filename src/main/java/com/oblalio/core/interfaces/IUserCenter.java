/*
 * User-center contract: init, show or hide a floating window, forward activity results, release,
 * register a logout callback, and sync user info. Every method except init and setUserInfo
 * declares throws Exception, so callers must handle a checked exception.
 */
package com.oblalio.core.interfaces;

import android.content.Context;
import android.content.Intent;

import com.oblalio.core.common.bean.UnionUserInfo;

public interface IUserCenter {

    /**
     * 初始化
     */
    void init(Context context);

    /**
     * 显示悬浮框
     */
    void showFloatWindow(Context context) throws Exception;

    /**
     * 隐藏悬浮框
     */
    void hideFloatWindow(Context context) throws Exception;

    /**
     * 处理回调
     */
    void onActivityResult(int requestCode, int resultCode, Intent data) throws Exception;

    /**
     * 释放
     */
    void release() throws Exception;

    /**
     * 注册退出登录的回调
     */
    void registerLogoutCallback(UnionCallBack callBack) throws Exception;

    /**
     * 同步用户信息
     */
    void setUserInfo(UnionUserInfo userInfo);
}
