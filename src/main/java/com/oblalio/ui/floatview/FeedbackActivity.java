/*
 * Shows a support page with phone numbers, chat IDs and service hours taken from the SDK's
 * feedback info, and opens the matching app when an entry is tapped. onCreate finds the views,
 * fills them from FeedbackInfo, then attaches click handlers. The handlers read back the text the
 * fill step wrote, so a tap always acts on the value shown. Two further rows open in-app web pages
 * through InvokeUi, each with a title string.
 */
package com.oblalio.ui.floatview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.invoke.InvokeUi;
import com.oblalio.core.common.bean.FeedbackInfo;
import com.oblalio.core.manager.SdkServiceInfoManager;
import com.oblalio.core.res.UIManager;
import com.oblalio.ui.base.BaseActivity;

import java.util.List;

public class FeedbackActivity extends BaseActivity {

    private RelativeLayout zw_feedback_rl_faq, zw_feedback_rl_vip_intro;
    private TextView zw_feedback_tv_tel_1, zw_feedback_tv_tel_2;
    private TextView zw_feedback_tv_qq_1, zw_feedback_tv_qq_2;

    private TextView zw_feedback_tv_time;

    private ImageView btn_back;
    private TextView mTvUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: initVariable writes into views that initView looks up, and the
        // listeners later read those views' text.
        super.onCreate(savedInstanceState);
        initView();
        initVariable();
        initListener();
    }

    @Override
    protected void initView() {
        setContentView(UIManager.getLayout(this,"zw_activity_feedback"));

        btn_back = findViewById(UIManager.getID(this,"zw_float_btn_account_back"));

        zw_feedback_rl_faq = findViewById(UIManager.getID(this,"zw_feedback_rl_faq"));
        zw_feedback_rl_vip_intro = findViewById(UIManager.getID(this,"zw_feedback_rl_vip_intro"));

        zw_feedback_tv_tel_1 = findViewById(UIManager.getID(this,"zw_feedback_tv_tel_1"));
        zw_feedback_tv_tel_2 = findViewById(UIManager.getID(this,"zw_feedback_tv_tel_2"));

        zw_feedback_tv_qq_1 = findViewById(UIManager.getID(this,"zw_feedback_tv_qq_1"));
        zw_feedback_tv_qq_2 = findViewById(UIManager.getID(this,"zw_feedback_tv_qq_2"));

        zw_feedback_tv_time = findViewById(UIManager.getID(this,"zw_feedback_tv_time"));

    }

    @Override
    protected void initVariable() {

        // Without feedback info, every view keeps the text and visibility set by the layout.
        FeedbackInfo info = SdkServiceInfoManager.getInstance().getFeedbackInfo();
        if(info != null){
            List<String> qqList = info.getQq();
            if(qqList != null){
                int size = qqList.size();
                // Only lists of one or two entries are shown. The second view is made visible only
                // in the two-entry case; an empty list or one with three or more entries leaves
                // the layout untouched.
                if(size == 1){
                    zw_feedback_tv_qq_1.setText(qqList.get(0));
                }else if(size == 2){
                    zw_feedback_tv_qq_1.setText(qqList.get(0));
                    zw_feedback_tv_qq_2.setText(qqList.get(1));
                    zw_feedback_tv_qq_2.setVisibility(View.VISIBLE);
                }
            }
            List<String> telList = info.getTel();
            if(telList != null){
                int size = telList.size();
                if(size == 1){
                    zw_feedback_tv_tel_1.setText(telList.get(0));
                }else if(size == 2){
                    zw_feedback_tv_tel_1.setText(telList.get(0));
                    zw_feedback_tv_tel_2.setText(telList.get(1));
                    zw_feedback_tv_tel_2.setVisibility(View.VISIBLE);
                }
            }

            // The hours replace the layout's text only when a non-empty range was provided.
            if(!TextUtils.isEmpty(info.getTime_range())){
                zw_feedback_tv_time.setText(info.getTime_range());
            }
        }
    }

    @Override
    protected void initListener() {

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        zw_feedback_rl_faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InvokeUi().invokeCommonWebview(FeedbackActivity.this,"常见问题");
            }
        });

        zw_feedback_rl_vip_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InvokeUi().invokeCommonWebview(FeedbackActivity.this,"VIP 服务");
            }
        });

        zw_feedback_tv_tel_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap uses the view's current text, which is the layout's default if no
                // number was filled in.
                openTel(zw_feedback_tv_tel_1.getText().toString());
            }
        });

        zw_feedback_tv_tel_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTel(zw_feedback_tv_tel_2.getText().toString());
            }
        });

        zw_feedback_tv_qq_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQQ(zw_feedback_tv_qq_1.getText().toString());
            }
        });

        zw_feedback_tv_qq_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQQ(zw_feedback_tv_qq_2.getText().toString());
            }
        });

    }



    private void openQQ(String qq){
        // The ID is placed into a URI in the chat app's own scheme; the system chooses which app
        // handles it.
        String url="mqqwpa://im/chat?chat_type=crm&uin="+qq+"&version=1&src_type=web&web_src=http::"+"//wpa.b.qq.com";
        try{
            // If no installed app can handle the URI, startActivity throws, and the catch shows a
            // toast instead of crashing.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this,"请确认已安装QQ 或 升级到最新版本的QQ",Toast.LENGTH_SHORT).show();
        }
    }

    private void openTel(String telNum){
        // The user still has to place the call after the dialer opens with the number filled in.
        Intent intent =new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+telNum));	//打开拨号界面
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try{
            // On a device with no dialer this throws, and the catch turns that into a toast.
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this,"请确认设备支持拨打电话",Toast.LENGTH_SHORT).show();
        }
    }
}
