/*
 * Opens the SDK's screens: each method builds an explicit Intent for one activity, packs its
 * arguments into extras under fixed keys, and starts it from the given Context.
 * invokeAntiAddictionDialog differs and shows a dialog directly. invokeMain picks between two
 * entry screens by whether a user account is present. Only some methods add
 * FLAG_ACTIVITY_NEW_TASK, which Android needs when starting an activity from a non-Activity
 * context, so the others expect an Activity.
 */
package com.sdk.invoke;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblalio.core.common.bean.PayInfo;
import com.oblalio.core.common.bean.RealNameBean;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.interfaces.IReflex;
import com.oblalio.ui.activity.CommonWebviewActivity;
import com.oblalio.ui.activity.ExitActivity;
import com.oblalio.ui.floatview.AccountActivity;
import com.oblalio.ui.floatview.FeedbackActivity;
import com.oblalio.ui.floatview.WelfareActivity;
import com.oblalio.ui.pay.AntiAddictionDialog;
import com.oblalio.ui.pay.PayActivity;
import com.oblalio.ui.pay.PayRedirectActivity;
import com.oblalio.ui2.activity.PayDialogActivity;
import com.oblalio.ui2.activity.RealNameActivity;
import com.oblalio.ui3.activity.FragmentCommonContainerActivity;
import com.oblalio.ui3.activity.FragmentContainerActivity;

public class InvokeUi implements IReflex {

	/**
	 * A null UserInfo or an empty account counts as logged out. That case opens
	 * FragmentContainerActivity, still passing the possibly null UserInfo under user_info;
	 * otherwise the common container opens with the FRAGMENT_RES2_LOGIN type.
	 */
	@Override
	public void invokeMain(Context context, UserInfo mUserInfo) {

		//判断是否已登录
		if (mUserInfo == null || TextUtils.isEmpty(mUserInfo.getUserAccount())) {
			Intent mIntent = new Intent();
			mIntent.setClass(context, FragmentContainerActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("user_info", mUserInfo);
			mIntent.putExtras(mBundle);
			context.startActivity(mIntent);
		} else {
			invokeFragmentCommonContainer(context, UnionCode.FragmentType.FRAGMENT_RES2_LOGIN);
		}
			
	}

	@Override
	public void invokePay(Context context, UnionUserInfo mUserInfo,
			PayInfo mPayInfo, String payUrl) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, PayActivity.class);
		Bundle mBundle = new Bundle();
		// The user, order and payment URL travel under pay_user_info, pay_info and pay_url. No
		// NEW_TASK flag is set, so context should be an Activity.
		mBundle.putSerializable("pay_user_info", mUserInfo);
		mBundle.putSerializable("pay_info", mPayInfo);
		mBundle.putSerializable("pay_url", payUrl);
		mIntent.putExtras(mBundle);
		context.startActivity(mIntent);
	}

	@Override
	public void invokeExit(Context context) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, ExitActivity.class);
		context.startActivity(mIntent);
	}

	/**
	 * 咨询客服
	 */
	public void invokeService(Context context) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, FeedbackActivity.class);
		// Always set here and in invokeUserCenter, invokeWelfare and invokeGift, so these four can
		// start from any Context.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mIntent);
	}

	public void invokeCommonWebview(Context context, String type) {
		Intent mIntent = new Intent(context, CommonWebviewActivity.class);
		mIntent.putExtra("ActivityType", type);
		// Adds the flag only outside an Activity, so from an Activity the web view stays in the
		// caller's task.
		if (!(context instanceof Activity)) {
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(mIntent);
	}
	
	
	public void invokeUserCenter(Context context) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, AccountActivity.class);
		// The type extra carries a fixed label string rather than a code.
		mIntent.putExtra("type", "我的账号");
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mIntent);
	}
	
	public void invokeWelfare(Context context) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, WelfareActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mIntent);
	}

	public void invokeGift(Context context, String type, String type_url) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, CommonWebviewActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Same activity as invokeCommonWebview, but it also passes type_url and always starts a
		// new task.
		mIntent.putExtra("type_url", type_url);
		mIntent.putExtra("ActivityType", type);
		context.startActivity(mIntent);
	}
	
	/**
	 * 第三方登录绑定手机号界面
	 * 
	 * @param context
	 * @param access_token
	 * @param userId
	 */
	public void invokeBindPhoneUI(Context context, String access_token,
			String userId) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, FragmentCommonContainerActivity.class);
		// The type extra selects the bind-phone screen inside the shared container; the token and
		// user id travel as access_token and user_id.
		mIntent.putExtra("type", UnionCode.FragmentType.FRAGMENT_RES2_BIND_PHONE);
		mIntent.putExtra("access_token", access_token);
		mIntent.putExtra("user_id", userId);
		context.startActivity(mIntent);
	}
	
	/**
	 * 实名制界面
	 * 
	 * @param context
	 */
	public void invokeRealName(Context context, RealNameBean bean, int real_name_end,UserInfo mUserInfo) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, RealNameActivity.class);
		Bundle mBundle = new Bundle();
		// Carries only real_name_end, the user and the bean; the overload below also adds the
		// union user and payment info.
		mBundle.putInt("real_name_end", real_name_end);
		mBundle.putSerializable("user_info", mUserInfo);
		mBundle.putSerializable("real_name_bean", bean);
		mIntent.putExtras(mBundle);
		
		context.startActivity(mIntent);
	}
	
	
	/**
	 * 实名制界面
	 * 
	 * @param context
	 */
	public void invokeRealName(Context context, RealNameBean bean, int real_name_end,UserInfo mUserInfo,UnionUserInfo mUnionUserInfo,PayInfo payInfo) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, RealNameActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putInt("real_name_end", real_name_end);
		mBundle.putSerializable("user_info", mUserInfo);
		mBundle.putSerializable("UnionUserInfo", mUnionUserInfo);
		mBundle.putSerializable("PayInfo", payInfo);
		mBundle.putSerializable("real_name_bean", bean);
		mIntent.putExtras(mBundle);
		context.startActivity(mIntent);
	}
	
	
	/**
	 * 支付提示界面
	 * 
	 * @param context
	 */
	public void invokePayDialog(Context context, RealNameBean bean,UnionUserInfo mUnionUserInfo,PayInfo payInfo) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, PayDialogActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("UnionUserInfo", mUnionUserInfo);
		mBundle.putSerializable("PayInfo", payInfo);
		// Only the bean's message and cancel flag are passed, not the bean itself; bean must be
		// non-null because it is read here.
		mBundle.putString("real_name_MSG", bean.getMsg());  //提示消息
		mBundle.putBoolean("real_name_cancel" , bean.isCanCancel());  //可以取消
		mIntent.putExtras(mBundle);
		context.startActivity(mIntent);
	}

	/**
	 *  H5支付
	 */
	public void invokePayRedirect(Context context, String payUrl) {
		Intent i = new Intent();
		i.setClass(context, PayRedirectActivity.class);
		i.putExtra("h5_pay_url", payUrl);
		context.startActivity(i);
	}

	/**
	 *   防沉迷
	 */
	public void invokeAntiAddictionDialog(Context context) {
		AntiAddictionDialog dialog = new AntiAddictionDialog();
		// A new dialog object is created on every call.
		dialog.showDialog(context);
	}

	
	public static void invokeFragmentCommonContainer(Activity context, int type, int requestCode) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, FragmentCommonContainerActivity.class);
		mIntent.putExtra("type", type);
		// Uses startActivityForResult, so the result reaches this Activity's onActivityResult
		// under requestCode; that is why an Activity is required.
		context.startActivityForResult(mIntent,requestCode);
	}
	
	
	public static void invokeFragmentCommonContainer(Context context, int type) {
		// No result comes back from this version, and without NEW_TASK it expects an Activity
		// context.
		Intent mIntent = new Intent();
		mIntent.setClass(context, FragmentCommonContainerActivity.class);
		mIntent.putExtra("type", type);
		context.startActivity(mIntent);
	}
}
