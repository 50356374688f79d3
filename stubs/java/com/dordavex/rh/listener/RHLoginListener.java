/* Stand-in for the fusion host SDK (not available here): a listener the game hands in, as IAdapterImpl implements and calls it. */
package com.dordavex.rh.listener;

import com.dordavex.rh.entity.RHUserInfo;

public interface RHLoginListener {
    void onSuccess(RHUserInfo userInfo);
}
