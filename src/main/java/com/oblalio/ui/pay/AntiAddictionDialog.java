/*
 * Shows a dialog built from the real-name layout with two buttons. One only closes it; the other
 * opens CommonFragmentContainerActivity with a real-name "type" extra and then closes it.
 * showDialog must run first, with an Activity as the context. It casts the context to Activity,
 * and onClick uses the dialog and buttons it creates.
 */
package com.oblalio.ui.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.oblalio.core.db.UserDao;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.ui.floatview.CommonFragmentContainerActivity;

public class AntiAddictionDialog implements View.OnClickListener{
    private Dialog dialog = null;
    private Button payCancelBtn;
    private Button payContinueBtn;

    private Context mContext;
    public void showDialog(Context context) {

        LogUtil.d("AntiAddictionDialog show");
        mContext = context;
        // The view is inflated on the calling thread, while the dialog is created, shown and wired
        // inside runOnUiThread.
        View dialogView = LayoutInflater.from(context).inflate(UIManager.getLayout(mContext, "zw_res2_dialog_pay_realname"), null);
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = new AlertDialog.Builder(context).create();
                dialog.show();
                // The content view is set after show(), once the dialog has built its window.
                dialog.getWindow().setContentView(dialogView);
                payCancelBtn = dialogView.findViewById(UIManager.getID(mContext, "zw_res2_btn_pay_cancel"));
                payContinueBtn = dialogView.findViewById(UIManager.getID(mContext, "zw_res2_btn_pay_continue"));
                payCancelBtn.setOnClickListener(AntiAddictionDialog.this);
                payContinueBtn.setOnClickListener(AntiAddictionDialog.this);
            }
        });
    }

    @Override
    public void onClick(View view) {

        int viewId = view.getId();
        UiUtil.onClick(mContext, view);
        // Buttons are matched by id against the two views found in showDialog.
        if (viewId == payCancelBtn.getId()) {
            dialog.dismiss();
        } else if (viewId == payContinueBtn.getId()) {
            Intent intent = new Intent(mContext, CommonFragmentContainerActivity.class);
            // The user name comes from the DAO's stored "cur" entry. Real name and id card start
            // empty, and is_from_pay tells the opened screen it was reached from payment.
            intent.putExtra("user_name", UserDao.getInstance(mContext).findPassword("cur"));
            intent.putExtra("real_name", "");
            intent.putExtra("id_card", "");
            intent.putExtra("is_from_pay", true);
            intent.putExtra("type", "实名认证");
            mContext.startActivity(intent);
            dialog.dismiss();
        }
    }
}
