package com.cybenex.testing;

import org.junit.After;
import org.junit.Before;

import stubs.server.Servers;

/** A test that starts with the servers' sample organisation and its first user signed in; the servers stop after it. */
public abstract class SignedInSample {

    protected Servers servers;
    protected int me;

    @Before
    public void startAndSignIn() throws Exception {
        servers = UserPath.startServers();
        me = servers.seedSample();
        seed();
        UserPath.signIn(servers, me);
    }

    /** What the test adds to the sample before the user signs in. */
    protected void seed() {
    }

    @After
    public void stopServers() {
        servers.stop();
    }
}
