/*
 * Two-button prompt for leaving the game. onCreate drops the title bar, sets the layout and finds
 * the buttons, and only then makes this activity their click listener, since initListener needs
 * the found views.
 */
package com.oblalio.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.oblalio.core.UnionSDK;
import com.oblalio.core.res.UIManager;
import com.oblalio.ui.base.BaseActivity;

/**
 * Asks whether to leave the game: continue or exit reaches the game's exit callback, then the
 * screen closes.
 */
public class ExitActivity extends BaseActivity implements View.OnClickListener {
    private Button mContinueBtn, mExitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(UIManager.getLayout(this, "zw_res2_activity_exit"));
        initView();
        initVariable();
        initListener();
    }

    @Override
    protected void initView() {
        mContinueBtn = (Button) findViewById(UIManager.getID(this, "zw_res2_btn_continue_game"));
        mExitBtn = (Button) findViewById(UIManager.getID(this, "zw_res2_btn_exit_game"));
    }

    @Override
    protected void initVariable() {
    }

    @Override
    protected void initListener() {
        mContinueBtn.setOnClickListener(this);
        mExitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the exit button exits; any other view this listener receives counts as continue.
        if (v == mExitBtn) {
            // sExitInnerCallback is read at click time and must already be set.
            UnionSDK.sExitInnerCallback.onExitGame();
        } else {
            UnionSDK.sExitInnerCallback.onContinueGame();
        }
        finish();
    }
}
