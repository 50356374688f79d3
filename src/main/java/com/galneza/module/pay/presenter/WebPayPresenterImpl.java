/*
 * Chooses the pay server api from the payment's pay type with apiOf and posts the payment with
 * that pay type. It hands the answer's pay type and URL to WebPayView, or msg to onPayError when
 * state is not 1. The payment must already carry a pay type.
 */
package com.galneza.module.pay.presenter;

import com.galneza.config.AppConfig;
import com.galneza.module.pay.contract.WebPayPresenter;
import com.galneza.module.pay.contract.WebPayView;
import com.galneza.pay.SjyxPaymentInfo;
import com.galneza.remote.bean.PayType;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * Asks the pay server for the pay URL of the payment's pay type: primary (api 13), secondary (18),
 * WeChat (14), 49 app (19), mo9 (20), otherpay to otherpay3 (31-34).
 */
public class WebPayPresenterImpl extends BasePresenter implements WebPayPresenter {
    /**
     * The position in this list sets the api: otherpay is 31, otherpay3 is 34.
     */
    private static final List<String> OTHER_PAY = Arrays.asList("otherpay", "otherpay1", "otherpay2", "otherpay3");
    private final WebPayView view;

    public WebPayPresenterImpl(WebPayView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override public void requestPayUrl(SjyxPaymentInfo payment) {
        final PayType payType = payment.getPayType();
        post(apiOf(payType.getType()), params(payment, payType), (state, msg, data) -> {
            if (state != 1) {
                view.onPayError(msg);
                return;
            }
            JsonObject answer = data.getAsJsonObject();
            // Missing fields fall back: pay_type to the chosen type, url to null.
            view.handlePayUrl(answer.has("pay_type") ? answer.get("pay_type").getAsString() : payType.getType(),
                    answer.has("url") ? answer.get("url").getAsString() : null);
        });
    }

    /**
     * Checks run in order and the first match wins; any type matching none gets 13. Example:
     * "otherpay2" is index 2 in OTHER_PAY, so 31 + 2 = 33.
     */
    private static int apiOf(String type) {
        if (type.equals(AppConfig.secondaryPayType)) {
            return 18;
        } else if (type.equals(AppConfig.wechatPayType)) {
            return 14;
        } else if (type.equals("49app")) {
            return 19;
        } else if (type.equals("mo9")) {
            return 20;
        } else if (OTHER_PAY.contains(type)) {
            return 31 + OTHER_PAY.indexOf(type);
        }
        return 13;
    }
}
