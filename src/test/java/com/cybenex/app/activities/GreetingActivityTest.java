/*
 * Signs a user in through UserPath, opens GreetingActivity and waits until messageView reads a
 * greeting line followed by the user's first name. It then checks that the first line is one of
 * four greeting strings and waits for the activity to finish by itself.
 */
package com.cybenex.app.activities;

import static org.junit.Assert.assertTrue;

import com.cybenex.testing.Idle;
import com.cybenex.testing.UserPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Servers;

/** J34: the greeting greets the signed-in user by name, then closes itself. */
@RunWith(RobolectricTestRunner.class)
public class GreetingActivityTest {
    private Servers servers;

    @Before
    public void setUp() throws Exception {
        servers = UserPath.startServers();
        servers.backend().setTenant("hub", "Hub Demo", "support@hub.example");
        // The first name given here is what the greeting's second line must end with.
        int me = servers.backend().addUser("Ada", "Lovelace", "ada@hub.example");
        UserPath.signIn(servers, me);
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void greetsByNameThenCloses() {
        GreetingActivity a = Robolectric.buildActivity(GreetingActivity.class).setup().get();
        Idle.until(() -> a.messageView.getText().toString().endsWith("\nAda"), 3000);
        // For example, "X\nAda" splits into "X" and "Ada", and index 0 is the greeting line.
        String greeting = a.messageView.getText().toString().split("\n")[0];
        // Any of the four strings passes, so the result does not hang on which one the activity
        // picks. On failure, the greeting itself is the assertion message.
        assertTrue(greeting, greeting.equals(a.getString(app.resources4.StringIds.good_morning))
                || greeting.equals(a.getString(app.resources4.StringIds.good_afternoon))
                || greeting.equals(a.getString(app.resources4.StringIds.good_evening))
                || greeting.equals(a.getString(app.resources4.StringIds.hello)));
        // Nothing is clicked, so finishing shows that the activity closes itself.
        Idle.until(a::isFinishing, 8000);
    }
}
