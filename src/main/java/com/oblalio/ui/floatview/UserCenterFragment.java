/*
 * Builds the account screen from a server reply. getUserInfo asks AccountManager.getUserCenterInfo
 * for the logged-in user and parses the reply into fields: binding and verification flags, phone,
 * identity, user name, score, and a ui config whose index list becomes the rows of the function
 * list. initData then runs on the UI thread to bind an AccountItemAdapter and reveal the content.
 * Item clicks route by title to CommonFragmentContainerActivity with a type extra, to
 * FindPwdActivity, or to a web view. The public setters change the shared flags from the UI thread
 * and redraw the list.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sdk.invoke.InvokeUi;
import com.squareup.picasso.Picasso;
import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.bean.UiFunctionBean;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.common.bean.UserFunctionBean;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.usercenter.UserManager;
import com.oblalio.core.utils.GsonUtil;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.core.utils.log.JLog;
import com.oblalio.core.view.MyListView;
import com.oblalio.ui.activity.CommonWebviewActivity;
import com.oblalio.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterFragment extends BaseFragment {

    private Button btn_logout;
    private TextView tv_user;

    private RelativeLayout zw_rl_platform_score;
    private TextView zw_tv_value_platform_score;
    private ImageView zw_iv_platform_score_intro;

    protected Context mContext;
    private MyListView listView;
    private List<UserFunctionBean> mUserFunctionBeanList = new ArrayList<>();
    /**
     * isBind, isReal, phone, realname, idcard, user_name and platform_score are filled from the
     * server reply. The adapter and click handlers read them later, and the setters at the end
     * change some of them.
     */
    private boolean isBind = false;
    private int platform_score;
    private boolean isReal = false;

    private ImageView iv_logo, zw_iv_vip_user;

    private AccountItemAdapter adapter;

    private ScrollView scrollView;
    private String user_name;
    /**
     * Read by the adapter for the 修改密码 row; a null or empty value leaves that row's status text
     * blank.
     */
    private String normalPass;
    /**
     * Set from the ui config's show_platform_score; only the value 1 shows the score row.
     */
    private boolean isShowPlatFormScore = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(UIManager.getLayout(mContext, "zw_fragment_usercenter"), container,
                false);
        return view;
    }

    private View view;
    private String phone = "";
    private String realname = "";
    private String idcard;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView() {
        listView = (MyListView) view.findViewById(UIManager.getID(mContext,
                "zw_float_btn_account_listView"));

        tv_user = (TextView) view.findViewById(UIManager.getID(mContext,
                "zw_float_btn_account_user_name"));
        btn_logout = (Button) view.findViewById(UIManager.getID(mContext,
                "zw_float_btn_account_sa"));
        iv_logo = (ImageView) view.findViewById(UIManager.getID(mContext,
                "zw_float_btn_account_user_image"));

        zw_iv_vip_user = (ImageView) view.findViewById(UIManager.getID(mContext,
                "zw_iv_vip_user"));


        scrollView = (ScrollView) view.findViewById(UIManager.getID(mContext,
                "zw_scrollView1"));

        zw_tv_value_platform_score = (TextView) view.findViewById(UIManager.getID(mContext,
                "zw_tv_value_platform_score"));
        zw_rl_platform_score = (RelativeLayout) view.findViewById(UIManager.getID(mContext,
                "zw_rl_platform_score"));
        zw_iv_platform_score_intro = (ImageView) view.findViewById(UIManager.getID(mContext,
                "zw_iv_platform_score_intro"));


        // Content and logout stay hidden until a reply reaches initData, so a failed load leaves
        // them hidden.
        scrollView.setVisibility(View.GONE);
        btn_logout.setVisibility(View.GONE);

        getUserInfo();
    }

    private void getUserInfo() {
        final UnionUserInfo unionUserInfo = UserManager.getInstance().getUserInfo();
        JLog.d(unionUserInfo);
        // Without a logged-in user no request is made and the view keeps its hidden state.
        if (unionUserInfo == null) {
            UiUtil.showShortToast(mContext, "请重新登录");
            LogUtil.e("please re login.");
            return;
        }
        // Both callbacks hide this dialog as their first step.
        UiUtil.showProgressDialog(mContext);
        new AccountManager().getUserCenterInfo(unionUserInfo.getUnion_user_id(), unionUserInfo.getAccess_token(), new UnionCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                UiUtil.hideProgressDialog(mContext);
                try {
                    // optBoolean gives false for a missing key, so absent flags mean not bound and
                    // not verified.
                    isBind = jsonObject.optBoolean("is_bind_phone");
                    isReal = jsonObject.optBoolean("is_bind_identity");
                    if (isBind) {
                        phone = jsonObject.optString("phone");
                    }
                    if (isReal) {
                        // getJSONObject throws when identity is missing. The catch below then
                        // skips the remaining parsing but still schedules the UI update.
                        JSONObject identity = jsonObject.getJSONObject("identity");
                        realname = identity.optString("realname");
                        idcard = identity.optString("idcard");
                    }
                    // Defaults to false when is_vip is absent; the UI-thread block reads it back
                    // to show the vip badge.
                    unionUserInfo.setVip(jsonObject.optBoolean("is_vip", false));
                    user_name = jsonObject.optString("user_name");
                    platform_score = jsonObject.optInt("platform_score");
                    // A missing "ui" object is taken as an unreadable one.
                    JSONObject ui = jsonObject.optJSONObject("ui");
                    UiFunctionBean uiFunctionBean = ui == null ? null : GsonUtil.getJsonObject(ui.toString(), UiFunctionBean.class);
                    // With no ui config the callback returns before the UI-thread block. The list,
                    // score row and logout button are then never shown.
                    if (uiFunctionBean == null) {
                        return;
                    }
                    isShowPlatFormScore = uiFunctionBean.getShow_platform_score() == 1;
                    mUserFunctionBeanList.clear();
                    // The field now points at the bean's index list. initData builds the adapter
                    // over this same reference, and the click handler reads it by position.
                    mUserFunctionBeanList = uiFunctionBean.getIndex();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        zw_iv_vip_user.setVisibility(unionUserInfo.isVip() ? View.VISIBLE : View.GONE);
                        zw_rl_platform_score.setVisibility(isShowPlatFormScore ? View.VISIBLE : View.GONE);
                        initData();
                    }
                });

            }

            @Override
            public void onFailure(String s) {
                UiUtil.hideProgressDialog(mContext);
                LogUtil.e(s);
            }
        });
    }

    private void initData() {

        // Builds a new adapter over the current list on each call, and only then reveals the
        // scroll view and logout button.
        tv_user.setText("账号：" + user_name);
        zw_tv_value_platform_score.setText(String.valueOf(platform_score));
        adapter = new AccountItemAdapter(mContext, mUserFunctionBeanList);
        listView.setFocusable(false);
        listView.setAdapter(adapter);
        scrollView.setVisibility(View.VISIBLE);
        btn_logout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {
                // Routing is by the item's title text, so titles from the server must match these
                // literals exactly. Each branch either fills the CommonFragmentContainerActivity
                // intent with a type extra or replaces the intent.
                String title = mUserFunctionBeanList.get(position).getTitle();
                String url = mUserFunctionBeanList.get(position).getUrl();

                Intent intent = new Intent(mContext, CommonFragmentContainerActivity.class);

                if (title.equals("修改密码")) {
                    intent.putExtra("type", "修改密码");
                    intent.putExtra("user_name", user_name);
                } else if (title.equals("手机绑定")) {
                    // A bound phone leads to the rebinding screen through changeBind instead of
                    // the binding screen.
                    if (isBind) {
                        changeBind();
                        return;
                    } else {
                        intent.putExtra("type", "手机绑定");
                    }
                } else if (title.equals("实名认证")) {
                    intent.putExtra("user_name", user_name);
                    intent.putExtra("real_name", realname);
                    // These are the extras RnCertificationFragment reads to prefill and lock its
                    // fields. idcard stays null and realname empty until the user is verified.
                    intent.putExtra("id_card", idcard);
                    intent.putExtra("type", "实名认证");
                } else if (title.equals("找回密码")) {

                    // Password recovery needs the bound phone, so without one only a toast is
                    // shown.
                    if (!isBind) {
                        UiUtil.showShortToastOnUiThread(mContext, "请先绑定手机");
                        return;
                    }
                    intent = new Intent(mContext, FindPwdActivity.class);
                    intent.putExtra("phone", phone);

                } else {
                    // Any other title opens a web view at the item's url; an empty url shows an
                    // error toast instead.
                    if (TextUtils.isEmpty(url)) {
                        UiUtil.showShortToastOnUiThread(mContext, "未知错误,请反馈客服");
                        return;
                    }

                    intent = new Intent(mContext, CommonWebviewActivity.class);
                    intent.putExtra("type_url", url);
                    intent.putExtra("ActivityType", title);
                }
                mContext.startActivity(intent);
            }
        });

        btn_logout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((Activity) mContext).finish();
                UnionSDK.getInstance().logout(mContext);
            }
        });

        // The info icon and the score value open the same 积分说明 web page.
        zw_iv_platform_score_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InvokeUi().invokeCommonWebview(mContext, "积分说明");

            }
        });
        zw_tv_value_platform_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InvokeUi().invokeCommonWebview(mContext, "积分说明");

            }
        });
    }

    /**
     * Binds each UserFunctionBean to a row holding its title, optional status text, an icon loaded
     * by Picasso from the bean's icon value, and an arrow. Status text depends on the outer
     * fragment's isBind, normalPass and isReal, so notifyDataSetChanged redraws it after they
     * change.
     */
    public class AccountItemAdapter extends BaseAdapter {
        private Context mActivity;
        private List<UserFunctionBean> userFunctionBeanList;

        public AccountItemAdapter(Context mActivity,
                                  List<UserFunctionBean> userFunctionBeanList) {
            this.mActivity = mActivity;
            this.userFunctionBeanList = userFunctionBeanList;
        }

        @Override
        public int getCount() {
            return userFunctionBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the bean; the click handler reads beans from
            // the list directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View item, ViewGroup parent) {
            ViewHolder viewHolder;

            // A recycled row reuses the ViewHolder stored in its tag, which avoids repeated
            // findViewById lookups.
            if (item == null) {
                item = LayoutInflater.from(mActivity).inflate(
                        UIManager.getLayout(mActivity, "zw_lv_account_item"), parent,
                        false);
                viewHolder = new ViewHolder();

                viewHolder.name = (TextView) item.findViewById(UIManager.getID(mActivity,
                        "zw_float_btn_account_item_name"));
                viewHolder.bindPhone = (TextView) item.findViewById(UIManager.getID(mActivity,
                        "zw_float_btn_account_item_bindPhone"));
                viewHolder.icon = (ImageView) item.findViewById(UIManager.getID(mActivity,
                        "zw_float_btn_account_item_icon"));
                viewHolder.image = (ImageView) item.findViewById(UIManager.getID(mActivity,
                        "zw_float_btn_account_item_image"));
                viewHolder.layout = (RelativeLayout) item.findViewById(UIManager.getID(
                        mActivity, "zw_float_btn_account_item_layout"));
                item.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) item.getTag();
            }
            String title = userFunctionBeanList.get(position).getTitle();
            // Every branch sets the status visibility because recycled rows keep the previous
            // row's state. A row last used for 手机绑定 would otherwise keep its visible status text
            // when reused for a plain item.
            if (title.equals("手机绑定")) {

                viewHolder.bindPhone.setVisibility(View.VISIBLE);
                viewHolder.bindPhone.setText(isBind ? "已绑定" : "未绑定");
            } else if (title.equals("修改密码")) {
                viewHolder.bindPhone.setVisibility(View.VISIBLE);
                viewHolder.bindPhone.setText(TextUtils.isEmpty(normalPass) ? "" : "当前密码：" + normalPass);
            } else if (title.equals("实名认证")) {
                viewHolder.bindPhone.setVisibility(View.VISIBLE);
                viewHolder.bindPhone.setText(isReal ? "已认证" : "未认证");
            } else {
                viewHolder.bindPhone.setVisibility(View.GONE);
            }

            viewHolder.name.setText(userFunctionBeanList.get(position).getTitle());
            Picasso.with(mActivity).load(userFunctionBeanList.get(position).getIcon())
                    .into(viewHolder.icon);
            viewHolder.image.setImageResource(UIManager.getDrawable(mContext, "zw_arrow_icon"));
            return item;
        }

        private class ViewHolder {
            public TextView name;
            public TextView bindPhone;
            public ImageView image;
            public ImageView icon;
            public RelativeLayout layout;
        }

    }

    /**
     * Opens the rebinding screen with the current user name and bound phone as extras.
     */
    public void changeBind() {

        Intent intent = new Intent(mContext, CommonFragmentContainerActivity.class);
        intent.putExtra("type", "换绑手机");
        intent.putExtra("user_name", user_name);
        intent.putExtra("tel", phone);
        mContext.startActivity(intent);

    }

    /**
     * Marks the phone as bound so the 手机绑定 row shows its bound text and the next click goes to
     * changeBind. Like the other setters, it touches the adapter and so needs initData to have run
     * first.
     */
    public void setBindPhoneData(final String tel) {
        ((Activity) mContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                isBind = true;
                phone = tel;
                adapter.notifyDataSetChanged();

            }
        });

    }

    /**
     * Only redraws the list; the 修改密码 row takes its text from normalPass.
     */
    public void setNewPass(final String newpass) {
        ((Activity) mContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                adapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Marks the user verified, so the 实名认证 row shows its verified text. The next click on that row
     * passes these values, which lock the fields of RnCertificationFragment.
     */
    public void setRealNameData(final String real_name, final String idCard) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                realname = real_name;
                idcard = idCard;
                isReal = true;
                adapter.notifyDataSetChanged();

            }
        });
    }
}
