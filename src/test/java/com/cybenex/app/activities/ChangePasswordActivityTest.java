/*
 * Checks password change through the screen's fields. The seed override sets the signed-in user's
 * stored password to secret1 before each test. A matching old, new and confirm entry saves the new
 * value and closes the screen. A mismatched confirmation is refused on the field, and the stored
 * password stays the same.
 */
package com.cybenex.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cybenex.testing.Idle;
import com.cybenex.testing.SignedInSample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J26: change password, sent RSA-encrypted with the hub's key (GET hub/encryption, PUT user/reset-password). */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest extends SignedInSample {

    /**
     * This override of SignedInSample's hook sets the known old password that the screen must
     * accept.
     */
    @Override
    protected void seed() {
        servers.backend().setUserField(me, "_password", "secret1");
    }

    @Test
    public void changesThePasswordEncryptedAndCloses() {
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class, new Intent()).setup().get();
        a.oldPasswordView.setText("secret1");
        a.newPasswordView.setText("secret22");
        a.confirmPasswordView.setText("secret22");
        a.saveButton.performClick();
        Idle.until(a::isFinishing, 10000);
        // The backend's stored value is compared with the plain new password.
        assertEquals("secret22", servers.backend().userJson(me).get("_password").getAsString());
    }

    @Test
    public void mismatchedConfirmationIsRefusedOnTheField() {
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class, new Intent()).setup().get();
        a.oldPasswordView.setText("secret1");
        a.newPasswordView.setText("secret22");
        a.confirmPasswordView.setText("secret23");
        a.saveButton.performClick();
        // The error is set during the click itself, so it is checked before any idling.
        assertNotNull(a.confirmPasswordView.getError());
        // Idling lets any request that might have been sent run before the test asserts that
        // nothing changed.
        Idle.pass(300);
        assertTrue(!a.isFinishing());
        assertEquals("secret1", servers.backend().userJson(me).get("_password").getAsString());
    }
}
