/*
 * Checks the app's update flow against a MockWebServer. Each test points RetrofitClient at the
 * local server, queues JSON version answers (and, for the download, an APK body), then starts the
 * main screen or taps the menu. It then inspects the latest dialog, the saved preferences or the
 * saved file. Answers are taken in queue order, so each startup or menu check needs its own
 * enqueued answer ahead of it.
 */
package com.torsavik.cxwblelight;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torsavik.cxwblelight.activitys.MainActivity;
import com.torsavik.cxwblelight.core.net.RetrofitClient;
import com.torsavik.cxwblelight.dialog.SweetAlertDialog;
import com.torsavik.cxwblelight.dialog.UpdateDialog;
import com.torsavik.cxwblelight.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static com.torsavik.cxwblelight.TestSupport.*;
import static org.junit.Assert.*;

/**
 * The version check against a server on this machine, through RetrofitClient's base URL setting.
 * The app's own version is 1.0.0.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Read when the test object is built, before setUp changes it, so tearDown can put the static
     * URL back for later tests.
     */
    private final String defaultUrl = RetrofitClient.BASE_URL;

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        server.start();
        // The trailing slash from url("/") lets relative paths, such as the version file's,
        // resolve under the mock server.
        RetrofitClient.BASE_URL = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        RetrofitClient.BASE_URL = defaultUrl;
        server.shutdown();
    }

    private void serveVersion(String versionName) {
        // apkUrl points back at this same server, so a download takes whatever response is queued
        // next.
        server.enqueue(new MockResponse().setBody("{\"versionName\":\"" + versionName + "\",\"apkUrl\":\""
                + server.url("/app.apk") + "\"}"));
    }

    /** Starts the main screen and waits until its version check has been answered. */
    private MainActivity startMainAndCheck() throws Exception {
        MainActivity main = startMain();
        // takeRequest blocks up to five seconds and gives null if nothing arrived, which fails
        // here with a NullPointerException rather than an assertion.
        assertEquals("/app/txt/zhijia_app_version.txt", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // The answer is handled on another thread; the pause gives it time to land before idle
        // drains the main looper.
        Thread.sleep(300);
        idle();
        return main;
    }

    @Test
    public void aNewerVersionIsOfferedUntilIgnored() throws Exception {
        serveVersion("1.1.0");
        startMainAndCheck();
        UpdateDialog offer = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.cancelButton).performClick();
        // Cancelling records the offered version as ignored.
        assertEquals("1.1.0", PreferenceUtils.getString("versionName"));

        serveVersion("1.1.0");
        startMainAndCheck();
        // The same version again opens no dialog, so the latest one is still the cancelled offer.
        assertSame(offer, ShadowDialog.getLatestDialog());

        serveVersion("1.2.0");
        startMainAndCheck();
        // A version past the ignored one is offered anew with a new dialog.
        assertNotSame(offer, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theMenuCheckOffersEvenAnIgnoredVersionOrSaysItIsTheLatest() throws Exception {
        PreferenceUtils.put("versionName", "1.1.0");
        serveVersion("1.1.0");
        MainActivity main = startMainAndCheck();
        // With 1.1.0 already stored as ignored, the startup check shows nothing.
        assertNull(ShadowDialog.getLatestDialog());
        serveVersion("1.1.0");
        // Position 3 of the main menu runs a manual check, which takes the second queued answer
        // and still offers the ignored version.
        menuItem(main, 3);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        // 1.0 is the same version as 1.0.0
        serveVersion("1.0");
        menuItem(main, 3);
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof UpdateDialog));
        // When the served version equals the app's own, an alert shows instead of an offer, with
        // only one button.
        SweetAlertDialog latest = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前已是最新版本！", ((TextView) latest.findViewById(R.id.contentTextView)).getText().toString());
        assertEquals(View.GONE, latest.findViewById(R.id.cancelButton).getVisibility());
    }

    @Test
    public void updatingDownloadsTheApkWithProgress() throws Exception {
        serveVersion("1.1.0");
        // Queued second: the startup check takes the version answer, and the download then takes
        // these 50000 zero bytes.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[50000])));
        MainActivity main = startMainAndCheck();
        UpdateDialog offer = (UpdateDialog) ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.confirmButton).performClick();
        // Confirming swaps the button row for a progress bar.
        assertEquals(View.GONE, offer.findViewById(R.id.bottomView).getVisibility());
        ProgressBar progress = offer.findViewById(R.id.progressBar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Progress reaches 100 only once the whole body has been written.
        waitFor(() -> progress.getProgress() == 100);
        // This takes the second request, the download; comparing only the first eight characters
        // lets any query string after "/app.apk" pass.
        assertEquals("/app.apk", server.takeRequest(1, TimeUnit.SECONDS).getPath().substring(0, 8));
        // The file lands in the app's files directory under the name the app gives, at the full
        // 50000 bytes served.
        assertEquals(50000, new File(main.getFilesDir(), "COLOR LIGHT.apk").length());
        // The dialog stays open after the download finishes.
        assertTrue(offer.isShowing());
    }
}
