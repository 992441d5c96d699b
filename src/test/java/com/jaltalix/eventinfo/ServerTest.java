package com.jaltalix.eventinfo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Base of the app's tests: the stand-in server runs on this machine, with its seed data fresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        server.store.reload();
    }

    /** Logs in through the launcher's login screen; returns the screen it starts next (null if none). */
    protected static Intent logIn(String user, String password, boolean company) {
        Activity_em_login login = Robolectric.buildActivity(Activity_em_login.class).setup().get();
        ((EditText) login.findViewById(R.id.em_login_ed_username)).setText(user);
        ((EditText) login.findViewById(R.id.em_login_ed_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.em_login_cb_user_type)).setChecked(company);
        login.findViewById(R.id.em_login_btn_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || login.isFinishing()
                || org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (server replies arrive through it). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
