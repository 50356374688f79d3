/*
 * Draws a draggable floating logo with a pop-out menu inside the host activity's window, snaps it
 * to the left or right edge on release, and dims it after idle time. Touch handling, menu clicks
 * and a shared Timer route their delayed UI changes through mTimerHandler messages. HIDE_LOGO
 * swaps in an edge image at 0.7 alpha and collapses the menu, but only while mCanHide is armed;
 * CANCEL_ANIM stops the loader spin. The constructor adds the view to the window and hides it at
 * once, show and hide switch it on and off, and destroy removes the window and stops the timer, so
 * it must be the last call.
 */
package com.oblalio.core.usercenter.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblalio.core.action.UiAction;
import com.oblalio.core.common.bean.UiFunctionBean;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.usercenter.UserManager;
import com.oblalio.core.utils.GsonUtil;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.core.utils.log.JLog;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FloatView extends FrameLayout implements
        android.view.View.OnTouchListener {

    private ImageView mIvFloatLogo;   //logo图标
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWmParams;    //窗口布局对象
    private FrameLayout mFlFloatLogo;
    private LinearLayout mLlFloatMenu;
    private LinearLayout mLlAccount;    //账号中心
    private LinearLayout mLlFeedback;   //客服反馈
    private LinearLayout mLlVip;     //vip中心
    private LinearLayout mLlGift;   //领取礼包

    private float mTouchStartX;  //触摸开始
    private float mTouchStartY;

    /**
     * Set by timerForHide and cleared by the HIDE_LOGO handler, so each arming dims the logo at
     * most once.
     */
    private boolean mCanHide;
    //是否正在拖拽
    private boolean mDraging;
    private Timer mTimer;   //定时器
    private TimerTask mTimerTask;  //定时任务
    private ImageView mIvFloatLoader; //加载动画
    /**
     * Message codes for mTimerHandler: HIDE_LOGO dims and collapses, CANCEL_ANIM ends the loader
     * animation.
     */
    private final int HANDLER_TYPE_HIDE_LOGO = 100;
    private final int HANDLER_TYPE_CANCEL_ANIM = 101;
    private int mScreenWidth;  //屏幕宽度
    private int mScreenHeight;  //屏幕高度
    private boolean mIsRight;   //logo是否在右边
    private LinearLayout mLlMenucontent;
    /**
     * True until the first show; it gates the one-time loader spin and first auto-hide.
     */
    private boolean mShowLoader = true;
    private Context mContext;

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * constructs the view; Timer threads post here instead of touching views themselves.
     */
    final Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_TYPE_HIDE_LOGO) {
                // Later ticks of the repeating 3000 ms task find mCanHide false and do nothing,
                // until a touch release or the first show re-arms it.
                if (mCanHide) {
                    mCanHide = false;
                    if (mIsRight) {
                        mIvFloatLogo.setImageResource(UIManager.getDrawable(mContext, "zw_image_float_right"));
                    } else {
                        mIvFloatLogo.setImageResource(UIManager.getDrawable(mContext, "zw_image_float_left"));
                    }
                    // 0.7 alpha marks the idle state; ACTION_DOWN and the first show restore 1.0.
                    mWmParams.alpha = 0.7f;
                    mWindowManager.updateViewLayout(FloatView.this, mWmParams);
                    // refreshFloatMenu toggles the menu when no drag is flagged, which could open
                    // it, so the GONE that follows forces it closed whatever the toggle did.
                    refreshFloatMenu(mIsRight);
                    mLlFloatMenu.setVisibility(View.GONE);
                }
            } else if (msg.what == HANDLER_TYPE_CANCEL_ANIM) {
                // Fires 1500 ms after the first show; the loader stays gone for the rest of the
                // view's life.
                mIvFloatLoader.clearAnimation();
                mIvFloatLoader.setVisibility(View.GONE);
                mShowLoader = false;
            }
            super.handleMessage(msg);
        }
    };

    public FloatView(Context context, Activity activity) {
        super(context);
        init(context, activity);
    }



    private void init(Context context, Activity activity) {
        // mContext is the activity, not the passed context: drawables and animations resolve
        // through the activity, while createView inflates with the passed context.
        mContext = activity;
        // The activity's own WindowManager pairs with TYPE_APPLICATION below, an application
        // window tied to this activity rather than a system overlay.
        mWindowManager = activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        Display display = mWindowManager.getDefaultDisplay();
        display.getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        mWmParams = new WindowManager.LayoutParams();
        //设置window type
        mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        //设置图片格式，效果为背景透明
        mWmParams.format = PixelFormat.RGBA_8888;
        //设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;   //调整悬浮窗位置，左上角
        //设置悬浮窗口长宽数据    注意，这里的width,height均使用px而非dp
        mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
        mWmParams.x = 0;
        mWmParams.y = mScreenHeight / 7;
        mWmParams.width = LayoutParams.WRAP_CONTENT;
        mWmParams.height = LayoutParams.WRAP_CONTENT;

        // The inflated tree is added as a child before the window is added, so the WRAP_CONTENT
        // window is sized from it.
        addView(createView(context));
        mWindowManager.addView(this, mWmParams);

        // One Timer thread serves both the auto-hide task and the loader cutoff; it must exist
        // before show or any touch release schedules on it.
        mTimer = new Timer();
        // Starts hidden: the view stays GONE until show, and the HIDE_LOGO message posted here is
        // ignored because mCanHide is still false.
        hide();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen size is refreshed so the edge snap in onTouch uses the width after rotation.
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        int w = mWmParams.x;
        int h = mWmParams.y;

        // Both orientations act the same way: a right-side logo moves to x = new width (after
        // rotating a 1080x2340 screen to landscape, x = 2340), a left-side logo keeps its x, and y
        // is kept in both; other orientation values leave the params as they are.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                if (mIsRight) {
                    mWmParams.x = mScreenWidth;
                    mWmParams.y = h;
                } else {
                    mWmParams.x = w;
                    mWmParams.y = h;
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                if (mIsRight) {
                    mWmParams.x = mScreenWidth;
                    mWmParams.y = h;
                } else {
                    mWmParams.x = w;
                    mWmParams.y = h;
                }
                break;
            default:
                break;
        }
        mWindowManager.updateViewLayout(this, mWmParams);
    }

    private View createView(Context context) {
        View rootView; // 定义浮动窗口布局
        // Inflated with no parent, so the root's own layout_ attributes are not applied.
        rootView = LayoutInflater.from(context).inflate(
                UIManager.getLayout(context, "zw_widget_float_view"), null);

        // Layouts, IDs and drawables are found by name through UIManager at runtime; each name
        // must exist in the layout, since the listeners below are set without null checks.
        mFlFloatLogo = rootView.findViewById(UIManager.getID(context,
                "pj_float_view"));

        mIvFloatLogo = rootView.findViewById(UIManager.getID(context,
                "pj_float_view_icon_imageView"));

        mIvFloatLoader =  rootView.findViewById(UIManager.getID(context,
                "pj_float_view_icon_notify"));

        mLlFloatMenu =  rootView.findViewById(UIManager.getID(context,
                "ll_menu"));

        mLlAccount =  rootView.findViewById(UIManager.getID(context,
                "ll_account"));

        mLlMenucontent = rootView.findViewById(UIManager.getID(context,
                "ll_menu_content"));
        // Every menu entry closes the menu as part of its click and opens its page with the
        // clicked view's context.
        mLlAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlFloatMenu.setVisibility(View.GONE);
                openUserCenter(v.getContext());
            }
        });
        mLlFeedback =  rootView.findViewById(UIManager.getID(context,
                "ll_feedback"));
        mLlFeedback.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openFeedback(v.getContext());
                mLlFloatMenu.setVisibility(View.GONE);
            }
        });
        mLlVip = rootView.findViewById(UIManager.getID(context,
                "ll_vip"));
        mLlVip.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openVip(v.getContext());
                mLlFloatMenu.setVisibility(View.GONE);
            }
        });
        mLlGift = rootView.findViewById(UIManager.getID(context,
                "ll_gift"));
        mLlGift.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openGift(v.getContext());
                mLlFloatMenu.setVisibility(View.GONE);
            }
        });

        // The root gets both the touch listener and an empty click listener: onTouch always
        // returns false, and being clickable is what makes the root accept ACTION_DOWN and keep
        // receiving MOVE and UP, so dragging works.
        rootView.setOnTouchListener(this);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Measures with UNSPECIFIED specs so the root has its natural size before it is attached.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return rootView;
    }

    /**
     * Toggles the menu only after a tap, never after a drag; on opening, the VIP row shows only if
     * the stored user info says isVip, a flag openGift updates from the server response.
     */
    private void setVisibilityLlFloatMenu() {
        if (!mDraging) {
            if (mLlFloatMenu.getVisibility() == View.VISIBLE) {
                mLlFloatMenu.setVisibility(View.GONE);
            } else {
                mLlFloatMenu.setVisibility(View.VISIBLE);
                mLlVip.setVisibility(UserManager.getInstance().getUserInfo().isVip() ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch cancels a pending auto-hide; ACTION_UP re-arms it, so the logo dims 3000 ms
        // after the last release.
        removeTimerTask();

        // Raw coordinates are screen-relative while getX and getY are view-relative, so raw minus
        // the down offset keeps the finger on the same point of the logo: down 20 px into it at
        // raw x 500 puts the window at x 480.
        final int x = (int) event.getRawX();
        final int y = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 捕获手指触摸按下动作
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                // Touching brings back the full logo image and alpha 1 from the dimmed edge state.
                mIvFloatLogo.setImageResource(UIManager.getDrawable(mContext, "zw_image_float_logo"));
                mWmParams.alpha = 1f;
                mWindowManager.updateViewLayout(this, mWmParams);
                // Cleared here so each gesture counts as a tap until it moves.
                mDraging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // 捕获手指触摸移动动作
                float tempX = event.getX();
                float tempY = event.getY();

                //如果位移大的拖拽
                if (Math.abs(mTouchStartX - tempX) > 3
                        || Math.abs(mTouchStartY - tempY) > 3) {
                    mDraging = true;
                    mWmParams.x = (int) (x - mTouchStartX);
                    mWmParams.y = (int) (y - mTouchStartY);
                    // 刷新
                    mWindowManager.updateViewLayout(this, mWmParams);
                    mLlFloatMenu.setVisibility(View.GONE);
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:   //拖拽释放，吸附到屏幕边缘
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the nearer half by the window's left-edge x: on a 1080 px wide screen,
                // x = 600 becomes 1070 and marks the right side, x = 400 becomes 0 and marks the
                // left.
                if (mWmParams.x >= mScreenWidth / 2) {
                    mWmParams.x = mScreenWidth - 10;
                    mIsRight = true;
                } else if (mWmParams.x < mScreenWidth / 2) {
                    mIsRight = false;
                    mWmParams.x = 0;
                }
                mIvFloatLogo.setImageResource(UIManager.getDrawable(mContext, "zw_image_float_logo"));
                // Repositions the logo for its side and toggles the menu when the gesture was a
                // tap, so tapping opens and closes the menu here rather than through onClick.
                refreshFloatMenu(mIsRight);
                timerForHide();
                mWindowManager.updateViewLayout(this, mWmParams);
                // Zeroes the down offset until the next ACTION_DOWN sets it again.
                mTouchStartX = mTouchStartY = 0;

                break;
            default:
                break;
        }
        return false; // 此处必须返回false，否则onClick会被覆盖
    }

    /**
     * Cancelling the task stops its remaining repeats; the Timer itself stays usable for the next
     * schedule.
     */
    private void removeTimerTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * 销毁
     */
    public void destroy() {
        // hide runs while the window still exists, then the window is removed and the task and
        // Timer are cancelled, so no timer thread posts again.
        hide();
        removeFloatView();
        removeTimerTask();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        try {
            // Drops the queued hide and cancel messages, which need the removed window.
            mTimerHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
        }
    }

    private void removeFloatView() {
        try {
            // removeViewImmediate detaches the view at once; mWindowManager is then nulled, so no
            // method that updates the layout may run after this.
            mWindowManager.removeViewImmediate(this);
            mWindowManager = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hide() {
        // Hides the whole view and posts HIDE_LOGO, which dims and collapses only if an auto-hide
        // is armed; the armed task is cancelled after the post.
        setVisibility(View.GONE);
        Message m1 = mTimerHandler.obtainMessage();
        m1.what = HANDLER_TYPE_HIDE_LOGO;
        mTimerHandler.sendMessage(m1);  //发送隐藏logo的消息
        removeTimerTask();
    }

    public void show() {
        // Acts only when not already visible; the image, alpha, auto-hide and loader spin run only
        // on the first show because mShowLoader is cleared here, and later shows just make the
        // view visible again.
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            if (mShowLoader == true) {
                mIvFloatLogo.setImageResource(UIManager.getDrawable(mContext, "zw_image_float_logo"));
                mWmParams.alpha = 1f;
                mWindowManager.updateViewLayout(this, mWmParams);
                timerForHide();
                mShowLoader = false;
                Animation anim = AnimationUtils.loadAnimation(mContext, UIManager.getAnimId(mContext, "zw_loading_anim"));
                LinearInterpolator interpolator = new LinearInterpolator();
                anim.setInterpolator(interpolator);
                mIvFloatLoader.startAnimation(anim);
                // A Timer thread may not touch views, so after 1500 ms it posts CANCEL_ANIM and
                // the handler stops the spin on its own thread.
                mTimer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        mTimerHandler.sendEmptyMessage(HANDLER_TYPE_CANCEL_ANIM);
                    }
                }, 1500);
            }
        }
    }

    /**
     * 刷新logo
     *
     * @param isRight
     */
    private void refreshFloatMenu(boolean isRight) {
        // The right branch sets only the icon gravity; the left branch also zeroes the icon
        // margins and sets the outer logo frame to LEFT. Both give the menu content 10 dp right
        // and 52 dp left margins (30 px and 156 px at density 3.0) and end with the menu toggle.
        if (isRight) {
            FrameLayout.LayoutParams rlp = (FrameLayout.LayoutParams) mIvFloatLogo
                    .getLayoutParams();
            rlp.gravity = Gravity.RIGHT;
            mIvFloatLogo.setLayoutParams(rlp);
            // applyDimension converts dp to pixels by the display density, and the int cast
            // truncates the result.
            int mm_10 = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10, mContext
                            .getResources().getDisplayMetrics());
            int mm_52 = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 52, mContext
                            .getResources().getDisplayMetrics());
            LinearLayout.LayoutParams vlp = (LinearLayout.LayoutParams) mLlMenucontent
                    .getLayoutParams();
            vlp.rightMargin = mm_10;
            vlp.leftMargin = mm_52;
            mLlMenucontent.setLayoutParams(vlp);
            setVisibilityLlFloatMenu();
        } else {
            FrameLayout.LayoutParams rlp = (FrameLayout.LayoutParams) mIvFloatLogo
                    .getLayoutParams();
            rlp.setMargins(0, 0, 0, 0);
            rlp.gravity = Gravity.LEFT;
            mIvFloatLogo.setLayoutParams(rlp);

            rlp = (FrameLayout.LayoutParams) mFlFloatLogo
                    .getLayoutParams();
            rlp.gravity = Gravity.LEFT;
            mFlFloatLogo.setLayoutParams(rlp);
            int mm_10 = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10, mContext
                            .getResources().getDisplayMetrics());
            int mm_52 = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 52, mContext
                            .getResources().getDisplayMetrics());
            LinearLayout.LayoutParams vlp = (LinearLayout.LayoutParams) mLlMenucontent
                    .getLayoutParams();
            vlp.rightMargin = mm_10;
            vlp.leftMargin = mm_52;
            mLlMenucontent.setLayoutParams(vlp);
            setVisibilityLlFloatMenu();
        }
    }

    private void timerForHide() {
        // mCanHide is set just before the check below, so the schedule always runs.
        mCanHide = true;
        // An earlier task is cancelled first, so only one auto-hide repeat is live at a time.
        if (mTimerTask != null) {
            try {
                mTimerTask.cancel();
                mTimerTask = null;
            } catch (Exception e) {
            }
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message m1 = mTimerHandler.obtainMessage();
                m1.what = HANDLER_TYPE_HIDE_LOGO;
                mTimerHandler.sendMessage(m1);
            }
        };
        if (mCanHide) {
            // The first run comes after 3000 ms and then every 3000 ms, but only the first tick
            // dims, because the handler clears mCanHide.
            mTimer.schedule(mTimerTask, 3000, 3000);  //第一次执行是3000时间

        }
    }


    /**
     * 账户中心
     */
    private void openUserCenter(Context context) {
        new UiAction().invokeUserCenterUI(context);
    }

    /**
     * 客服反馈
     */
    private void openFeedback(Context context) {
        new UiAction().invokeServiceUI(context);
    }

    /**
     * 领取礼包
     */
    private void openGift(final Context context) {
        // Sends the stored user id and token to the server before opening anything; the gift page
        // opens only from the async success callback.
        final UnionUserInfo unionUserInfo = UserManager.getInstance().getUserInfo();
        if (unionUserInfo == null) {
            UiUtil.showShortToast(context, "请重新登录");
            LogUtil.e("please re login.");
            return;
        }
        new AccountManager().getUserCenterInfo(unionUserInfo.getUnion_user_id(),
                unionUserInfo.getAccess_token(), new UnionCallBack<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        JLog.v(jsonObject);
                        boolean isVip = jsonObject.optBoolean("is_vip", false);
                        // is_vip defaults to false when absent and is written to the shared user
                        // info, so it decides whether the VIP row shows the next time the menu
                        // opens.
                        unionUserInfo.setVip(isVip);
                        JSONObject uiJson = jsonObject.optJSONObject("ui");
                        // A response without a "ui" object opens nothing.
                        UiFunctionBean uiFunctionBean = uiJson == null ? null : GsonUtil.getJsonObject(uiJson.toString(), UiFunctionBean.class);
                        // Only the first gift entry's title and URL are opened; an empty gift list
                        // opens nothing.
                        if (null != uiFunctionBean && !uiFunctionBean.getGift().isEmpty()
                                && uiFunctionBean.getGift().size() > 0) {
                            new UiAction().invokeGift(context,
                                    uiFunctionBean.getGift().get(0).getTitle(),
                                    uiFunctionBean.getGift().get(0).getUrl());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Failures are only logged, with no toast or retry.
                        LogUtil.e(msg);
                    }
                });

    }

    /**
     * 福利
     *
     * @param context
     */
    private void openWelfare(Context context) {
        new UiAction().invokeWelfareUI(context);
    }

    /**
     * vip中心
     *
     * @param context
     */
    private void openVip(Context context) {
        new UiAction().invokeVipUI(context);
    }
}
