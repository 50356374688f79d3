/*
 * Opens ContainerActivity with a url extra, takes the UserWebfragment placed in contentFrame and
 * calls its "sj" JavaScript bridge directly, as the loaded page would. Each batch of calls is
 * followed by idling the main looper before the toast, clipboard, title and fragment are checked.
 */
package com.dordavex.blend.module.user.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dordavex.blend.ContainerActivity;
import com.dordavex.blend.utils.ResourceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserWebfragmentTest {

    @Test
    public void bridgeAnswersThePage() {
        Activity page = Robolectric.buildActivity(ContainerActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1/centre")).setup().get();
        int frame = ResourceHelper.getId(page, "contentFrame");
        UserWebfragment centre = (UserWebfragment) page.getFragmentManager().findFragmentById(frame);
        UserWebfragment.SjJavaScriptInterface bridge = (UserWebfragment.SjJavaScriptInterface) shadowOf(centre.webView).getJavascriptInterface("sj");

        // callQQ refuses "12ab" with a format-error toast; the next three calls copy to the
        // clipboard, set the title view and open a new page.
        bridge.callQQ("12ab");
        bridge.copyOrder("SJ0001");
        bridge.setTitle("用户中心");
        bridge.startWeb("http://127.0.0.1/gift", false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("QQ格式错误", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SJ0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("用户中心", centre.titleView.getText().toString());
        // startWeb put a new UserWebfragment into the same frame, loading the given URL.
        UserWebfragment gift = (UserWebfragment) page.getFragmentManager().findFragmentById(frame);
        assertNotSame(centre, gift);
        assertEquals("http://127.0.0.1/gift", shadowOf(gift.webView).getLastLoadedUrl());

        // Without WeChat the page is told so, and the account is still copied.
        shadowOf(page.getApplication()).checkActivities(true);
        // With checkActivities(true), starting an activity that nothing resolves throws, so the
        // chat app cannot open here.
        bridge.callWechat("sj_service");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请确认已安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals("sj_service", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
