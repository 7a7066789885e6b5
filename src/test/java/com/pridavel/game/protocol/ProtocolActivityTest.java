/*
 * Robolectric tests for the app's start path. Each test serves the "mxrpd" parameter from a local
 * ParamServer, launches ProtocolActivity through the launcher intent, and checks whether it
 * finishes into UnityPlayerActivity or shows the privacy dialog. A value of 1 shows the dialog. A
 * value of 0, a missing key, a non-JSON body or no server at all start the game directly. Once the
 * user ticks the box and confirms, the agreement is stored through SharedInfoService, and later
 * launches skip the dialog.
 */
package com.pridavel.game.protocol;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.*;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.pridavel.game.mtacc.UnityPlayerActivity;
import com.sun.net.httpserver.HttpsServer;
import com.unity3d.player.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import server.ParamServer;

@RunWith(RobolectricTestRunner.class)
public class ProtocolActivityTest {

    private static final String GAME = UnityPlayerActivity.class.getName();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced by serve and stopped after each test, so each test starts with no server.
     */
    private HttpsServer server;

    /**
     * A null value starts the server with no parameters, so the mxrpd key is absent and the answer
     * is an empty JSON object.
     */
    private void serve(String value) throws Exception {
        stopServer();
        server = ParamServer.start(value == null ? Collections.<String, String>emptyMap()
                : Collections.singletonMap("mxrpd", value));
    }

    /**
     * serve also calls this, so it must tolerate a missing server; stop(0) closes at once without
     * waiting for open exchanges.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
        server = null;
    }

    /** Waits until the launched activity finishes or shows a new dialog. */
    private ProtocolActivity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms the launcher entry point is ProtocolActivity, so the tests drive the real start
        // path.
        assertEquals(ProtocolActivity.class.getName(), intent.getComponent().getClassName());
        // Kept so that a dialog shown by this launch can be told apart from one left by an earlier
        // launch.
        Dialog before = dialog();
        ProtocolActivity activity = Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
        // Polls at most 200 times 50 ms, about ten seconds, idling the main looper each round so
        // that messages posted by background work get handled.
        for (int i = 0; i < 200 && !activity.isFinishing() && dialog() == before; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        return activity;
    }

    private void assertStarted(String next, ProtocolActivity activity) {
        assertTrue(activity.isFinishing());
        // getNextStartedActivity removes the intent it returns, so each start is checked once;
        // null means nothing was started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(next, intent == null ? null : intent.getComponent().getClassName());
    }

    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private CharSequence text(int id) {
        return ((TextView) dialog().findViewById(id)).getText();
    }

    @Test
    public void zeroMissingValueNonJsonOrNoServerStartsGame() throws Exception {
        serve("0");
        assertStarted(GAME, launch());
        serve(null);
        assertStarted(GAME, launch());
        // Swaps in a handler that sends a one-byte non-JSON body; a length of 0 in
        // sendResponseHeaders means a chunked body of any length.
        server.removeContext("/param/get");
        server.createContext("/param/get", e -> {
            e.sendResponseHeaders(200, 0);
            e.getResponseBody().write('x');
            e.close();
        });
        assertStarted(GAME, launch());
        // With no server listening the request fails, and the game must still start.
        stopServer();
        assertStarted(GAME, launch());
    }

    @Test
    public void runningGameIsNotStartedAgain() throws Exception {
        // UnityPlayerActivity sets ProtocolActivity.mUnityActivity in its onCreate, which marks
        // the game as running.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        SharedInfoService.getInstance(app).setIsAgreeProtocl(true);
        assertStarted(null, launch());
        // The built activity is never destroyed, so the static must be cleared by hand or later
        // tests would see a running game.
        ProtocolActivity.mUnityActivity = null;
    }

    @Test
    public void paramValueOneShowsStyledPrivacyDialog() throws Exception {
        serve("1");
        assertFalse(launch().isFinishing());
        assertEquals("用户协议和隐私政策", text(R.id.title).toString());
        Spanned welcome = (Spanned) text(R.id.center_content);
        // Offsets 53 and 60 must each lie under both a 1.2 times size span and the expected opaque
        // color span.
        for (int start : new int[] {53, 60}) {
            assertEquals(1.2f, welcome.getSpans(start, start, RelativeSizeSpan.class)[0].getSizeChange(), 0f);
            assertEquals(0xFF315693, welcome.getSpans(start, start, ForegroundColorSpan.class)[0].getForegroundColor());
        }
        assertEquals("点击“同意”即表示您已阅读并同意《用户协议》和《隐私政策》", text(R.id.agree_tip).toString());
    }

    @Test
    public void agreeStoresTheTickAndStartsGame() throws Exception {
        serve("1");
        ProtocolActivity activity = launch();
        // The first pass unticks the box: confirm still starts the game but stores false, so the
        // next launch shows the dialog again. The second pass stores true, so the next launch
        // finishes at once.
        for (boolean tick : new boolean[] {false, true}) {
            ((CheckBox) dialog().findViewById(R.id.prompt_check_box)).setChecked(tick);
            dialog().findViewById(R.id.confirm).performClick();
            assertEquals(tick, SharedInfoService.getInstance(app).getIsAgreeProtocol());
            assertStarted(GAME, activity);
            activity = launch();
            assertEquals(tick, activity.isFinishing());
        }
        // The final launch skipped the dialog and went straight to the game.
        assertStarted(GAME, activity);
    }

    @Test
    public void declineByButtonOrBackKeyClosesWithoutGame() throws Exception {
        serve("1");
        for (boolean backKey : new boolean[] {false, true}) {
            ProtocolActivity activity = launch();
            // Back cancels the dialog, so this pass covers its cancel listener, while the other
            // pass covers the cancel button.
            if (backKey) {
                dialog().onBackPressed();
            } else {
                dialog().findViewById(R.id.cancel).performClick();
            }
            // Runs whatever the decline posted before the outcome is checked.
            shadowOf(getMainLooper()).idle();
            assertStarted(null, activity);
            assertFalse(SharedInfoService.getInstance(app).getIsAgreeProtocol());
        }
    }

    @Test
    public void policyLinksOpenWebView() throws Exception {
        serve("1");
        launch();
        Spanned welcome = (Spanned) text(R.id.center_content);
        String[] urls = {"http://privacy.game.example/mxrpd.html", "http://privacy.game.example/mxrpd-user.html"};
        for (int i = 0; i < 2; i++) {
            // Offsets 56 and 63 lie in the two link spans; onClick is passed null as the widget.
            welcome.getSpans(56 + 7 * i, 56 + 7 * i, ClickableSpan.class)[0].onClick(null);
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            // Builds the started WebViewActivity from the captured intent; its WebView is the only
            // child of the content frame.
            ViewGroup page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get()
                    .findViewById(android.R.id.content);
            assertEquals(urls[i], shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());
        }
    }
}
