/* Stand-in for the fusion host SDK (not available here): the pay entry, as IAdapterImpl implements and calls it. */
package com.dordavex.rh.adapter;

import android.app.Activity;

import com.dordavex.rh.entity.GameRoleInfo;
import com.dordavex.rh.listener.RHPayLisenter;
import com.galneza.pay.SjyxPaymentInfo;

import org.json.JSONObject;

public interface IPayAdapter {
    void pay(Activity activity, JSONObject data, SjyxPaymentInfo payInfo, GameRoleInfo roleInfo, RHPayLisenter listener);
}
