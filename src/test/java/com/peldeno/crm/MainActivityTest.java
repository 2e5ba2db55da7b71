/*
 * Robolectric tests that run MainActivity's update check end to end. A local HTTP server answers
 * from a temp releases file, and the JVM proxy settings route the app's request to it. The server
 * and file are created once per class and shared by every test, so each launch rewrites the file
 * before starting a fresh activity. The update dialog is then read back as the first fragment the
 * activity holds.
 */
package com.peldeno.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.Utils;
import com.peldeno.crm.server.UpdateServer;
import com.peldeno.crm.update.AppUpdateObj;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * The start run: MainActivity runs the update check against the update server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static File releases;
    private static UpdateServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Empty at first; each launch overwrites it, so no test sees another's releases.
        releases = File.createTempFile("releases", ".txt");
        server = new UpdateServer(releases);
        server.start();
        // OkHttp follows the JVM's proxy settings, so the app's request reaches the stand-in.
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The port is known only after start, because the server binds port 0 on loopback.
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        releases.delete();
    }

    @Before
    public void initUtils() {
        // A merged manifest's utilcode provider does this in the app; Robolectric installs no provider.
        Utils.init(RuntimeEnvironment.getApplication());
    }

    /** Serves the given releases, starts the app and waits a few seconds at most for the update dialog. */
    static Dialog launch(String... lines) throws Exception {
        // One release per line, tab-separated; the server rereads the file on every request.
        Files.write(releases.toPath(), Arrays.asList(lines));
        // setup() drives the activity through create, start and resume, so onCreate's update
        // request goes out here.
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 60 rounds of 50 ms gives the background request and dialog about 3 seconds at most.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            // Runs the tasks posted to the paused main looper, such as the response callback and
            // the dialog's fragment transaction.
            shadowOf(Looper.getMainLooper()).idle();
            if (!activity.getSupportFragmentManager().getFragments().isEmpty()) {
                return ((DialogFragment) activity.getSupportFragmentManager().getFragments().get(0)).getDialog();
            }
        }
        // No fragment within the wait means no dialog; the no-dialog test pays the full 3 seconds
        // for each call.
        return null;
    }

    @Test
    public void newerReleaseShowsTheUpdateDialog() throws Exception {
        // The server picks the line with the greatest publish-time string, so 2026-12-01 beats
        // 2026-11-02 and 1.4.0 is served.
        Dialog dialog = launch("1.3.1\t2026-11-02\thttp://example.test/crm-1.3.1.apk\told notes",
                "1.4.0\t2026-12-01\thttp://example.test/crm-1.4.0.apk\tnew notes");
        assertNotNull(dialog);
        assertEquals("new notes", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("1.4.0", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("2026-12-01", ((TextView) dialog.findViewById(R.id.tv_public_time)).getText().toString());

        dialog.findViewById(R.id.tv_confirm).performClick();
        // Confirm is expected to open the download link with an ACTION_VIEW intent rather than
        // downloading in-app.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://example.test/crm-1.4.0.apk", started.getDataString());

        dialog.findViewById(R.id.tv_cancel).performClick();
        // Dismissal goes through the looper, so it must be idled before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmWithoutDownloadLinkToastsNoMarket() throws Exception {
        // The empty third field makes the server send a null download, leaving confirm with no
        // link to open.
        Dialog dialog = launch("1.4.0\t2026-12-01\t\tnew notes");
        dialog.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // utilcode draws its own toast view.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("您的手机上没有安装Android应用市场", message.getText().toString());
    }

    @Test
    public void sameVersionOrNoReleaseShowsNoDialog() throws Exception {
        // Serving only 1.3.1 must give no dialog, and an empty file, answered with code 404, must
        // give none either.
        assertNull(launch("1.3.1\t2026-11-02\thttp://example.test/crm-1.3.1.apk\tnotes"));
        assertNull(launch());
    }

    @Test
    public void nowDateIsTodayAsYearMonthDay() {
        // The activity is built but not set up, so onCreate never runs and no request starts.
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), AppUpdateObj.Companion.create(activity).getNowDate());
    }
}
