/* Stand-in for the fusion host SDK (not available here): the user entry, as IAdapterImpl implements and calls it. */
package com.dordavex.rh.adapter;

import android.app.Activity;

import com.dordavex.rh.entity.GameRoleInfo;
import com.dordavex.rh.listener.RHLoginListener;
import com.dordavex.rh.listener.RHLogoutLisenter;

import org.json.JSONObject;

public interface IUserAdapter {
    void login(Activity activity, RHLoginListener listener);

    void switchUser(Activity activity, String jsonStringArgs);

    void setLogoutLisenter(RHLogoutLisenter logoutLisenter);

    void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo);

    GameRoleInfo getGameRoleInfo();

    boolean loginResult(int code, String msg, JSONObject result);
}
