/*
 * Tests of search against one backend shared by the class. Users sign in by phone and open the
 * search screen. A search then starts by voice (a press on the voice button followed by
 * MyRecognizer.hear), by typed text, or from the hinted hot word. Each search leads to the result
 * screen, and the tests check its extras, its rows, the statistics log and the collect button.
 * resultsFor bundles the sign-in and the typed search that two of the tests share.
 */
package com.bramerix.cbn4android.activity.fu_neng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.localStatistics.StatisticsSharePreferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static void press(View view, int action) {
        // Sends a single touch event at (1, 1) with the given action; the tests pass ACTION_DOWN
        // only.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    /** The hot words show; a spoken phrase is searched, then words typed on the result page find the programme. */
    @Test
    public void searchByVoiceThenByTyping() throws Exception {
        Activity login = AppRun.logIn(backend, "13800000031");
        SearchActivity.jumpToSearchActivity(login, 1, 0, 0);
        Activity search = AppRun.follow(5000);
        // Waits until "山海之间" appears on the search screen, which the test treats as the hot words
        // having loaded.
        assertTrue(AppRun.waitFor(() -> AppRun.shown(search.getWindow().getDecorView(), "山海之间") != null, 5000));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        press(search.findViewById(R.id.search_voice), MotionEvent.ACTION_DOWN);
        assertTrue(MyRecognizer.hear("今日股市"));
        Activity result = AppRun.follow(5000);
        // The result screen receives the spoken phrase as its "title" extra.
        assertEquals("今日股市", result.getIntent().getStringExtra("title"));
        assertTrue(AppRun.waitFor(() -> AppRun.shown(result.getWindow().getDecorView(), "今日股市收盘点评") != null, 5000));

        ((EditText) result.findViewById(R.id.result_edit)).setText("山海");
        result.findViewById(R.id.result_search).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.shown(result.getWindow().getDecorView(), "山海之间") != null, 5000));
    }

    /** A voice search logs the spoken words as its keywords. */
    @Test
    public void voiceSearchLogsTheSpokenWords() throws Exception {
        Activity main = AppRun.logIn(backend, "13800000033");
        SearchActivity.jumpToSearchActivity(main, 1, 0, 0);
        Activity search = AppRun.follow(5000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        press(search.findViewById(R.id.search_voice), MotionEvent.ACTION_DOWN);
        assertTrue(MyRecognizer.hear("今日股市"));
        assertTrue(AppRun.follow(5000) instanceof SearchResultActivity);
        // The statistics entity is turned into JSON and matched as text, so the keys must appear
        // in exactly this order and with string values.
        String log = GsonUtil.toJson(StatisticsSharePreferences.getEventTypeEntity());
        assertTrue(log, log.contains("\"type\":\"15\",\"inputType\":\"2\",\"keywords\":\"今日股市\""));
    }

    /** With nothing typed, the search button looks for the hot word shown as the field's hint. */
    @Test
    public void emptyFieldSearchesTheHintedHotWord() throws Exception {
        Activity main = AppRun.logIn(backend, "13800000032");
        SearchActivity.jumpToSearchActivity(main, 1, 0, 0);
        Activity search = AppRun.follow(5000);
        EditText field = search.findViewById(R.id.searchEdit);
        // The hint is null-checked first; the test waits until the hint is the hot word before
        // tapping.
        assertTrue(AppRun.waitFor(() -> field.getHint() != null && "山海之间".contentEquals(field.getHint()), 5000));
        search.findViewById(R.id.btnSearch).performClick();
        // With the field empty, the hint's word is what the next screen receives as "title".
        assertEquals("山海之间", AppRun.follow(5000).getIntent().getStringExtra("title"));
    }

    /** A programme found by the search is collected from its row, and a second tap on the row takes it out again. */
    @Test
    public void aFoundProgrammeIsCollectedThenUncollected() throws Exception {
        Activity result = resultsFor("13800000034", "山海之间");
        // Tapping the "节目" tab must select pager page 1.
        AppRun.shown(result.findViewById(R.id.searchTablayout), "节目").performClick();
        ViewPager pager = result.findViewById(R.id.resultViewPager);
        assertEquals(1, pager.getCurrentItem());
        View[] follow = new View[1];
        // Every page the pager holds is searched, and the follow button is taken from the first
        // row of a list that shows the programme; if several lists match, the last one wins.
        assertTrue(AppRun.waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                RecyclerView list = pager.getChildAt(i).findViewById(R.id.recycler_attention);
                if (list != null && AppRun.shown(list, "山海之间") != null) follow[0] = list.getChildAt(0).findViewById(R.id.movie_adapter_follow);
            }
            return follow[0] != null;
        }, 5000));
        TextView button = (TextView) follow[0];
        // The button's text alternates between "收藏" and "已收藏", and each tap is checked through its
        // text.
        assertEquals("收藏", button.getText().toString());
        button.performClick();
        assertTrue(AppRun.waitFor(() -> "已收藏".contentEquals(button.getText()), 5000));
        button.performClick();
        assertTrue(AppRun.waitFor(() -> "收藏".contentEquals(button.getText()), 5000));
    }

    /** A result list shorter than a page ends with the end-of-list line under its rows. */
    @Test
    public void aShortResultListShowsItsEnd() throws Exception {
        View result = resultsFor("13800000033", "今日股市").getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> AppRun.shown(result, "今日股市收盘点评") != null, 5000));
        // Checked without a wait, once the rows are there; the end line must appear together with
        // them.
        assertTrue(AppRun.shown(result, "没有更多内容了") != null);
    }

    /** Signs in with the phone, searches the word from the search screen and returns the results screen. */
    private static Activity resultsFor(String phone, String word) throws Exception {
        Activity main = AppRun.logIn(backend, phone);
        SearchActivity.jumpToSearchActivity(main, 1, 0, 0);
        Activity search = AppRun.follow(5000);
        ((EditText) search.findViewById(R.id.searchEdit)).setText(word);
        search.findViewById(R.id.btnSearch).performClick();
        return AppRun.follow(5000);
    }
}
