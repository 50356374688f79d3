/*
 * Shows a dialog that either pays for the carried order straight away or starts real-name
 * verification, which then goes on to payment. initVariable reads the user, the order and the
 * prompt settings from the intent extras into fields, and onClick later passes those fields on. It
 * also hides payBut, so initView must bind the buttons before initVariable runs. Each button hands
 * off its flow and then finishes the dialog.
 */
package com.oblalio.ui2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sdk.invoke.InvokeUi;
import com.oblalio.core.action.LogicAction;
import com.oblalio.core.common.bean.PayInfo;
import com.oblalio.core.common.bean.RealNameBean;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.db.UserDao;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.status.RealNameEndStatus;
import com.oblalio.core.utils.PreferenceUtil;
import com.oblalio.core.utils.log.JLog;
import com.oblalio.ui.base.BaseActivity;

public class PayDialogActivity extends BaseActivity implements View.OnClickListener{

    private Button payBut;
    private Button realNameBut;
    private PayInfo payInfo;
    private UnionUserInfo unionUserInfo;
    private RealNameBean realNameBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come first: initVariable changes payBut's visibility and initListener attaches
        // listeners to both buttons, so both would fail on unbound views.
        initView();

        initVariable();

        initListener();
    }

    @Override
    protected void initView() {
        setContentView(UIManager.getLayout(this, "zw_res2_dialog_pay_real_name"));
        View root = (getWindow().getDecorView());
        payBut = (Button)root.findViewWithTag("zw_res2_dialog_pay_real_name_left_but");
        realNameBut = (Button)root.findViewWithTag("zw_res2_dialog_pay_real_name_right_but");
    }

    @Override
    protected void initVariable() {
        Bundle args = getIntent().getExtras();
        // The launching intent must carry extras, since args is used without a null check.
        unionUserInfo = (UnionUserInfo)args.getSerializable("UnionUserInfo");
        payInfo = (PayInfo)args.getSerializable("PayInfo");

        // The bean is built from two plain extras rather than read as a serialized object. Missing
        // extras give an empty message and canCancel false.
        realNameBean = new RealNameBean();
        realNameBean.setMsg(args.getString("real_name_MSG",""));
        realNameBean.setCanCancel(args.getBoolean("real_name_cancel",false));

        JLog.init(true);
        JLog.v(realNameBean);

        // When cancelling is not allowed, the pay-anyway button is removed and verification is the
        // only way forward.
        if(realNameBean != null && !realNameBean.isCanCancel()){
            payBut.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initListener() {
        payBut.setOnClickListener(this);
        realNameBut.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tags are compared by reference. This works because v is one of the two buttons, and its
        // tag is the same object read here.
        if(v.getTag() == realNameBut.getTag()){//去认证
            InvokeUi invokeUi = new InvokeUi();
            // Takes the first user from findAllByTimeOrder and overwrites its token and uid with
            // the union account's values. An empty list makes get(0) throw.
            UserInfo userInfo = UserDao.getInstance(this)
                    .findAllByTimeOrder()
                    .get(0);
            userInfo.setToken(unionUserInfo.getAccess_token());
            userInfo.setUid(unionUserInfo.getUnion_user_id());
            // endToPay tells the verification screen to continue into payDirectly after a
            // successful check.
            invokeUi.invokeRealName(this, realNameBean, RealNameEndStatus.endToPay, userInfo, unionUserInfo, payInfo);
            finish();
        }else if(v.getTag() == payBut.getTag()){
            // Records show_pay_cancel as true before paying without verification.
            PreferenceUtil.putBoolean(this, "show_pay_cancel", true);
            new LogicAction().payDirectly(this, unionUserInfo, payInfo);
            finish();
        }
    }
}
