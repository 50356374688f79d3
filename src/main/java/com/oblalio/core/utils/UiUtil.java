/*
 * Static helpers for an Android UI layer: custom-layout toasts, one shared blocking loading
 * dialog, permission requests, input checks that toast a message on failure, activity and browser
 * launches, click forwarding to observers, and dp/px conversion. Toasts are built by the two
 * private makeToastText overloads. These inflate a layout looked up by name through UIManager,
 * show it at once and keep it in sToast. The loading dialog lives in sDialog:
 * showProgressDialogOnUiThread replaces any existing one, and hideProgressDialogOnUiThread
 * dismisses and clears it. Both are posted to the UI thread of the Activity passed in. The
 * OnUiThread, progress-dialog and permission helpers cast the Context to Activity, so they need an
 * Activity.
 */
package com.oblalio.core.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalio.core.permission.PermissionCallBack;
import com.oblalio.core.permission.PermissionHelper;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.observer.EventMessage;
import com.oblalio.core.server.observer.ObserverManager;

public class UiUtil {

    /**
     * Overwritten by every makeToastText call, so it always points at the most recently built
     * toast.
     */
    private static Toast sToast;
    /**
     * The one loading dialog shared by the show and hide helpers; null when none is shown. It is
     * read and written only inside runnables posted to the UI thread.
     */
    private static Dialog sDialog;

    /**
     * 长时间显示toast
     * @param context
     * @param resId
     */
    public static void showLongToast(Context context, int resId){
        // The application context is passed on, so the toast view is inflated against it rather
        // than against the caller's Activity; makeToastText also shows the toast.
        sToast = makeToastText(context.getApplicationContext(), resId, Toast.LENGTH_LONG);
    }

    /**
     * 短时间显示toast
     * @param context
     * @param resId
     */
    public static void showShortToast(Context context, int resId){
        sToast = makeToastText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
    }

    /**
     * 字符串长时间显示toast
     * @param context
     * @param text
     */
    public static void showLongToast(Context context, String text){
        sToast = makeToastText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
    }

    /**
     * 字符串短时间显示toast
     * @param context
     * @param text
     */
    public static void showShortToast(Context context, String text){
        sToast = makeToastText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
    }

    /**
     * 在UI线程上显示短时toast
     * @param context
     * @param text
     */
    public static void showShortToastOnUiThread(Context context, String text){
        ((Activity)context).runOnUiThread(new Runnable() {

            // Posted to the Activity's UI thread, so this variant can be called from a worker
            // thread; a Context that is not an Activity makes the cast throw ClassCastException.
            @Override
            public void run() {
                sToast = makeToastText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);

            }
        });
    }

    /**
     * 在UI线程上显示短时toast
     * @param context
     * @param resId
     */
    public static void showShortToastOnUiThread(Context context, int resId){
        ((Activity)context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Unlike the other UI-thread variants, this one passes the Activity itself rather
                // than its application context to makeToastText.
                sToast = makeToastText(context, resId, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 在UI线程上显示长时间toast
     * @param context
     * @param resId
     */
    public static void showLongToastOnUiThread(Context context, int resId){
        ((Activity)context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                sToast = makeToastText(context.getApplicationContext(), resId, Toast.LENGTH_LONG);
            }
        });
    }


    /**
     * Long-duration counterpart of the String overload of showShortToastOnUiThread; the context
     * must likewise be an Activity.
     */
    public static void showLongToastOnUiThread(Context context, String text){
        ((Activity)context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                sToast = makeToastText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
            }
        });
    }
    /**
     * 显示进度对话框
     * @param context
     */

    public static void showProgressDialog(Context context){
        // Always goes through the UI-thread variant, so it may be called from any thread as long
        // as the context is an Activity.
        UiUtil.showProgressDialogOnUiThread(context);
    }

    /**
     *创建进度对话框
     * @param context
     * @param translucent 是否将对话框窗口设为半透明
     * @return
     */
    public static Dialog createDialog(Context context,boolean translucent,String title) {
        // Builds the dialog but does not show it; callers call show() themselves. The theme, the
        // layout and the view IDs below are all resolved by name through UIManager.
        Dialog customProgressDialog = new Dialog(context, UIManager.getStyle(context, "zw_load_dialog"));
        // 设置窗口透明度
        if (translucent){
            WindowManager.LayoutParams params = customProgressDialog.getWindow().getAttributes();
            if (params != null){
                // An alpha of 0.8 makes the whole window 80% opaque; this happens only when
                // translucent is true.
                params.alpha = 0.8f;
                customProgressDialog.getWindow().setAttributes(params);
            }
        }
        // 加载布局
        View customView = LayoutInflater.from(context).inflate(
                UIManager.getLayout(context, "zw_dialog_loading"), null);
        LinearLayout customElement = customView
                .findViewById(UIManager.getID(context,"zw_ll_loading_dialog"));
        ProgressBar progressBar = customView
                .findViewById(UIManager.getID(context,"zw_pb_loading_progress_bar"));
        progressBar.setVisibility(View.VISIBLE);
        TextView remind = customView
                .findViewById(UIManager.getID(context,"zw_tv_loading_remind"));
        // 是否显示提示文字
        if (title == null || title.equals("")) {
            // A null or empty title sets the reminder text to GONE, leaving only the progress bar;
            // any other title is shown as given.
            remind.setVisibility(View.GONE);
        } else {
            remind.setText(title);
        }

        //设置布局
        customProgressDialog.setContentView(customElement,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        //返回值
        return customProgressDialog;
    }

    /**
     * 在uI线程创建进度条
     * @param context
     */
    public static void showProgressDialogOnUiThread(final Context context){
        ((Activity)context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The dialog cannot be cancelled by back press, so it stays until
                // hideProgressDialog is called; one still shown goes first, since only the newest
                // is kept.
                if (sDialog != null) {
                    sDialog.dismiss();
                }
                // The title is fixed here, and translucent is false, so the window alpha is left
                // as the theme sets it.
                sDialog = UiUtil.createDialog(context, false, "加载中...");
                sDialog.setCancelable(false);
                sDialog.show();
            }
        });
    }

    /**
     * 隐藏进度调对话框
     * @param context
     */
    public static void hideProgressDialog(Context context){
        // Also routed through the UI-thread variant, with the same Activity requirement as
        // showProgressDialog.
        UiUtil.hideProgressDialogOnUiThread(context);
    }

    /**
     * 在UI线程上隐藏进度对话框
     * @param context
     */
    public static void hideProgressDialogOnUiThread(Context context){
        ((Activity)context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 判断是否有进度对话框
                if(UiUtil.sDialog != null){
                    // 判断正在显示就隐藏
                    if(sDialog.isShowing()){
                        sDialog.hide();
                    }
                    // 对话框消除，销毁
                    sDialog.dismiss();
                    // Cleared so that the next show skips the dismiss step and a second hide does
                    // nothing.
                    sDialog = null;
                }
            }
        });
    }

    /**
     * 请求权限
     *
     * @param context
     * @param permissions
     */
    public static void requestSelfPermission(Context context, String[] permissions) {
        // The request code is fixed at 1, so the Activity's onRequestPermissionsResult sees 1 for
        // every request made through this overload.
        ActivityCompat.requestPermissions((Activity) context, permissions,1);
    }
    public static void requestSelfPermission(Context context, int permissionCode,
                                             PermissionCallBack callBack,String... permissions) {
        // Hands the caller's code, permissions and callback to PermissionHelper, which decides how
        // results are reported.
        PermissionHelper.getInstance((Activity) context).hasPermission(permissionCode, permissions, callBack);
    }
    /**
     * 设置密码可见和隐藏
     *
     * @param isVisible
     * @param editText
     */
    public static void setPasswordVisibility(boolean isVisible, EditText editText) {
        if (isVisible) {
            // 设置为可见
            editText.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            // After the display mode changes, the cursor is put after the last character; the
            // hidden branch does the same.
            editText.setSelection(editText.getText().length());
        } else {
            // 设置为隐藏
            editText.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            editText.setSelection(editText.getText().length());
        }
    }

    //验证用户名密码
    public static boolean validateInput(Context context, String username, String password) {

        // The username must be 6 to 32 ASCII letters or digits. The password is checked only if
        // the username passes, so at most one toast appears.
        if (!ValidatorUtil.validateUserName(username)) {
            showShortToast(context, "账号不能少于6位");
            return false;
        }
        return validatePassword(context, password);
    }

    //验证密码
    public static boolean validatePassword(Context context, String password) {
        // ValidatorUtil.validatePassword only requires a non-null string of at least 6 characters,
        // so "abc123" passes and null fails.
        if (!ValidatorUtil.validatePassword(password)) {
            showShortToast(context, "密码不能少于6位哦～");
            return false;
        }
        return true;
    }

    //验证手机验证码
    public static boolean validateSmsCode(Context context, String smsCode) {
        // Only the length is checked here, so any 4-character string passes.
        if (smsCode.length() != 4) {
            showShortToast(context, "验证码为4位数字哦～");
            return false;
        }
        return true;
    }

    //验证手机号码
    public static boolean validateTel(Context context, String tel) {
        // Passes for an 11-character numeric string whose first character is 1, as checked by
        // ValidatorUtil.validatePhoneNum.
        if (!ValidatorUtil.validatePhoneNum(tel)) {
            showShortToast(context, "手机号码不正确～");
            return false;
        }
        return true;
    }

    public static void startActivity(Activity fromActivity, Class<?> toActivity) {
        Intent intent = new Intent(fromActivity, toActivity);
        fromActivity.startActivity(intent);
    }

    public static void startAndFinishActivity(Activity fromActivity, Class<?> toActivity) {
        // finish() only requests that the Activity close, so it can still serve as the Intent's
        // context and start the next Activity.
        fromActivity.finish();
        Intent intent = new Intent(fromActivity, toActivity);
        fromActivity.startActivity(intent);
    }

    public static void onClick(Context context, View v) {
        LogUtil.d("base onclick");
        String type = null;
        // Views without a tag are ignored. A tag must be a String or the cast throws
        // ClassCastException, and it is sent as the event type together with the context.
        if (v.getTag() != null) {
            type = (String) v.getTag();
            LogUtil.d("v.getTag() = " + type);
            ObserverManager.getInstance().notifyObservers(new EventMessage(type, context));
        }
    }

    public static float getDensity(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills the metrics from the default display; density is the dp-to-pixel scale factor, for
        // example 2.0 on an xhdpi screen.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.density;
    }

    private static Toast makeToastText(Context context, String text, int showTime) {
        // The layout and the message view are looked up by name through UIManager. The toast is
        // then shown at once and stored in sToast.
        View v = LayoutInflater.from(context).inflate(UIManager.getLayout(context, "zw_core_toast"), null);
        TextView tvText = v.findViewById(UIManager.getID(context, "zw_res2_tv_message"));
        tvText.setText(text);
        sToast = new Toast(context);
        sToast.setDuration(showTime);
        sToast.setView(v);
        sToast.show();
        return sToast;
    }

    private static Toast makeToastText(Context context, int resId, int showTime) {
        View v = LayoutInflater.from(context).inflate(UIManager.getLayout(context, "zw_core_toast"), null);
        TextView tvText = v.findViewById(UIManager.getID(context, "zw_res2_tv_message"));
        // The text is resolved against this context's resources, so an unknown resId throws
        // Resources.NotFoundException.
        Resources resources = context.getResources();
        tvText.setText(resources.getText(resId));
        sToast = new Toast(context);
        sToast.setDuration(showTime);
        sToast.setView(v);
        sToast.show();
        return sToast;
    }
    /**
     * 跳转到浏览器
     *
     * @param context 上下文
     * @param url 网页地址
     */
    public static void jumpToBrowser(Context context, String url) {
        Intent intent = new Intent();
        // A generic VIEW intent, so the system picks the handler from the URL's scheme.
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 1.5 gives 15 +
        // 0.5 = 15.5, which becomes 15, and 3dp gives 4.5 + 0.5 = 5.0, which becomes 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding in the other direction: 45px at density 2.0 gives 22.5 + 0.5 = 23.0,
        // which becomes 23.
        return (int) (pxValue / scale + 0.5f);
    }

}
