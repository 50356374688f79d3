/*
 * Lets the user submit a real name and ID card number for identity binding. Extras from the
 * hosting activity's intent prefill the two fields and lock whatever is already known. A click on
 * the save button runs rnCertification, which checks the input locally and then sends it through
 * AccountManager.identityBind with the current user's access token and union user id. On success
 * the hosting activity is finished and, unless the screen was opened from payment, the values go
 * to AccountActivity.setRealNameData.
 */
package com.oblalio.ui.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.usercenter.UserManager;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.core.utils.ValidatorUtil;
import com.oblalio.ui.base.BaseFragment;

public class RnCertificationFragment extends BaseFragment {
    protected Context mContext;

	private EditText etx_name, etx_number;

	/**
	 * Root view inflated in onCreateView; initView looks every widget up inside it, so it must run
	 * after onCreateView.
	 */
	private View view;

	private String id_card = "";
	private TextView tv_name, tv_id_card;
	private Button zw_real_name_btn_save;

	private AccountManager mAccountManager;

	private String user_name = "";
	private String real_name = "";

	/**
	 * Read from the is_from_pay extra and false when the extra is absent; true skips handing the
	 * result to AccountActivity after success.
	 */
	private boolean is_from_pay;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Layouts and view ids are resolved by name through UIManager.
		view = inflater.inflate(UIManager.getLayout(mContext,
				"zw_fragment_real_name"), container, false);

		return view;
	}

	@Override
	protected void initVariable() {

	}

	@Override
	protected void initView() {
		tv_name = (TextView) view.findViewById(UIManager.getID(mContext,
				"zw_real_name_number"));
		tv_id_card = (TextView) view.findViewById(UIManager.getID(mContext,
				"zw_real_name_id_card"));

		etx_name = (EditText) view.findViewById(UIManager.getID(mContext,
				"zw_float_btn_account_real_name_name"));
		etx_number = (EditText) view.findViewById(UIManager.getID(mContext,
				"zw_float_btn_account_real_name_number"));
		zw_real_name_btn_save = (Button) view.findViewById(UIManager.getID(
				mContext, "zw_real_name_btn_save"));
		// Called last because it writes into the views found above.
		initData();
	}

	private void initData() {
		mAccountManager = new AccountManager();
		// Assumes the attached context is an Activity. The extras match those UserCenterFragment
		// sets for its 实名认证 item, and that item sets no is_from_pay, so that path keeps the false
		// default.
		Intent intent = ((Activity) mContext).getIntent();
		is_from_pay = intent.getBooleanExtra("is_from_pay", false);
		user_name = intent.getStringExtra("user_name");
		real_name = intent.getStringExtra("real_name");
		// A known real name is shown read-only, but the save button stays enabled, so an ID number
		// can still be entered and submitted.
		if (!TextUtils.isEmpty(real_name)) {
			etx_name.setText(real_name);
			etx_name.setEnabled(false);

		}
		id_card = intent.getStringExtra("id_card");
		if (!TextUtils.isEmpty(id_card)) {
			etx_number.setText(id_card);
			etx_number.setEnabled(false);
			// With an ID card already on record the whole form is locked, so no second submission
			// can be made from here.
			zw_real_name_btn_save.setEnabled(false);

		}
	}

	@Override
	protected void initListener() {
		zw_real_name_btn_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rnCertification();
			}
		});
	}

	public void rnCertification() {
		// Final locals so the callback below can still use them after rnCertification has
		// returned.
		final String realName = etx_name.getText().toString();
		final String idCard = etx_number.getText().toString();
		if (TextUtils.isEmpty(realName)) {
			UiUtil.showShortToast(mContext, "姓名不能为空");
			return;
		}
		if (TextUtils.isEmpty(idCard)) {
			UiUtil.showShortToast(mContext, "身份证不能为空");
			return;
		}
		// Checks run in order: empty name, empty ID, then ValidatorUtil.isIDCard. The first
		// failure shows a toast and returns before any request is sent.
		if (!ValidatorUtil.isIDCard(idCard)) {
			UiUtil.showShortToast(mContext, "身份证格式不正确");
			return;
		}

		mAccountManager.identityBind(
				UserManager.getInstance().getUserInfo().getAccess_token(),
				realName, idCard,
				UserManager.getInstance().getUserInfo().getUnion_user_id(),
				new UnionCallBack() {

					@Override
					public void onSuccess(Object object) {
						UiUtil.showShortToastOnUiThread(mContext, "认证成功");
						((Activity)mContext).finish();
						// The host is finished first. The entered values are forwarded only when
						// the screen was not opened from payment.
						if (!is_from_pay) {
							AccountActivity.setRealNameData(realName, idCard);

						}
					}

					@Override
					public void onFailure(String msg) {
						UiUtil.showLongToastOnUiThread(mContext, msg);
					}
				});
	}

}
