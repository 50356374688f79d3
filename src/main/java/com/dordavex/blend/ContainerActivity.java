package com.dordavex.blend;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.dordavex.blend.common.LoginInfo;
import com.dordavex.blend.config.AppConfig;
import com.dordavex.blend.module.login.LoginNoPwdFragment;
import com.dordavex.blend.module.user.fragment.UserWebfragment;
import com.dordavex.blend.utils.ResourceHelper;

/**
 * The second SDK's page host: the login page for the LoginInfo in extra "sj_login_info",
 * else the web user centre for the address in extra "url"; the pages they open go to contentFrame.
 */
public class ContainerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frame takes the contentFrame id, so pages opened later by BaseFragment and startWeb
        // land in it.
        FrameLayout frame = new FrameLayout(this);
        frame.setId(ResourceHelper.getResourceId(this, "contentFrame", "id"));
        setContentView(frame);
        // After a restore the FragmentManager brings the page back itself; adding it again would
        // stack a second page.
        if (savedInstanceState == null) {
            LoginInfo info = getIntent().getParcelableExtra("sj_login_info");
            Fragment page;
            if (info != null) {
                // Kept in AppConfig so the user centre can reopen login for the same app id.
                AppConfig.appId = info.getAppid();
                page = new LoginNoPwdFragment();
            } else {
                page = UserWebfragment.newInstance(1, getIntent().getStringExtra("url"), false);
            }
            getFragmentManager().beginTransaction().replace(frame.getId(), page).commit();
        }
    }
}
