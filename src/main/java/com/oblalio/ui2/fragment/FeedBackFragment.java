/*
 * Shows support contact details and opens them on tap. initView fills up to two phone numbers, up
 * to two QQ numbers and a service-hours line from the FeedbackInfo held by SdkServiceInfoManager.
 * initListener makes each row open the dialer or a QQ chat. The click handlers read the number
 * from the row's TextView at tap time, so they use whatever initView wrote, or the layout's own
 * text when nothing was set. initListener uses the row views that initView looks up, so initView
 * has to run first.
 */
package com.oblalio.ui2.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalio.core.common.bean.FeedbackInfo;
import com.oblalio.core.manager.SdkServiceInfoManager;
import com.oblalio.core.res.UIManager;
import com.oblalio.ui.base.BaseFragment;

import java.util.List;

public class FeedBackFragment extends BaseFragment {

    private View view;
    private Context mContext;
    private LinearLayout zw_res2_feedback_ll_tel_1;
    private LinearLayout zw_res2_feedback_ll_tel_2;
    private LinearLayout zw_res2_feedback_ll_qq_1;
    private LinearLayout zw_res2_feedback_ll_qq_2;
    private TextView zw_feedback_tv_tel_1;
    private TextView zw_feedback_tv_tel_2;
    private TextView zw_feedback_tv_qq_1;
    private TextView zw_feedback_tv_qq_2;

    /**
     * Left empty because every view lookup in this fragment happens in initView.
     */
    @Override
    protected void initVariable() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(UIManager.getLayout(mContext, "zw_res2_fragment_feedback"), container, false);
        return view;
    }

    @Override
    protected void initView() {
        zw_feedback_tv_tel_1 = (TextView) view.findViewById(UIManager.getID(mContext, "zw_res2_feedback_tv_tel_1"));
        zw_feedback_tv_tel_2 = (TextView) view.findViewById(UIManager.getID(mContext, "zw_res2_feedback_tv_tel_2"));
        zw_feedback_tv_qq_1 = (TextView) view.findViewById(UIManager.getID(mContext, "zw_res2_feedback_tv_qq_1"));
        zw_feedback_tv_qq_2 = (TextView) view.findViewById(UIManager.getID(mContext, "zw_res2_feedback_tv_qq_2"));
        zw_res2_feedback_ll_tel_1 = (LinearLayout) view.findViewById(UIManager.getID(mContext, "zw_res2_feedback_ll_tel_1"));
        zw_res2_feedback_ll_tel_2 = (LinearLayout) view.findViewById(UIManager.getID(mContext, "zw_res2_feedback_ll_tel_2"));
        zw_res2_feedback_ll_qq_1 = (LinearLayout) view.findViewById(UIManager.getID(mContext, "zw_res2_feedback_ll_qq_1"));
        zw_res2_feedback_ll_qq_2 = (LinearLayout) view.findViewById(UIManager.getID(mContext, "zw_res2_feedback_ll_qq_2"));
        TextView tvTime = (TextView) view.findViewById(UIManager.getID(mContext, "zw_res2_feedback_tv_time"));

        // With no FeedbackInfo, every view keeps the text and visibility from the layout.
        FeedbackInfo feedbackInfo = SdkServiceInfoManager.getInstance().getFeedbackInfo();
        if (feedbackInfo != null) {
            List<String> qqList = feedbackInfo.getQq();
            if (qqList != null) {
                int qqSize = qqList.size();
                // Only lists of exactly one or two entries are applied; an empty list, or one with
                // three or more entries, leaves the QQ rows as laid out. The second row is made
                // visible only in the two-entry case.
                if (qqSize == 1) {
                    zw_feedback_tv_qq_1.setText(qqList.get(0));
                } else if (qqSize == 2) {
                    zw_feedback_tv_qq_1.setText(qqList.get(0));
                    zw_feedback_tv_qq_2.setText(qqList.get(1));
                    zw_res2_feedback_ll_qq_2.setVisibility(View.VISIBLE);
                }
            }
            List<String> telList = feedbackInfo.getTel();
            if (telList != null) {
                int telSize = telList.size();
                // Applies the same one-or-two rule as the QQ list above to the phone numbers.
                if (telSize == 1) {
                    zw_feedback_tv_tel_1.setText(telList.get(0));
                } else if (telSize == 2) {
                    zw_feedback_tv_tel_1.setText(telList.get(0));
                    zw_feedback_tv_tel_2.setText(telList.get(1));
                    zw_res2_feedback_ll_tel_2.setVisibility(View.VISIBLE);
                }
            }
            String time_range = feedbackInfo.getTime_range();
            // A null or empty time range keeps the layout's default text.
            if (!TextUtils.isEmpty(time_range)) {
                tvTime.setText(time_range);
            }
        }
    }

    @Override
    protected void initListener() {
        // Each listener reads its TextView when tapped rather than capturing the value at setup
        // time.
        zw_res2_feedback_ll_tel_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tel = zw_feedback_tv_tel_1.getText().toString();
                openTel(tel);
            }
        });

        zw_res2_feedback_ll_tel_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tel = zw_feedback_tv_tel_2.getText().toString();
                openTel(tel);
            }
        });
        zw_res2_feedback_ll_qq_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String qq = zw_feedback_tv_qq_1.getText().toString();
                openQQ(qq);
            }
        });
        zw_res2_feedback_ll_qq_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String qq = zw_feedback_tv_qq_2.getText().toString();
                openQQ(qq);
            }
        });
    }

    private void openQQ(String qq) {
        try {
            // Builds a QQ chat URI with the number as the uin parameter. If no installed app
            // handles the mqqwpa scheme, startActivity throws, and the catch turns that into a
            // toast asking the user to install or update QQ.
            String url = "mqqwpa://im/chat?chat_type=crm&uin=" + qq +
                    "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "请确认已安装QQ 或 升级到最新版本的QQ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ACTION_DIAL only fills in the dialer and does not place the call. A device without a dialer
     * app says so, as openQQ does for QQ.
     */
    private void openTel(String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        // FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "请确认设备支持拨打电话", Toast.LENGTH_SHORT).show();
        }
    }
}
