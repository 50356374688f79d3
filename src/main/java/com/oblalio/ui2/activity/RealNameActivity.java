/*
 * Collects a name and an ID card number, checks them locally, then submits them through
 * AccountManager.identityBind with the token and uid of the carried UserInfo. endStatus, read from
 * the intent, decides what follows a successful check: endToPay calls payDirectly with the carried
 * union user and order, and any other value calls checkBindTel. The back button calls checkBindTel
 * only for endToPhone, then closes. initView must run before initVariable, which writes the
 * message into tvMsg and later measures it to grow the surrounding container.
 */
package com.oblalio.ui2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalio.core.action.LogicAction;
import com.oblalio.core.common.bean.PayInfo;
import com.oblalio.core.common.bean.RealNameBean;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.status.RealNameEndStatus;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.core.utils.ValidatorUtil;
import com.oblalio.core.utils.log.JLog;
import com.oblalio.ui.base.BaseActivity;

public class RealNameActivity extends BaseActivity implements View.OnClickListener{

    private EditText editName,editCard;
    private Button sendBtn;
    private  AccountManager mAccountManager;

    private ImageView btn_back;
    private UserInfo userInfo;
    private RealNameBean realNameBean;
    private LinearLayout linearLayout;
    private TextView tvMsg;
    /**
     * Selects the flow after verification and after back. It defaults to endNoTo when the extra is
     * absent.
     */
    private int endStatus;

    private PayInfo payInfo;
    private UnionUserInfo unionUserInfo;
    private View view;
    /**
     * Set in initVariable. height is added to the measured message height, and layoutHeight is the
     * threshold above which the container grows.
     */
    private int height = 0;
    private int layoutHeight = 0;
    private int layoutWidth = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        initVariable();

        initListener();
    }

    @Override
    protected void initView() {
        setContentView(UIManager.getLayout(this, "zw_res2_activity_real_name"));
        JLog.init(true);
        View root = (getWindow().getDecorView());
        btn_back = (ImageView)root.findViewWithTag("zw_res2_back");
        linearLayout = (LinearLayout)root.findViewWithTag("zw_res2_real_name_linear");
        tvMsg = (TextView)root.findViewWithTag("zw_res2_real_name_msg");
        editName = (EditText)root.findViewWithTag("zw_res2_real_name_name");
        editCard = (EditText)root.findViewWithTag("zw_res2_real_name_card");
        sendBtn = (Button)root.findViewWithTag("zw_res2_btn_real_name_send");
    }

    @Override
    protected void initVariable() {
        Bundle args = getIntent().getExtras();
        // The extras are read without null checks. real_name_bean must be present, because getMsg
        // is called on it two lines later.
        userInfo = (UserInfo)args.getSerializable("user_info");
        realNameBean = (RealNameBean)args.getSerializable("real_name_bean");
        endStatus = args.getInt("real_name_end", RealNameEndStatus.endNoTo);
        unionUserInfo = (UnionUserInfo)args.getSerializable("UnionUserInfo");
        payInfo = (PayInfo)args.getSerializable("PayInfo");

        tvMsg.setText(realNameBean.getMsg());

        mAccountManager = new AccountManager();

        // At a density of 2, these come to about 357 px for height and 482 px for layoutHeight.
        height = UiUtil.dp2px(RealNameActivity.this, 178.5f);
        layoutHeight = UiUtil.dp2px(RealNameActivity.this, 241f);
        layoutWidth = UiUtil.dp2px(RealNameActivity.this, 340f);

        // grow the container when the message text needs more room
        tvMsg.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout through post, because getHeight is 0 before the view is
                // measured. Example at density 2: a 150 px message gives 357 + 150 = 507 > 482, so
                // the container is set to 507 px; a 100 px message gives 457 and leaves it
                // unchanged.
                int ll_height_new = height + tvMsg.getHeight();
                // The container only ever grows. It never shrinks below the height the layout
                // gives it.
                if(ll_height_new > layoutHeight){
                    ViewGroup.LayoutParams layoutParams =linearLayout.getLayoutParams();
                    layoutParams.height = ll_height_new;
                    linearLayout.setLayoutParams(layoutParams);
                }
            }
        });

    }

    @Override
    protected void initListener() {
        sendBtn.setOnClickListener(this);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaving the phone-binding flow still runs the binding check before closing;
                // every other status simply closes.
                if(endStatus == RealNameEndStatus.endToPhone){
                    LogicAction action = new LogicAction();
                    action.setContext(RealNameActivity.this);
                    action.checkBindTel(userInfo, null);
                }
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tag reference comparison again; sendBtn is the only view that uses this listener.
        if(v.getTag() == sendBtn.getTag()){//发送
            String realName = editName.getText().toString();
            String identity = editCard.getText().toString();
            // Checks run in order: empty name, empty ID, then ID format through
            // ValidatorUtil.isIDCard. Only the first failure is shown, and the request is sent
            // only when all three pass.
            if( TextUtils.isEmpty(realName) ){
                UiUtil.showShortToast(this, "姓名不能为空");
            }else if( TextUtils.isEmpty(identity) ){
                UiUtil.showShortToast(this, "身份证不能为空");
            }else if( !ValidatorUtil.isIDCard(identity) ){
                UiUtil.showShortToast(this, "身份证格式不正确");
            }else{
                //token，姓名，身份证，uid
                mAccountManager.identityBind(userInfo.getToken(),realName, identity, userInfo.getUid(), new UnionCallBack(){
                    @Override
                    public void onSuccess(Object o) {
                        // Both success branches finish the activity after handing off, so the form
                        // is not shown again.
                        UiUtil.showShortToastOnUiThread(RealNameActivity.this, "认证成功");
                        // Status 18 came from a payment flow, so a successful verification goes
                        // straight on to payDirectly with the carried user and order.
                        if(endStatus == RealNameEndStatus.endToPay){
                            LogicAction logicAction = new LogicAction();
                            logicAction.payDirectly(RealNameActivity.this, unionUserInfo, payInfo);
                            finish();
                        }else {
                            // Every status other than endToPay, including endNoTo and endToPhone,
                            // goes on to checkBindTel.
                            LogicAction action = new LogicAction();
                            action.setContext(RealNameActivity.this);
                            action.checkBindTel(userInfo, null);
                            finish();
                        }
                    }
                    @Override
                    public void onFailure(String msg) {
                        // On failure the screen stays open with the server's message, so the user
                        // can correct the input and send again.
                        UiUtil.showLongToastOnUiThread(RealNameActivity.this, msg);
                    }
                });
            }
        }
    }
}
