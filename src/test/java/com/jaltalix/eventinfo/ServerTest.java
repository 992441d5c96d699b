package com.jaltalix.eventinfo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import qr_reader.CameraSource;
import stubserver.StubServer;

/** Base of the app's tests: the stand-in server runs on this machine, with its seed data fresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        server.store.reload();
        // Screens of earlier tests are never stopped; a fresh bus keeps them from taking this test's events.
        ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    /** Lets replies still on their way reach this test's screens, not the next test's. */
    @After
    public void drainReplies() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Logs in through the launcher's login screen; returns the screen it starts next (null if none). */
    protected static Intent logIn(String user, String password, boolean company) {
        return logIn(user, password, company ? R.id.em_login_cb_user_type : 0);
    }

    /** The same, ticking the account type's checkbox (0: none, a user login). */
    protected static Intent logIn(String user, String password, int type) {
        Activity_em_login login = Robolectric.buildActivity(Activity_em_login.class).setup().get();
        ((EditText) login.findViewById(R.id.em_login_ed_username)).setText(user);
        ((EditText) login.findViewById(R.id.em_login_ed_password)).setText(password);
        if (type != 0) ((CheckBox) login.findViewById(type)).setChecked(true);
        org.robolectric.shadows.ShadowToast.reset();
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

    /** Every tab title stands out from the bar's colour, and the selected title from the others. */
    protected static void assertTabsReadable(com.google.android.material.tabs.TabLayout tabs) {
        int bar = ((com.google.android.material.shape.MaterialShapeDrawable) tabs.getBackground()).getFillColor().getDefaultColor();
        java.util.Set<Integer> titles = new java.util.HashSet<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            android.widget.TextView title = null;
            for (int c = 0; c < tabs.getTabAt(i).view.getChildCount(); c++) {
                if (tabs.getTabAt(i).view.getChildAt(c) instanceof android.widget.TextView) title = (android.widget.TextView) tabs.getTabAt(i).view.getChildAt(c);
            }
            org.junit.Assert.assertNotEquals(bar, title.getCurrentTextColor());
            titles.add(title.getCurrentTextColor());
        }
        org.junit.Assert.assertEquals(2, titles.size());
    }

    /**
     * Holds a QR code of the text before the open scanner (started with the camera permission granted): the back
     * camera is listed, the preview surface comes up, and the code's picture reaches the camera as one NV21 preview
     * frame. The scanner reports the code on the main looper (waitFor).
     */
    protected static void scanQr(Activity_em_qrreader reader, String text) throws WriterException {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        SurfaceView surface = (SurfaceView) ((ViewGroup) reader.findViewById(R.id.em_qrreader_QR_preview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
        CameraSource source = ReflectionHelpers.getField(reader, "mCameraSource");
        Camera.Size size = source.getPreviewSize();
        int side = Math.min(size.width, size.height);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int cx = x - (size.width - side) / 2, cy = y - (size.height - side) / 2;
                boolean dark = cx >= 0 && cy >= 0 && cx < side && cy < side && code.get(cx, cy);
                frame[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        shadowOf((Camera) ReflectionHelpers.getField(source, "mCamera")).invokePreviewCallback(frame);
    }
}
