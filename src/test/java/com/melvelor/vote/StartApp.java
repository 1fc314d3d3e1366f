/*
 * Launches LoginActivity against a VoteServer loaded from the default data file and prints every
 * visible text of the resulting screen to standard output. It asserts nothing.
 */
package com.melvelor.vote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import votestub.VoteServer;

/**
 * The README's start command, not a test: Robolectric, as the app's host, opens the launcher
 * against the vote server stand-in on a free port of 127.0.0.1 and prints what the screen shows.
 * Run it with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        VoteServer server = Host.startServer("stubs/vote-data.json");
        // The finally block stops the server even if the launcher fails to start, so its port is
        // released.
        try {
            LoginActivity launcher = Robolectric.setupActivity(LoginActivity.class);
            System.out.println("App opened against " + server.url() + ", screen " + launcher.getClass().getSimpleName() + ":");
            for (String text : Host.texts(launcher)) {
                System.out.println("  " + text);
            }
        } finally {
            server.stop();
        }
    }
}
