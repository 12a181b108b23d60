package com.bellatra.o2o.account.activity;

import static com.bellatra.o2o.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import account.ui.AccountFragment;

import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.R;
import com.bellatra.o2o.common.view.SwitchButton;
import com.bellatra.o2o.store.activity.DWSelectStoreActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private ShopServer server;
    private View me;

    @Before
    public void signInToMeTab() {
        server = startServer(0);
        Activity main = signIn(MERCHANT, ACCOUNT, PASSWORD);
        main.findViewById(R.id.me_selected_imgview).performClick();
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof AccountFragment) {
                me = f.getView();
            }
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    static JSONObject user(ShopServer server, String name) throws Exception {
        Field state = ShopServer.class.getDeclaredField("state");
        state.setAccessible(true);
        for (Object u : ((JSONObject) state.get(server)).getJSONArray("users")) {
            if (name.equals(((JSONObject) u).getString("username"))) {
                return (JSONObject) u;
            }
        }
        return null;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private int icon(int id) {
        return shadowOf(((ImageView) me.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void meTabShowsAccountRefreshesAndSwitchesStore() throws Exception {
        assertEquals("王老板", text(me, R.id.txt_use_name));
        assertEquals(R.mipmap.me_surpermanager, icon(R.id.img_user_type));
        user(server, ACCOUNT).fluentPut("nickname", "老王").fluentPut("type", "3").put("gesture_password_status", "1");
        ((PtrFrameLayout) me.findViewById(R.id.ptr_view_account)).autoRefresh();
        assertTrue(await(() -> text(me, R.id.txt_use_name).equals("老王")));
        assertEquals(R.mipmap.me_manager, icon(R.id.img_user_type));
        assertTrue(((SwitchButton) me.findViewById(R.id.switch_gesture_password)).isChecked());
        assertEquals(View.VISIBLE, me.findViewById(R.id.rl_change_gesture_password).getVisibility());
        me.findViewById(R.id.ll_choose_store).performClick();
        assertEquals(DWSelectStoreActivity.class.getName(), nextIntent().getComponent().getClassName());
    }
}
