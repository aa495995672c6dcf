/*
 * Robolectric tests for the location module. Each test starts a BaseAppActivity, calls
 * NFLocation.InitSdk with a listener that records every callback as a word in heard, and compares
 * that list with the expected sequence. The web-checking tests point the JVM's HTTP proxy
 * properties at a local HttpServer that answers both the IP lookup and the geo lookup, and waitFor
 * polls heard because those callbacks arrive while the test thread sleeps. The IP-table test fills
 * NFIPTable's private fields by reflection. stopServer runs after each test and clears the proxy
 * properties, so no later test is routed to a dead port.
 */
package com.nf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.nf.base.BaseAppActivity;
import com.nf.location.LocationIP;
import com.nf.location.NFIPTable;
import com.nf.location.NFLocation;
import com.nf.location.NFLocationListener;
import com.nf.location.R;
import com.nf.util.NFSetting;
import com.nf.view.LoadingDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    /**
     * A copy-on-write list, because in the web tests the callbacks can append while the test
     * thread is reading the list in waitFor.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    /**
     * Each callback adds one fixed word, so a test can assert the whole order at once; for
     * example, "[checking, punished true]" means onCheckIng ran, then onPunished(true), and
     * nothing else.
     */
    private final NFLocationListener listener = new NFLocationListener() {
        public void onComplete() { heard.add("complete"); }
        public void onCheckIng() { heard.add("checking"); }
        public void onPunished(boolean isPunished) { heard.add("punished " + isPunished); }
        public void onError(String msg) { heard.add("error"); }
        public void onUIClose() { heard.add("close"); }
    };
    private Activity activity;
    private HttpServer server;

    @Before
    public void launch() {
        // setup() takes the activity through create, start and resume, so InitSdk gets a visible
        // activity to attach its panel to.
        activity = Robolectric.buildActivity(BaseAppActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        // server is only set by web(), so tests that never call it skip the stop.
        if (server != null)
            server.stop(0);
        // The proxy properties are JVM-wide and outlive the test, so they must be cleared even
        // when the test failed.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static void idle() {
        // Robolectric's main looper is paused, so anything InitSdk posts to it runs only when the
        // test drains it here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitFor(String event) throws InterruptedException {
        // Polls at most 100 times with a 50 ms sleep, about 5 s in all; the assertion then fails
        // with the full list in its message.
        for (int i = 0; i < 100 && !heard.contains(event); i++)
            Thread.sleep(50);
        assertTrue(heard + " has no " + event, heard.contains(event));
    }

    /** The two web services, answered by a server on this machine through the HTTP proxy settings. */
    private void web(String ip, String countryCode, String region) throws Exception {
        // Port 0 lets the OS choose a free port, which is read back when the proxy port is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Requests sent through an HTTP proxy carry an absolute URI, so getHost gives the host
            // the code asked for, not this server.
            String host = exchange.getRequestURI().getHost();
            // The IP lookup gets a bare address ending in a newline; every other host gets the
            // JSON with countryCode and regionName.
            String body = "icanhazip.com".equals(host) ? ip + "\n"
                    : "{\"countryCode\":\"" + countryCode + "\",\"regionName\":\"" + region + "\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The JDK's HTTP handler sends http URLs through these properties, so the module's lookups
        // reach this server only if it uses plain http.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void l1_euLocaleShowsPanelAndAcceptStoresTheChoice() {
        // Under the fr-rFR qualifier the panel is expected; before Accept only "checking" is
        // heard.
        NFLocation.InitSdk(activity, true, false, listener);
        idle();
        // The spinner dialog was created but is already closed once the panel is up.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        View accept = activity.findViewById(R.id.btnAccept);
        assertTrue(accept.isShown());
        assertEquals("[checking]", heard.toString());

        // Accept is expected to fire close and then complete, hide the panel and store true under
        // "LocationAccept".
        accept.performClick();
        assertEquals("[checking, close, complete]", heard.toString());
        assertFalse(accept.isShown());
        assertTrue(NFSetting.GetBool(activity, "LocationAccept"));

        heard.clear();
        // With the choice stored, a second InitSdk is expected to call complete at once, with no
        // checking and no idle needed.
        NFLocation.InitSdk(activity, false, false, listener);
        assertEquals("[complete]", heard.toString());
    }

    @Test
    public void l1_otherLocaleCompletesWithoutPanel() {
        // With no locale qualifier the flow finishes with checking then complete, and the panel
        // layout is never inflated.
        NFLocation.InitSdk(activity, false, false, listener);
        idle();
        assertEquals("[checking, complete]", heard.toString());
        assertNull(activity.findViewById(R.id.btnAccept));
    }

    @Test
    public void l2_ipTableMatchesWholeOctetsWithinBounds() throws Exception {
        // Reflection swaps in a small table and marks it loaded, so checkIp works on this text
        // instead of waiting for the shipped table.
        NFIPTable table = NFIPTable.getInstance();
        boolean[] result = new boolean[1];
        Field text = NFIPTable.class.getDeclaredField("mIpTable");
        Field loaded = NFIPTable.class.getDeclaredField("mIsLoaded");
        text.setAccessible(true);
        loaded.setAccessible(true);
        text.set(table, "110.0.0.1/2\r\n10.0.0.5/9\r\n172.16.40.0/255\r\n172.16.4.20/10\r\n");
        loaded.set(table, true);
        String[][] cases = {{"10.0.0.5", "true"}, {"10.0.0.9", "true"}, {"10.0.0.10", "false"}, {"10.0.0.4", "false"},
                {"172.16.4.15", "true"}, {"172.16.4.21", "false"}, {"192.0.2.7", "false"}, {"172", "true"}, {"nodot", "false"}};
        for (String[] c : cases) {
            // result[0] is read straight after the call, so the test relies on checkIp answering
            // before it returns when the table is loaded.
            table.checkIp(c[0], r -> result[0] = r);
            assertEquals(c[0], Boolean.parseBoolean(c[1]), result[0]);
        }
        loaded.set(table, false); // the next check waits for the shipped table again
    }

    @Test
    public void l2_countryAndRegionPunish() {
        // InitSdk runs first and heard is cleared, so only the punish calls are counted.
        NFLocation.InitSdk(activity, false, false, listener);
        heard.clear();
        // Five calls are expected to produce three "punished true" events: KP (given in lower
        // case), and UA with Crimea or Luhansk; the US and CN calls are expected to stay silent.
        LocationIP.CheckCountryPunish("kp", null, false);
        LocationIP.CheckCountryPunish("UA", "Crimea", false);
        LocationIP.CheckCountryPunish("UA", "Luhansk", false);
        LocationIP.CheckCountryPunish("US", "Texas", false);
        LocationIP.CheckCountryPunish("CN", "Guangdong", false);
        assertEquals("[punished true, punished true, punished true]", heard.toString());
        // The same CN call with the last argument true is expected to add exactly one event, whose
        // text is not checked.
        LocationIP.CheckCountryPunish("CN", "Guangdong", true);
        assertEquals(4, heard.size());
    }

    @Test
    public void l2_punishModeChecksTheWebIpAndIgnoresTheCountryForPrivacy() throws Exception {
        // The geo answer is FR, yet punished true is expected, because the lookup of this IP
        // decides the result.
        web("203.0.113.9", "FR", "Ile-de-France");
        NFLocation.InitSdk(activity, false, true, listener);
        waitFor("punished true");
        // The extra 300 ms makes sure no further callback, such as complete, follows the punish.
        Thread.sleep(300);
        assertEquals("[checking, punished true]", heard.toString());
    }

    @Test
    public void l2_punishedCountryOutsideTheTable() throws Exception {
        web("198.51.100.7", "KP", "Pyongyang");
        NFLocation.InitSdk(activity, false, true, listener);
        // Both events must arrive, each within its own 5 s wait; waitFor checks only that the
        // event is present, not the order.
        waitFor("punished false");
        waitFor("punished true");
    }

    @Test
    public void l2_offlineEndsInTheDebugFlagAndAnError() throws Exception {
        int closedPort;
        // Opening and closing a socket on port 0 yields a port that nothing listens on, so every
        // proxied request is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        // The five-argument InitSdk is expected to end with punished true followed by error when
        // no lookup can connect.
        NFLocation.InitSdk(activity, false, true, listener, true);
        waitFor("error");
        assertEquals("[checking, punished true, error]", heard.toString());
    }

    @Test
    public void l3_spinnerAndPanelLinks() {
        // showLoading and closeLoading toggle the latest dialog; showUI inflates the panel whose
        // link texts are clicked below.
        LoadingDialog dialog = new LoadingDialog().init(activity);
        dialog.showLoading();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        dialog.closeLoading();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        dialog.showUI();
        activity.findViewById(R.id.txtLinkService).performClick();
        // Each link click is expected to start an ACTION_VIEW intent for its page, taken off the
        // shadow's queue in order.
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("https://terms.example/service", terms.getDataString());
        activity.findViewById(R.id.txtLinkPrivce).performClick();
        assertEquals("https://www.studio.example/privacy.html", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
