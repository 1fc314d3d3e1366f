/*
 * Shared base for the app's Robolectric tests. Before each test it starts a VoteServer on the
 * loopback from the default data file and points BasePresenter.serverUrl at it; after the test it
 * stops that server. Its static helpers drive screens like a user, typing into fields and clicking
 * views found by their visible text. They wait for asynchronous replies by idling the main looper
 * and polling a condition. serverUrl is static, so the most recent startServer call decides where
 * every later request goes.
 */
package com.melvelor.vote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melvelor.vote.mvp.presenter.BasePresenter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import votestub.VoteServer;

/**
 * Robolectric's side of the app's host: the vote server stand-in on this machine, the main looper
 * while a reply is on its way, and what a screen shows. The app's tests extend it.
 */
public abstract class Host {

    /** For the tests that extend this: the stand-in, started before each test and stopped after it. */
    protected VoteServer server;
    /**
     * The application under test, fetched from Robolectric once the server is already running.
     */
    protected Context app;

    @Before
    public void startHost() throws Exception {
        server = startServer("stubs/vote-data.json");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopHost() {
        server.stop();
    }

    /** Starts the stand-in on a free port of 127.0.0.1 and points the app at it. */
    public static VoteServer startServer(String dataFile) throws IOException {
        // Port 0 lets the server take any free port, so parallel or repeated runs do not collide.
        VoteServer server = new VoteServer(0, new File(dataFile));
        // BasePresenter.serverUrl is static, so this repoints the whole app, and a later call
        // replaces the address again.
        BasePresenter.serverUrl = server.url();
        return server;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is checked only after the condition fails. A condition that holds on the
        // first idle therefore always passes, and a failing one gets about ten seconds.
        final long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen did not get there in time");
            }
            // The short sleep gives other threads time to post their results to the main looper
            // before the next idle.
            Thread.sleep(20);
        }
    }

    /** Opens the app through the launcher and gives the intent with which it opened the search. */
    public static Intent logIn(String username, String password) throws Exception {
        final LoginActivity login = typeLogin(username, password);
        // The launcher finishes itself once it has opened the search, so isFinishing marks the end
        // of the login round trip.
        await(login::isFinishing);
        // Robolectric returns null here when the launcher started nothing, for example if the
        // condition held without a login.
        return shadowOf(login).getNextStartedActivity();
    }

    /** Opens the launcher and, unless a session is kept, types the username and password and presses its button. */
    public static LoginActivity typeLogin(String username, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // A kept session already finished the launcher inside onCreate, leaving no form to fill,
        // so only a fresh launcher gets typed into.
        if (!login.isFinishing()) {
            ((EditText) login.findViewById(R.id.username)).setText(username);
            ((EditText) login.findViewById(R.id.password)).setText(password);
            login.findViewById(R.id.btnLogin).performClick();
        }
        return login;
    }

    /** Clicks the view that shows the text, as a finger would, and lets the screen settle. */
    public static void click(Activity activity, String text) {
        // The window's decor view is the root, so dialogs in other windows are not searched.
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text + " in " + texts(activity));
        }
        view.performClick();
        // Idling runs the work the click posted to the main looper before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // This is a depth-first search that returns the first TextView, buttons included, whose
        // whole text equals the given text. Unlike collect, it ignores visibility.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the activity's window shows the text. */
    public static void awaitText(final Activity activity, final String text) throws Exception {
        // Each collected text must equal the given text exactly; a substring of a longer text does
        // not count.
        await(() -> texts(activity).contains(text));
    }

    /** Every text that the activity's window shows, the toolbar, hints and snackbars among them. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view cuts off its whole subtree, so no text inside it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // An empty field shows its hint.
            TextView textView = (TextView) view;
            // For example, an empty field with a hint contributes its hint, and a field with both
            // empty contributes nothing.
            CharSequence shown = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (shown != null && shown.length() > 0) {
                texts.add(shown.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
