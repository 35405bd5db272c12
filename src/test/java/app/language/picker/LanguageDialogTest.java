/*
 * Tests for the drawer's language row in ProfileView and for the LanguageDialog it opens, each run
 * against stub servers. setUp starts the servers and seeds a sample whose user id is kept in me,
 * and tearDown stops them. drawer() signs that user in, builds the dashboard and returns its
 * ProfileView after applyVisibility(false). The picking test adds a second language, drives the
 * dialog's callback directly, and then polls both the backend's user JSON and
 * HubPrefs.currentLanguage.
 */
package app.language.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.dashboard.customviews.ProfileView;
import com.cybenex.dashboard.customviews.ProfileViewTest;
import com.cybenex.settings.models.Language;
import com.cybenex.testing.Idle;
import com.cybenex.testing.UserPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.HubPrefs;
import stubs.server.Servers;

/** J27: the drawer's languages row (GET hub-language) and a picked language (PATCH user/{langCode}). */
@RunWith(RobolectricTestRunner.class)
public class LanguageDialogTest {

    private Servers servers;
    private int me;

    @Before
    public void setUp() throws Exception {
        servers = UserPath.startServers();
        me = servers.seedSample();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    private ProfileView drawer() {
        // Sign-in happens before the activity is built, so the dashboard starts as the seeded
        // user.
        UserPath.signIn(servers, me);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
        ProfileView profile = ProfileViewTest.find(dashboard.navigationView);
        profile.applyVisibility(false);
        return profile;
    }

    @Test
    public void pickingALanguageSavesItForTheUser() {
        servers.backend().addLanguage("fr", "Français", false);
        ProfileView profile = drawer();
        // Two entries means the seeded language plus "fr". The other test expects the row to stay
        // GONE with only one.
        Idle.until(() -> profile.languages.size() == 2 && profile.llLanguages.getVisibility() == View.VISIBLE, 10000);
        profile.onClick(profile.llLanguages);
        LanguageDialog dialog = null;
        // Keeps the last shown dialog that is a LanguageDialog. If none was shown, dialog stays
        // null and the next line fails.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof LanguageDialog) dialog = (LanguageDialog) d;
        assertTrue(dialog.isShowing());
        // The order of the dialog's list is not fixed here, so the index of "fr" is worked out: 0
        // if the first entry has code "fr", otherwise 1.
        int fr = dialog.languages.get(0).getCode().equals("fr") ? 0 : 1;
        Language french = dialog.languages.get(fr);
        // The default flag is set on the list entry before the callback, which receives that entry
        // and its index.
        french.setDefault(true);
        dialog.onLanguageChanged(french, fr);
        // The first wait checks that the choice reached the server (langCode on the user). The
        // second checks that it was applied locally.
        Idle.until(() -> "fr".equals(servers.backend().userJson(me).get("langCode").getAsString()), 10000);
        Idle.until(() -> "fr".equals(HubPrefs.currentLanguage), 10000);
    }

    @Test
    public void withOneLanguageTheRowIsHidden() {
        ProfileView profile = drawer();
        // A row that stays hidden gives nothing to poll for, so the test idles a fixed 1500 ms
        // before checking.
        Idle.pass(1500);
        assertEquals(View.GONE, profile.llLanguages.getVisibility());
    }
}
