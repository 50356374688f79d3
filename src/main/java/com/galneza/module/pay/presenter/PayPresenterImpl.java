/*
 * Turns each recharge-page action into one post to the pay server, using the inherited post,
 * params and gson, and turns each answer into one PayView callback. State 1 counts as success
 * throughout. Any other state sends msg to onPayFailed, except that onBalanceLoaded and
 * onCouponsLoaded get a null bean instead. Platform-coin and voucher payments share payAnswered.
 * WeChat app pay and mini-program pay both post api 14 but read its data into different beans. The
 * constructor registers itself on the view, so the view must accept setPresenter before any
 * request.
 */
package com.galneza.module.pay.presenter;

import android.app.Activity;

import com.galneza.module.pay.contract.PayPresenter;
import com.galneza.module.pay.contract.PayView;
import com.galneza.pay.SjyxPaymentInfo;
import com.galneza.remote.bean.BalanceInfo;
import com.galneza.remote.bean.CouponResult;
import com.galneza.remote.bean.MiniProgramPayInfo;
import com.galneza.remote.bean.PayType;
import com.galneza.remote.bean.WxPayOrder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * The recharge page's requests: pay config (api 10), balance (15), coupons (26), platform coin
 * (17), voucher (23) and WeChat orders (14), each ending in one callback of the page.
 */
public class PayPresenterImpl extends BasePresenter implements PayPresenter {
    private final PayView view;

    public PayPresenterImpl(PayView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override public void loadPayConfig(Activity activity, String type, String payExtra, SjyxPaymentInfo payment) {
        Map<String, Object> params = params(payment, null);
        params.put("type", type);
        params.put("pay_extra", payExtra);
        post(10, params, (state, msg, data) -> {
            // A state other than 1 goes to onPayFailed; only a successful answer without pay types
            // reaches showEmptyTips.
            if (state != 1) {
                view.onPayFailed(msg);
                return;
            }
            // Only the paytypes array is parsed; the whole data object still reaches the view as
            // text in onPayTypesLoaded.
            List<PayType> payTypes = gson.fromJson(data.getAsJsonObject().get("paytypes"),
                    new TypeToken<List<PayType>>() { }.getType());
            // Gson gives null for a missing array and an empty list for []; both show msg as a tip
            // rather than a failure.
            if (payTypes == null || payTypes.isEmpty()) {
                view.showEmptyTips(msg);
            } else {
                view.onPayTypesLoaded(data.toString(), payTypes);
            }
        });
    }

    @Override public void loadBalance(SjyxPaymentInfo payment, String type) {
        Map<String, Object> params = params(payment, null);
        params.put("type", type);
        // On any state but 1 the view gets null and no message, so onBalanceLoaded must accept
        // null.
        post(15, params, (state, msg, data) ->
                view.onBalanceLoaded(state == 1 ? gson.fromJson(data, BalanceInfo.class) : null));
    }

    @Override public void loadCoupons(Activity activity, SjyxPaymentInfo payment) {
        // msg is passed in both cases; the result is null when state is not 1.
        post(26, params(payment, null), (state, msg, data) ->
                view.onCouponsLoaded(state == 1 ? gson.fromJson(data, CouponResult.class) : null, msg));
    }

    @Override public void payWithPlatformCoin(PayType payType, SjyxPaymentInfo payment) {
        post(17, params(payment, payType), this::payAnswered);
    }

    @Override public void payWithVoucher(SjyxPaymentInfo payment) {
        post(23, params(payment, null), this::payAnswered);
    }

    /**
     * Shared answer of apis 17 and 23, and a state-1 answer must carry a boolean paid field. For
     * example {"paid":false} calls onPayPending(msg), true calls onPayFinished(msg), and any other
     * state calls onPayFailed.
     */
    private void payAnswered(int state, String msg, JsonElement data) {
        if (state != 1) {
            view.onPayFailed(msg);
        } else if (data.getAsJsonObject().get("paid").getAsBoolean()) {
            view.onPayFinished(msg);
        } else {
            view.onPayPending(msg);
        }
    }

    @Override public void requestWxPay(PayType payType, SjyxPaymentInfo payment) {
        post(14, params(payment, payType), (state, msg, data) -> {
            if (state == 1) {
                view.payByWx(gson.fromJson(data, WxPayOrder.class));
            } else {
                view.onPayFailed(msg);
            }
        });
    }

    @Override public void requestMiniProgramPay(PayType payType, SjyxPaymentInfo payment) {
        // Same api 14 as requestWxPay, but the data maps onto the inner Data fields and is wrapped
        // in a new MiniProgramPayInfo before it reaches the view.
        post(14, params(payment, payType), (state, msg, data) -> {
            if (state == 1) {
                MiniProgramPayInfo info = new MiniProgramPayInfo();
                info.data = gson.fromJson(data, MiniProgramPayInfo.Data.class);
                view.launchMiniProgram(info);
            } else {
                view.onPayFailed(msg);
            }
        });
    }
}
