package com.bramerix.cbn4android.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import backend.BackendServer;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.EmUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The TV box of the seed ("客厅的电视", pairing code 1234, chat name u201) as the TV-box tests play it: it reads the
 * chat messages the app sends it and answers with its own, as the box does.
 */
public final class TvBox {

    public static final String HX = "u201";
    /** What the box says it can do when it answers a link: be remote-controlled, take screenshots, clips and voice commands. */
    public static final String CAN = "{\"isControlContent\":true,\"isControlProgram\":true,\"isControlLive\":true,\"isControlVolume\":true,"
            + "\"isShowScreenShot\":true,\"isShowClip\":true,\"isVoiceControl\":true,\"isPlayLive\":true,\"isFloatList\":true}";

    /** The screens the tests brought up, closed after each test so that none of them hears the next test's chat. */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private TvBox() {
    }

    /** Closes the screens the test brought up and logs the chat client out, as leaving the app does. */
    public static void leave() {
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            try {
                OPEN.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen the app already finished
            }
        }
        OPEN.clear();
        EmUtils.loginOutEm();
    }

    /** From the splash through the login screen with the code the backend sent, to the main screen. */
    public static MainActivity logIn(BackendServer backend, String phone) {
        OPEN.add(Robolectric.buildActivity(StartActivity.class).setup());
        Activity register = follow(com.bramerix.cbn4android.activity.my.RegisterActivity.class, 15000);
        // The chat client and its login flag live as long as the process: a former test's user leaves it, as the app's logout does.
        assertTrue(AppRun.waitFor(() -> AppSharePreferences.getIMProvider() == 1, 5000));
        EmUtils.loginOutEm();
        AppRun.logInByPhone(register, backend, phone);
        return follow(MainActivity.class, 5000);
    }

    /** Brings up the next screen of this type the app started, passing over the others it started before. */
    public static <T extends Activity> T follow(Class<T> type, long millis) {
        Intent[] next = new Intent[1];
        assertTrue(type.getName(), AppRun.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(type.getName()), millis));
        ActivityController<T> controller = Robolectric.buildActivity(type, next[0]).setup();
        OPEN.add(controller);
        T activity = controller.get();
        AppRun.onTop(activity);
        AppRun.waitFor(() -> false, 300);
        return activity;
    }

    public static <T extends Activity> T follow(Class<T> type) {
        return follow(type, 5000);
    }

    /** Types the box's code into the main screen's link drop-down; the box then answers that it is linked. */
    public static void link(MainActivity main) {
        link(main, "1234", HX);
    }

    /** The same for another box of the seed: its pairing code and chat name. */
    public static void link(MainActivity main, String code, String hx) {
        // The home's tabs are rebuilt (back on 专属) when the link answers; the box's hello is to come after that, as it
        // would from a real box, or the rebuild would leave the box's tab unselected.
        ViewPager pages = main.findViewById(R.id.videoViewPager);
        assertTrue(AppRun.waitFor(() -> pages.getAdapter() != null, 5000));
        PagerAdapter before = pages.getAdapter();
        main.findViewById(R.id.tabHead).performClick();
        LinearLayout boxes = main.findViewById(R.id.ll_fmml_input);
        for (int i = 0; i < 4; i++) ((EditText) boxes.getChildAt(i)).setText(String.valueOf(code.charAt(i)));
        assertTrue(AppRun.waitFor(() -> !AppSharePreferences.getBindUserList().isEmpty() && pages.getAdapter() != before, 5000));
        says(hx, "{\"type\":2,\"appVersion\":\"9.9.9\",\"controlProties\":" + CAN + "}");
        AppRun.waitFor(() -> false, 200);
    }

    /** A view of the screen after a layout pass (the rows of a list exist only once it is laid out). */
    public static View find(Activity activity, int id) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return decor.findViewById(id);
    }

    /** A chat message from the box to the logged-in user. */
    public static void says(String json) {
        says(HX, json);
    }

    /** A chat message from the box of this chat name. */
    public static void says(String hx, String json) {
        EMMessage message = EMMessage.createTxtSendMessage(json, AppSharePreferences.getUser().getHxName());
        message.setFrom(hx);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /** The texts the app has sent to the box so far. */
    public static List<String> heard() {
        return heard(HX);
    }

    /** The texts the app has sent to the box of this chat name. */
    public static List<String> heard(String hx) {
        List<String> texts = new ArrayList<>();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(hx);
        if (conversation == null) return texts;
        for (EMMessage message : conversation.getAllMessages()) {
            if (!hx.equals(message.getFrom())) {
                String body = message.getBody().toString();
                texts.add(body.substring(5, body.length() - 1));
            }
        }
        return texts;
    }

    /** Whether the app has sent the box a message of this type. */
    public static boolean heardType(int type) {
        return heardType(HX, type);
    }

    public static boolean heardType(String hx, int type) {
        for (String text : heard(hx)) if (text.matches(".*\"type\":" + type + "[,}].*")) return true;
        return false;
    }
}
