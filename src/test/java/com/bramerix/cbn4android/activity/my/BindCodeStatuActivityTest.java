package com.bramerix.cbn4android.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** B3: from the profile screen's binding row, change the bound phone; link and unlink a WeChat account. */
@RunWith(RobolectricTestRunner.class)
public class BindCodeStatuActivityTest {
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
    public void changeTheBoundPhone() throws Exception {
        AppRun.logIn(backend, "13800000051");
        BindCodeStatuActivity status = openStatus();
        TextView phone = status.findViewById(R.id.rPhone);
        assertTrue(AppRun.waitFor(() -> "13800000051".equals(phone.getText().toString()), 5000));

        status.findViewById(R.id.rbPhone).performClick();
        Activity enter = AppRun.follow(5000);
        ((TextView) enter.findViewById(R.id.bEditPhone)).setText("13800000052");
        enter.findViewById(R.id.bindPhoneNext).performClick();
        Activity sure = AppRun.follow(5000);
        assertTrue(String.valueOf(sure), sure instanceof BindCodeSureActivity);
        ((TextView) sure.findViewById(R.id.bind_code)).setText(backend.lastCode("13800000052"));
        sure.findViewById(R.id.bindPhoneSure).performClick();
        Activity done = AppRun.follow(5000);
        assertTrue(String.valueOf(done), done instanceof BindCodeSuccessActivity);
        assertEquals("已成功绑定手机号：13800000052", ((TextView) done.findViewById(R.id.bSuccessText)).getText().toString());
        assertEquals("13800000052", me().getPhone());
    }

    @Test
    public void linkThenUnlinkWeChat() throws Exception {
        AppRun.logIn(backend, "13800000053");
        BindCodeStatuActivity status = openStatus();
        TextView weChat = status.findViewById(R.id.rWechat);
        assertTrue(AppRun.waitFor(() -> "去绑定".equals(weChat.getText().toString()), 5000));
        // What THBaseActivity hands on once WeChat has answered with the user's profile.
        status.toThridLogin("2", "wx-token", "7200", "wx-open-5", "微信五", "wx-union-5", "");
        assertTrue(AppRun.waitFor(() -> "微信五".equals(weChat.getText().toString()), 5000));
        assertEquals("wx-open-5", me().getThirdPartAccount().get(0).getUid());

        status.findViewById(R.id.rbWechat).performClick();
        // The confirm button takes no tap within 2 s of the last guarded one.
        AppRun.waitFor(() -> false, 2000);
        Dialog confirm = ((DialogFragment) status.getSupportFragmentManager().findFragmentByTag("twoButtonDialogFragment")).getDialog();
        confirm.findViewById(R.id.onLineSao).performClick();
        assertTrue(AppRun.waitFor(() -> "去绑定".equals(weChat.getText().toString()), 5000));
        assertTrue(me().getThirdPartAccount().isEmpty());
    }

    @Test
    public void linkThenUnlinkQq() throws Exception {
        AppRun.logIn(backend, "13800000054");
        BindCodeStatuActivity status = openStatus();
        TextView qq = status.findViewById(R.id.rQq);
        assertTrue(AppRun.waitFor(() -> "去绑定".equals(qq.getText().toString()), 5000));
        // What THBaseActivity hands on once QQ has answered with the user's profile.
        status.toThridLogin("1", "qq-token", "7200", "qq-open-4", "企鹅四", "", "");
        assertTrue(AppRun.waitFor(() -> "企鹅四".equals(qq.getText().toString()), 5000));

        status.findViewById(R.id.rbQq).performClick();
        AppRun.waitFor(() -> false, 2000);
        DialogFragment confirm = (DialogFragment) status.getSupportFragmentManager().findFragmentByTag("twoButtonDialogFragment");
        assertTrue("no unbind dialog", confirm != null);
        confirm.getDialog().findViewById(R.id.onLineSao).performClick();
        assertTrue(AppRun.waitFor(() -> "去绑定".equals(qq.getText().toString()), 5000));
        assertTrue(me().getThirdPartAccount().isEmpty());
    }

    /** The binding screen, reached from the profile screen's binding row. */
    private static BindCodeStatuActivity openStatus() throws Exception {
        SelfInfoActivity info = Robolectric.buildActivity(SelfInfoActivity.class).setup().get();
        info.findViewById(R.id.rBind).performClick();
        return (BindCodeStatuActivity) AppRun.follow(5000);
    }

    private static User me() {
        return RetrofitManager.getInstance().createReq(HttpService.class)
                .getUesrInfo(AppSharePreferences.getUserId(), 1).toBlocking().first().getData();
    }
}
