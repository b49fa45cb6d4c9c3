package com.bramerix.cbn4android.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** B2: from the mine tab's header, rename myself on the profile screen, then log out. */
@RunWith(RobolectricTestRunner.class)
public class SelfInfoActivityTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void renameThenLogOut() throws Exception {
        Activity main = AppRun.logIn(backend, "13800000041");
        String userId = AppSharePreferences.getUserId();
        main.findViewById(R.id.tabLinearFoure).performClick();
        AppRun.waitFor(() -> true, 0);
        main.findViewById(R.id.rlSelfInfo).performClick();
        SelfInfoActivity info = (SelfInfoActivity) AppRun.follow(5000);

        info.findViewById(R.id.rlName).performClick();
        AppRun.waitFor(() -> true, 0);
        Dialog edit = ((DialogFragment) info.getSupportFragmentManager().findFragmentByTag("sendMessageFragment")).getDialog();
        ((TextView) edit.findViewById(R.id.dialog_edit)).setText("新名字");
        edit.findViewById(R.id.dialog_send).performClick();
        TextView name = info.findViewById(R.id.tvNickName);
        assertTrue(AppRun.waitFor(() -> "新名字".equals(name.getText().toString()), 5000));
        assertEquals("新名字", RetrofitManager.getInstance().createReq(HttpService.class)
                .getMessageUesrInfo(userId).toBlocking().first().getData().getNickname());

        info.findViewById(R.id.btnLogout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_sure).performClick();
        Activity next = AppRun.follow(5000);
        assertTrue(String.valueOf(next), next instanceof RegisterActivity);
        assertTrue(info.isFinishing());
        assertFalse(AppSharePreferences.isLogined());
    }
}
