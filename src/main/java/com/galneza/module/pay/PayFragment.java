/*
 * Hosts the recharge screen: binds the views, asks a PayPresenter for pay config, balance and
 * coupons, and routes a tapped pay type to a PayTask. The constructor creates a PayPresenterImpl
 * with this view, and the presenter field is filled only through setPresenter; results come back
 * through PayView callbacks such as onPayTypesLoaded, onCouponsLoaded and payByWx. Every pay task
 * passes through runWithConfirm, which may show a protocol dialog first. The package-visible
 * fields (presenter, loadingDialog, coupon cache, checkbox) are shared with the listener and task
 * classes. The WeChat flows set wxPaying or pendingWxOrder so that onResume can resend an order or
 * ask whether payment finished.
 */
package com.galneza.module.pay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galneza.config.AppConfig;
import com.galneza.controller.SjyxSDK;
import com.galneza.module.BaseFragment;
import com.galneza.module.PayTask;
import com.galneza.module.pay.adapter.PayTypeAdapter;
import com.galneza.module.pay.contract.PayPresenter;
import com.galneza.module.pay.contract.PayView;
import com.galneza.module.pay.presenter.PayPresenterImpl;
import com.galneza.pay.SjyxPaymentInfo;
import com.galneza.remote.bean.BalanceInfo;
import com.galneza.remote.bean.Coupon;
import com.galneza.remote.bean.CouponResult;
import com.galneza.remote.bean.MiniProgramPayInfo;
import com.galneza.remote.bean.PayType;
import com.galneza.remote.bean.WxPayOrder;
import com.galneza.user.UserManager;
import com.galneza.utils.ResUtils;
import com.galneza.wight.ConfirmDialog;
import com.galneza.wight.LoadingDialog;
import com.galneza.wight.LoadingDialogBuilder;
import com.galneza.wight.ProtocolDialog;
import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.PayPlugin;
import com.swiftfintech.pay.bean.RequestMsg;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值页面
 */
public class PayFragment extends BaseFragment
    implements View.OnClickListener, PayView {

  private ImageView closeButton;
  private TextView amountText;
  private GridView gridView;
  private TextView payAmountText;
  private TextView infoText;
  private TextView discountText;
  /**
   * Package-visible so PayCouponClickListener can branch on it; applyCoupon keeps it checked
   * exactly while a coupon is applied.
   */
  CheckBox couponCheckBox;
  private View couponLayout;
  private View voucherLayout;
  private View payConfigLayout;
  private TextView emptyTipsText;
  private Button voucherButton;

  private com.galneza.user.UserInfo userInfo;
  /**
   * Created in onCreate; receives WeChat orders that carry an H5 URL, in payByWx and again in
   * onResume.
   */
  private com.galneza.utils.WxPayHelper payReceiver;

  /**
   * Balance text from onBalanceLoaded; showZeroBalanceTip compares it with "0".
   */
  private String balance;

  /**
   * Shared with payTypeAdapter: onPayTypesLoaded refills this same list instead of replacing it,
   * so the adapter keeps seeing the current types.
   */
  List<PayType> payTypes = new ArrayList<PayType>();
  private PayTypeAdapter payTypeAdapter;
  LoadingDialog loadingDialog;

  CouponDialog couponDialog;
  /**
   * Last coupon result and tips from onCouponsLoaded, replayed by PayCouponClickListener when the
   * checkbox is already checked.
   */
  CouponResult couponResult;
  String couponTips;
  PayPresenter presenter;

  /**
   * H5 WeChat order kept so onResume can pass it to payReceiver again while
   * AppConfig.wxH5PayPending is set.
   */
  private WxPayOrder pendingWxOrder;
  private ConfirmDialog confirmDialog;
  /**
   * True after an app WeChat request is sent in payByWx; the next onResume shows the completion
   * dialog and clears it.
   */
  private boolean wxPaying = false;
  /**
   * Number of onCouponsLoaded calls so far; the first call that brings a non-empty coupon list
   * does not open the dialog.
   */
  private int loadCount = 0;
  /**
   * Set when the user picks no coupon and never cleared in this class; it then forces the coupon
   * dialog on every load and is passed to CouponDialog.
   */
  private boolean noCoupon = false;
  private View moreLayout;
  private View linearLayout;

  public PayFragment() {
    new PayPresenterImpl(this);
  }

  /**
   * A null task is ignored. When the pay config asks for the protocol, a ProtocolDialog of kind 2
   * is shown and ProtocolConfirmListener holds the task; without an activity nothing runs at all.
   */
  protected void runWithConfirm(PayTask callback) {
    if (callback == null) {
      return;
    }

    if (AppConfig.sdkConfig.payConfig.showProtocol) {
      if (getActivity() != null) {
        ProtocolDialog paymentProtoDialog = new ProtocolDialog(getActivity(), 2);
        paymentProtoDialog.setListener(new ProtocolConfirmListener(this, callback));
        paymentProtoDialog.show();
      }
    } else {
      callback.run();
    }
  }

  /**
   * Subtracts the discount from the payment amount: amount 30 with a coupon of 30 gives 0, which
   * shows the voucher layout in place of the pay type area; with a coupon of 10 it shows "￥20.0"
   * and keeps the pay types.
   */
  private void updateAmount(int discount) {
    float payAmount = payment.getAmount() - discount;

    payAmountText.setText("￥" + payAmount);
    if (payAmount == 0) {
      voucherLayout.setVisibility(View.VISIBLE);
      payConfigLayout.setVisibility(View.GONE);
    } else {
      voucherLayout.setVisibility(View.GONE);
      payConfigLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Picks the task by PayType type, and for 49app also by mode: give and platform each get their
   * own task, any other 49app mode does nothing, and an unknown type only toasts the type's
   * message.
   */
  void dispatchPay(PayType payType) {
    if (payType == null) {
      return;
    }

    com.galneza.utils.LogUtils.debug("pay------" + payType.getChannel());

    if (AppConfig.primaryPayType.equals(payType.getType())) {
      runWithConfirm(new PrimaryPayTask(this, payType));
    } else if (AppConfig.secondaryPayType.equals(payType.getType())) {
      runWithConfirm(new SecondaryPayTask(this, payType));
    } else if ("49app".equals(payType.getType())) {
      if ("give".equals(payType.getMode())) {
        runWithConfirm(new GivePayTask(this, payType));
      } else if ("platform".equals(payType.getMode())) {
        runWithConfirm(new PayRechargeCallback(this, payType));
      }
    } else if (AppConfig.wechatPayType.equals(payType.getType())) {
      runWithConfirm(new WxPayTask(this, payType));
    } else if ("mo9".equals(payType.getType())) {
      runWithConfirm(new PayOrderCallback(this, payType));
    } else if ("otherpay".equals(payType.getType()) || "otherpay1".equals(
        payType.getType()) || "otherpay2".equals(payType.getType()) || "otherpay3".equals(payType.getType())) {
      runWithConfirm(new OtherPayCallback(this, payType));
    } else {
      showToast(payType.getMessage());
    }
  }

  /**
   * onPayTypesLoaded uses this to request the balance only when some type uses platform mode.
   */
  private boolean hasPlatformPay(List<PayType> payTypes) {
    for (PayType payType : payTypes) {
      if ("platform".equals(payType.getMode())) {
        return true;
      }
    }

    return false;
  }

  /**
   * Stores the coupon on payment, or null to clear it, and pushes the payment back through
   * updatePayment; the checkbox, discount text and pay amount follow the same choice.
   */
  private void applyCoupon(Coupon coupon) {
    if (coupon != null) {
      discountText.setText("-￥" + coupon.getAmount());
      updateAmount(coupon.getAmount());
      payment.setCoupon(coupon);
      couponCheckBox.setChecked(true);

      updatePayment(payment);
    } else {
      discountText.setText("");
      updateAmount(0);
      couponCheckBox.setChecked(false);
      payment.setCoupon(coupon);

      updatePayment(payment);
    }
  }

  /**
   * Falls back to the sj_coupon_default_tips string when no tips came back, and passes a null list
   * when no result has been loaded yet.
   */
  private void showCouponDialog() {
    List<Coupon> coupons = null;
    if (couponResult != null) {
      coupons = couponResult.getCoupons();
    }

    if (TextUtils.isEmpty(couponTips)) {
      couponTips = getResources().getString(ResUtils.getStringId(getActivity(), "sj_coupon_default_tips"));
    }

    couponDialog = CouponDialog.showDialog(noCoupon, payment, coupons, couponTips,
        getFragmentManager(), new CouponSelectListener(this));
  }

  /**
   * Uses the main app id and key as the pay ids before asking the presenter for the pay config;
   * the loading dialog stays dismissible while waiting.
   */
  private void loadConfig() {
    AppConfig.payAppId = AppConfig.appId;
    AppConfig.payAppKey = AppConfig.appKey;
    showLoading("正在加载...");
    loadingDialog.setDismissible(true);
    presenter.loadPayConfig(getActivity(), "0", AppConfig.payExtra, payment);
  }

  /**
   * Colors from index 5, the end of the five-character label, so for amount 30 only "￥30" is
   * orange.
   */
  private void updateAmountText() {
    String text = "充值金额：￥" + payment.getAmount();
    SpannableStringBuilder style = new SpannableStringBuilder(text);
    style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5a00")), 5, text.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    amountText.setText(style);
  }

  /**
   * Builds the dialog once and reuses it afterwards, replacing only its message;
   * LoadingDialogListener dismisses it on click.
   */
  final void showLoading(String text) {
    if (loadingDialog == null && getActivity() != null) {
      loadingDialog = new LoadingDialogBuilder(getActivity()).setCancelable(false).setMessage(text)
          .setTheme(ResUtils.getIdentifier(getActivity(), "Sj_MyDialog", "style"))
          .setListener(new LoadingDialogListener(this)).build();
      loadingDialog.show();
    } else {
      loadingDialog.setMessage(text);
      loadingDialog.show();
    }
  }

  /**
   * Lays the pay types out in one row: each cell is 100 dp plus 4 dp padding, so 3 types at
   * density 2.0 give a 624 px wide grid with 200 px columns.
   */
  private void setupGrid() {
    final int itemWidth = 100; // item宽度，单位:dp
    final int itemPadding = 4;

    int size = payTypes.size();
    DisplayMetrics dm = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    float density = dm.density;
    int gridWidth = (int) (size * (itemWidth + itemPadding) * density);

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridWidth,
        LinearLayout.LayoutParams.MATCH_PARENT);
    gridView.setLayoutParams(params);
    gridView.setColumnWidth((int) (itemWidth * density));
    gridView.setHorizontalSpacing(0);
    gridView.setStretchMode(GridView.NO_STRETCH);
    gridView.setNumColumns(size);
    gridView.setAdapter(payTypeAdapter);
  }

  /**
   * Shows the empty tips only when the balance text is exactly "0", and reports whether it did.
   */
  private boolean showZeroBalanceTip() {
    if ("0".equals(balance)) {
      emptyTipsText.setVisibility(View.VISIBLE);
      return true;
    } else {
      return false;
    }
  }

  /**
   * Does nothing when no dialog was built yet or it is already hidden.
   */
  private void hideLoading() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  @Override public void setPresenter(PayPresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * Caches the result, then opens the coupon dialog only when there are no coupons, the user chose
   * none, or this is not the first load; a first load that brings coupons just fills the cache.
   */
  @Override public void onCouponsLoaded(CouponResult result, String tips) {
    couponResult = result;
    couponTips = tips;
    hideLoading();
    if (result == null || result.getCoupons() == null
        || result.getCoupons().size() == 0
        || noCoupon
        || loadCount > 0) {
      showCouponDialog();
    }
    loadCount++;
  }

  /**
   * Builds a RequestMsg for a mini program payment from the returned token and program id, with
   * the wxappid value from MetaDataUtils as app id and program type 0, then starts it with
   * PayPlugin.unifiedH5Pay.
   */
  @Override public void launchMiniProgram(MiniProgramPayInfo info) {
    String miniProgramId = info.data.miniProgramId;
    RequestMsg msg = new RequestMsg();
    String appId = com.galneza.utils.MetaDataUtils.getString(getActivity(), "wxappid");
    msg.setTokenId(info.data.tokenId);
    msg.setAppId(appId);
    msg.setMiniProgramId(miniProgramId);
    msg.setMiniProgramType(0);
    msg.setTradeType(MainApplication.PAY_MINI_PROGRAM);

    com.galneza.utils.LogUtils.debug(
        "小程序原始id=" + miniProgramId + "\n" +
            "微信移动应用appid=" + appId + "\n" +
            "包名=" + getActivity().getPackageName() + "\n" +
            "小程序开发模式=0\n" +
            "RequestMsg数据打印=" + msg.toString());

    PayPlugin.unifiedH5Pay(getActivity(), msg);
  }

  /**
   * An order without an H5 URL goes to the WeChat app through the open SDK, with wxPaying set so
   * onResume asks for the result; an order with one is handed to payReceiver and kept in
   * pendingWxOrder for a later resend.
   */
  @Override public void payByWx(WxPayOrder order) {
    Log.v("kk", "payByWx------------------->");
    if (TextUtils.isEmpty(order.getH5Url())) {
      wxPaying = true;
      SjyxPaymentInfo.wxAppId = order.appId;
      IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), null);
      api.registerApp(order.appId);

      PayReq req = new PayReq();
      req.appId = order.appId;
      req.partnerId = order.partnerId;
      req.prepayId = order.prepayId;
      req.packageValue = order.packageValue;
      req.nonceStr = order.nonceStr;
      req.timeStamp = order.timeStamp;
      req.sign = order.sign;
      api.sendReq(req);
      hideLoading();
    } else {
      pendingWxOrder = order;
      payReceiver.pay(order);
      hideLoading();
    }
  }

  /**
   * A null coupon means the user chose none; noCoupon then stays set.
   */
  @Override public void onCouponSelected(Coupon coupon) {
    if (coupon == null) {
      noCoupon = true;
    }
    applyCoupon(coupon);
  }

  /**
   * Keeps the balance for showZeroBalanceTip and shows it in the info text; a null result changes
   * nothing.
   */
  @Override public void onBalanceLoaded(BalanceInfo balanceResult) {
    if (balanceResult != null) {
      balance = balanceResult.getBalance();
      infoText.setText(String.format("您当前拥有%s平台币", balanceResult.getBalance()));
      infoText.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Ends the pay page after the toast, as onPayFailed does.
   */
  @Override public void onPayFinished(String info) {
    hideLoading();
    showToast(info);
    getActivity().finish();
  }

  /**
   * Refills the shared list and rebuilds the grid, since its width and column count depend on the
   * number of types; the balance is requested with "1" only when a platform mode type is present.
   */
  @Override public void onPayTypesLoaded(String config, List<PayType> payTypes) {
    hideLoading();
    this.payTypes.clear();
    this.payTypes.addAll(payTypes);
    setupGrid();
    payTypeAdapter.notifyDataSetChanged();

    if (hasPlatformPay(payTypes)) {
      presenter.loadBalance(payment, "1");
    }
  }

  /**
   * Needs the views from onCreateView; binds the adapter to the shared payTypes list and shows the
   * full amount with no discount until a coupon is applied.
   */
  void initList() {
    payTypeAdapter = new PayTypeAdapter(getActivity(), payTypes);
    gridView.setAdapter(payTypeAdapter);
    gridView.setOnItemClickListener(new PayTypeClickListener(this));

    if (userInfo != null && userInfo.loggedIn) {
      String userName = userInfo.userName;
    } else {
      com.galneza.utils.LogUtils.info("请重新登录");
    }

    updateAmountText();
    updateAmount(0);
  }

  @Override public void onPayFailed(String reason) {
    hideLoading();
    showToast(reason);
    getActivity().finish();
  }

  protected void closePage() {
    if (getActivity() != null) {
      getActivity().finish();
    }
  }

  /**
   * Called by ConfirmDialogListener when the user confirms that payment is done.
   */
  void complete() {
    closePage();
  }

  @Override public void showEmptyTips(String tips) {
    hideLoading();
    emptyTipsText.setVisibility(View.VISIBLE);
    emptyTipsText.setText(tips);
  }

  /**
   * Unlike onPayFinished and onPayFailed, this keeps the page open.
   */
  @Override public void onPayPending(String message) {
    hideLoading();
    showToast(message);
  }

  /**
   * Opens a new dialog only when none is showing, so a resultCode extra together with request 555
   * in onActivityResult still yields a single dialog.
   */
  protected final void showConfirmDialog(String message) {
    if (confirmDialog == null || !confirmDialog.isShowing()) {
      confirmDialog = new ConfirmDialog(getActivity(), new ConfirmDialogListener(this), message);
      confirmDialog.show();
    }
  }

  /**
   * Runs after the views exist: loads the user, binds the list, then requests the pay config.
   */
  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    userInfo = UserManager.getInstance().getUserInfo();
    initList();
    loadConfig();
  }

  /**
   * A null intent skips everything, including the request code checks. A non-empty resultCode
   * extra opens the completion dialog; request 49001 with result 49001 closes the page and sends
   * notifyCallback(3, ..., 500); request 555 resets PayStateUtils and asks for completion; request
   * 200 closes the coupon dialog and reloads coupons.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (data == null) {
      return;
    }
    String payInfo = data.getStringExtra("resultCode");// 获取支付信息resultcode值
    if (!TextUtils.isEmpty(payInfo)) {
      hideLoading();
      showConfirmDialog("支付完成？");
    }
    super.onActivityResult(requestCode, resultCode, data);
    Log.v("kk", "response=" + requestCode + "--resultCode=" + resultCode);
    if (requestCode == 49001) {
      if (resultCode == 49001) {
        getActivity().finish();
        SjyxSDK.getInstance().notifyCallback(3, "切换账号", 500);
      }
    } else if (requestCode == 555) {
      com.galneza.utils.PayStateUtils.reset();
      showConfirmDialog("支付完成？");
    } else if (requestCode == 200) {
      if (couponDialog != null) {
        couponDialog.dismiss();
      }
      showLoading("加载代金券...");
      presenter.loadCoupons(getActivity(), payment);
    }
  }

  /**
   * Only the close button has an action here.
   */
  @Override public void onClick(View view) {
    int id = view.getId();
    if (id == ResUtils.getIdentifier(getActivity(), "paybase_close", "id")) {
      closePage();
    } else if (id == ResUtils.getIdentifier(getActivity(), "paybase_record", "id")) {
    }
  }

  /**
   * payReceiver has to exist before payByWx or onResume use it.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    payReceiver = new com.galneza.utils.WxPayHelper(getActivity(), new PayReceiverCallback(this));

    Log.v("kk", "registerReceiver");
  }

  /**
   * Looks views up by resource name through ResUtils. When coupons are disabled, the coupon and
   * more areas are hidden and the linear layout takes the sj_pay_no_coupon_width width; the
   * listeners are attached either way.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(ResUtils.getIdentifier(getActivity(), "sjfrg_pay_getconfig", "layout"), container, false);

    closeButton = (ImageView) view.findViewById(ResUtils.getIdentifier(getActivity(), "paybase_close", "id"));
    amountText = (TextView) view.findViewById(ResUtils.getIdentifier(getActivity(), "tv_amount", "id"));
    couponCheckBox = (CheckBox) view.findViewById(ResUtils.getIdentifier(getActivity(), "cbx_coupon", "id"));
    gridView = (GridView) view.findViewById(ResUtils.getIdentifier(getActivity(), "grid", "id"));
    payAmountText = (TextView) view.findViewById(ResUtils.getIdentifier(getActivity(), "tv_pay_amount", "id"));
    infoText = (TextView) view.findViewById(ResUtils.getIdentifier(getActivity(), "tv_info", "id"));
    discountText = (TextView) view.findViewById(ResUtils.getIdentifier(getActivity(), "tv_discount_amount", "id"));
    couponLayout = view.findViewById(ResUtils.getIdentifier(getActivity(), "layout_coupon", "id"));
    voucherLayout = view.findViewById(ResUtils.getIdentifier(getActivity(), "layout_voucherpay", "id"));
    voucherButton = (Button) view.findViewById(ResUtils.getIdentifier(getActivity(), "btn_voucherpay", "id"));
    payConfigLayout = view.findViewById(ResUtils.getIdentifier(getActivity(), "layout_pay_getconfig", "id"));
    emptyTipsText = (TextView) view.findViewById(ResUtils.getIdentifier(getActivity(), "ptb_empty_tips", "id"));
    moreLayout = view.findViewById(ResUtils.getIdentifier(getActivity(), "layout_more", "id"));
    linearLayout = view.findViewById(ResUtils.getIdentifier(getActivity(), "linear", "id"));

    if (!AppConfig.couponEnabled) {
      couponLayout.setVisibility(View.GONE);
      moreLayout.setVisibility(View.GONE);

      linearLayout.getLayoutParams().width = getResources().getDimensionPixelSize(
          ResUtils.getDimenId(getActivity(), "sj_pay_no_coupon_width"));
      linearLayout.requestLayout();
    }
    couponLayout.setOnClickListener(new PayCouponClickListener(this));
    voucherButton.setOnClickListener(new VoucherPayClickListener(this));
    closeButton.setOnClickListener(this);

    return view;
  }

  /**
   * Releases the presenter together with the fragment.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    presenter.release();
    Log.v("kk", "unregisterReceiver");
  }

  @Override public void onPause() {
    super.onPause();
  }

  /**
   * Marks the page as resumed, resends a pending H5 WeChat order once and clears the pending flag,
   * and after an app WeChat payment asks whether it completed.
   */
  @Override public void onResume() {
    super.onResume();

    AppConfig.payPageResumed = true;
    if (AppConfig.wxH5PayPending && pendingWxOrder != null) {
      payReceiver.pay(pendingWxOrder);
      AppConfig.wxH5PayPending = false;
      hideLoading();
    }
    if (wxPaying) {
      showConfirmDialog("支付完成？");
      wxPaying = false;
    }
  }
}
