/*
 * Covers the access-code request form against the stub backend. fill builds the activity, enters
 * six fields with the given email and moves the clock forward. A valid form is sent, the screen
 * closes and a success toast is shown. An invalid email or an empty title sends nothing: the
 * screen stays open, the backend's request count is unchanged and the invalid-message toast is
 * shown.
 */
package com.cybenex.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cybenex.testing.Idle;
import com.cybenex.testing.UserPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.resources4.StringIds;
import stubs.server.Servers;

/** J2: request an access code from support (POST support). */
@RunWith(RobolectricTestRunner.class)
public class RequestKeyActivityTest {
    private Servers servers;

    @Before
    public void setUp() throws Exception {
        servers = UserPath.startServers();
        servers.backend().setTenant("hub", "Hub Demo", "support@hub.example");
        // pointApp is needed so that the submit goes to the stub backend rather than a real
        // server.
        servers.pointApp();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * Every field except the email argument is valid, so each test changes a single input to test
     * it.
     */
    private RequestKeyActivity fill(String email) {
        RequestKeyActivity a = Robolectric.buildActivity(RequestKeyActivity.class).setup().get();
        a.fullNameField.getEditText().setText("Ada Lovelace");
        a.companyField.getEditText().setText("Hub Demo");
        a.emailField.getEditText().setText(email);
        a.phoneField.getEditText().setText("5551234567");
        a.titleField.getEditText().setText("Engineer");
        a.reasonField.getEditText().setText("I joined this week");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // past the submit button's click throttle
        return a;
    }

    @Test
    public void validFormIsSentAndTheScreenCloses() {
        RequestKeyActivity a = fill("ada@hub.example");
        a.submitButton.performClick();
        // The success toast is the latest one, checked after the screen finishes.
        Idle.until(a::isFinishing, 15000);
        assertEquals(a.getString(StringIds.request_support_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invalidEmailIsNotSent() {
        RequestKeyActivity a = fill("not-an-email");
        // The count is taken as a baseline instead of assuming zero, so any requests made during
        // setup do not affect the comparison.
        int before = servers.backend().requestCount();
        a.submitButton.performClick();
        // Waiting 500 ms gives a send the chance to happen, so the unchanged count means none was
        // made.
        Idle.pass(500);
        assertFalse(a.isFinishing());
        assertEquals(before, servers.backend().requestCount());
        // showedToast accepts any toast shown so far, while the title test checks the latest one.
        assertTrue(ShadowToast.showedToast(a.getString(StringIds.access_code_invalid_message)));
    }

    @Test
    public void emptyTitleIsNotSentAndTheFormSaysSo() {
        RequestKeyActivity a = fill("ada@hub.example");
        // Only the title is cleared and the email stays valid, so the refusal is caused by the
        // title alone.
        a.titleField.getEditText().setText("");
        int before = servers.backend().requestCount();
        a.submitButton.performClick();
        Idle.pass(500);
        assertFalse(a.isFinishing());
        assertEquals(before, servers.backend().requestCount());
        assertEquals(a.getString(StringIds.access_code_invalid_message), ShadowToast.getTextOfLatestToast());
        // The field shows its own error view as well as the toast.
        assertEquals(View.VISIBLE, a.titleField.errorMessageView.getVisibility());
    }
}
