/*
 * Shows the logged-in user's welfare screen: account name, an optional VIP badge, an optional
 * platform score and a list of gift entries from the user-center request. onCreate binds the
 * views, starts the request, then wires the listeners. The success handler fills user_name,
 * platform_score, isShowPlatFormScore and mUserFunctionBeanList, then calls initData on the UI
 * thread to show them. Until then the scroll view stays hidden, so a failed request or a missing
 * "ui" object leaves the screen empty. Tapping a gift opens its URL in CommonWebviewActivity; the
 * score value and its intro icon open the same score page.
 */
package com.oblalio.ui.floatview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sdk.invoke.InvokeUi;
import com.squareup.picasso.Picasso;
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
import com.oblalio.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WelfareActivity extends BaseActivity {
    private AccountItemAdapter adapter;
    private ImageView btn_back;
    private MyListView listView;
    private String user_name;
    private TextView mTvUser;
    private ScrollView scrollView;
    private ImageView zw_iv_vip_user;
    /**
     * The success handler replaces this list rather than filling it. The item click handler reads
     * whichever list the field holds at click time.
     */
    private List<UserFunctionBean> mUserFunctionBeanList = new ArrayList<>();
    private RelativeLayout zw_rl_platform_score;
    private ImageView zw_iv_platform_score_intro;
    private TextView zw_tv_value_platform_score;
    /**
     * optInt turns a missing or non-numeric "platform_score" into 0, which is then shown as "0".
     */
    private int platform_score;
    /**
     * True only when the server's show_platform_score is exactly 1. Any other value, such as 0 or
     * 2, leaves the score row hidden.
     */
    private boolean isShowPlatFormScore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initVariable because the request callback writes to the views
        // bound there; initListener also needs listView to be bound.
        initView();
        initVariable();
        initListener();
    }

    @Override
    protected void initView() {
        setContentView(UIManager.getLayout(this, "zw_activity_welfare"));
        btn_back = findViewById(UIManager.getID(this, "zw_float_btn_account_back"));
        mTvUser = findViewById(UIManager.getID(this, "zw_float_btn_account_user_name"));
        zw_iv_vip_user = findViewById(UIManager.getID(this, "zw_iv_vip_user"));
        scrollView = findViewById(UIManager.getID(this, "zw_scrollView1"));
        zw_tv_value_platform_score = findViewById(UIManager.getID(this, "zw_tv_value_platform_score"));
        zw_iv_platform_score_intro = findViewById(UIManager.getID(this, "zw_iv_platform_score_intro"));
        zw_rl_platform_score = findViewById(UIManager.getID(this, "zw_rl_platform_score"));
        // Stays hidden until initData has data to show, so nothing half-filled appears while the
        // request is running.
        scrollView.setVisibility(View.GONE);
        listView = findViewById(UIManager.getID(this, "zw_float_btn_account_listView"));
    }

    @Override
    protected void initVariable() {
        final UnionUserInfo unionUserInfo = UserManager.getInstance().getUserInfo();
        // Without a stored user there is no id or token to send. The screen stays empty after the
        // toast asking the user to log in again.
        if (unionUserInfo == null) {
            UiUtil.showShortToast(this, "请重新登录");
            LogUtil.e("please re login.");
            return;
        }
        // Both callbacks hide this progress dialog, so it is never left open after a reply.
        UiUtil.showProgressDialog(this);
        final AccountManager accountManager = new AccountManager();
        accountManager.getUserCenterInfo(unionUserInfo.getUnion_user_id(), unionUserInfo.getAccess_token(), new UnionCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                JLog.v(jsonObject);
                UiUtil.hideProgressDialog(WelfareActivity.this);
                // The VIP flag is written back onto the shared user info object and defaults to
                // false when the key is absent.
                unionUserInfo.setVip(jsonObject.optBoolean("is_vip", false));
                user_name = jsonObject.optString("user_name");
                platform_score = jsonObject.optInt("platform_score");
                // A missing "ui" object is taken as an unreadable one.
                JSONObject ui = jsonObject.optJSONObject("ui");
                UiFunctionBean uiFunctionBean = ui == null ? null : GsonUtil.getJsonObject(ui.toString(), UiFunctionBean.class);
                if (uiFunctionBean == null) {
                    return;
                }
                // A null uiFunctionBean returns above, before any view is touched, and the content
                // stays hidden.
                isShowPlatFormScore = uiFunctionBean.getShow_platform_score() == 1;
                mUserFunctionBeanList.clear();
                mUserFunctionBeanList = uiFunctionBean.getGift();
                // The fields are set before this post, so initData reads the new name, score and
                // list when it runs on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        zw_iv_vip_user.setVisibility(unionUserInfo.isVip() ? View.VISIBLE : View.GONE);
                        zw_rl_platform_score.setVisibility(isShowPlatFormScore ? View.VISIBLE : View.GONE);
                        initData();
                    }
                });

            }

            @Override
            public void onFailure(String message) {
                UiUtil.hideProgressDialog(WelfareActivity.this);
                // On failure the message is only logged, and the content stays hidden.
                LogUtil.e(message);
            }
        });

    }

    private void initData() {
        // The name follows a fixed account label; for user_name abc the text reads 账号：abc.
        mTvUser.setText(String.format("账号：%s", user_name));
        zw_tv_value_platform_score.setText(String.valueOf(platform_score));
        // Each call builds a new adapter over the list the field holds at that moment.
        adapter = new AccountItemAdapter(this, mUserFunctionBeanList);
        listView.setFocusable(false);
        listView.setAdapter(adapter);
        scrollView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes the field's list, which is the same list handed to the
                // adapter in initData, so each row matches its entry.
                String title = mUserFunctionBeanList.get(position).getTitle();
                String url = mUserFunctionBeanList.get(position).getUrl();
                Intent intent = new Intent(WelfareActivity.this, CommonWebviewActivity.class);
                // An entry without a URL shows an error toast asking the user to contact support
                // instead of opening an empty page.
                if (TextUtils.isEmpty(url)) {
                    UiUtil.showShortToastOnUiThread(WelfareActivity.this, "未知错误,请反馈客服");
                    return;
                }
                // The URL and the title are passed to CommonWebviewActivity under these two extra
                // keys.
                intent.putExtra("type_url", url);
                intent.putExtra("ActivityType", title);
                startActivity(intent);

            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        zw_iv_platform_score_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new InvokeUi().invokeCommonWebview(WelfareActivity.this, "积分说明");
            }
        });
        zw_tv_value_platform_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new InvokeUi().invokeCommonWebview(WelfareActivity.this, "积分说明");
            }
        });
    }

    /**
     * Each row shows an entry's title, an icon loaded by Picasso from the entry's icon value, and
     * a fixed arrow drawable. getItem and getItemId both return the position itself.
     */
    public class AccountItemAdapter extends BaseAdapter {

        private Context mContext;
        private List<UserFunctionBean> userFunctionBeanList;

        public AccountItemAdapter(Context mContext, List<UserFunctionBean> userFunctionBeanList) {
            this.mContext = mContext;
            this.userFunctionBeanList = userFunctionBeanList;
        }

        @Override
        public int getCount() {
            return userFunctionBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A row view is inflated only when none is recycled, and its view lookups are cached
            // in the tag. Recycled rows reuse the cached holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(UIManager.getLayout(mContext, "zw_lv_account_item"), parent, false);
                viewHolder = new ViewHolder();
                viewHolder.name = (TextView) convertView.findViewById(UIManager.getID(mContext, "zw_float_btn_account_item_name"));
                viewHolder.bindPhone = (TextView) convertView.findViewById(UIManager.getID(mContext, "zw_float_btn_account_item_bindPhone"));
                viewHolder.icon = (ImageView) convertView.findViewById(UIManager.getID(mContext, "zw_float_btn_account_item_icon"));
                viewHolder.image = (ImageView) convertView.findViewById(UIManager.getID(mContext, "zw_float_btn_account_item_image"));
                viewHolder.layout = convertView.findViewById(UIManager.getID(mContext, "zw_float_btn_account_item_layout"));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.name.setText(userFunctionBeanList.get(position).getTitle());
            // Picasso loads the icon asynchronously into the row's image view.
            Picasso.with(mContext).load(userFunctionBeanList.get(position).getIcon()).into(viewHolder.icon);
            viewHolder.image.setImageResource(UIManager.getDrawable(mContext, "zw_arrow_icon"));
            return convertView;
        }

        private class ViewHolder {
            public RelativeLayout layout;
            public TextView name;
            public TextView bindPhone;
            public ImageView icon;
            public ImageView image;
        }
    }

}
