/*
 * Robolectric test that starts the splash screen against a BackendServer shared by the class. It
 * waits until the start-up config has been stored, then opens the feedback page and the agreement
 * page. For each page it compares the URL the WebView last loaded, read through Robolectric's
 * WebView shadow, with the backend's base URL plus the expected path.
 */
package com.bramerix.cbn4android.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import backend.BackendServer;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.StartActivity;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The feedback page and the service agreement load the pages the start-up config names. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndAboutTest {
    private static BackendServer backend;

    @BeforeClass
    public static void start() {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stop() {
        backend.stop();
    }

    @Test
    public void feedbackAndAgreementShowConfiguredPages() throws Exception {
        Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The feedback URL stays empty until StartActivity has saved the start-up config, so no
        // page is opened before that.
        assertTrue(AppRun.waitFor(() -> !AppSharePreferences.getFeedBackUrl().isEmpty(), 5000));
        // The expected URLs are built by appending paths directly onto backend.url().
        String site = backend.url();

        splash.startActivity(new Intent(splash, OpinionActivity.class)); // as the Mine tab's "意见反馈" does
        Activity feedback = AppRun.follow(5000);
        WebView page = feedback.findViewById(R.id.opWebView);
        // getLastLoadedUrl records the loadUrl call without fetching the page.
        assertEquals(site + "h5/feedback?type=advice", shadowOf(page).getLastLoadedUrl());

        // Argument 2 selects the page that the assertion below expects to load "h5/protocol".
        AboutUsActivity.jumpAboutAsActivity(splash, 2); // the login screen's agreement link
        Activity agreement = AppRun.follow(5000);
        assertEquals(site + "h5/protocol", shadowOf((WebView) agreement.findViewById(R.id.aboutwebview)).getLastLoadedUrl());
    }
}
