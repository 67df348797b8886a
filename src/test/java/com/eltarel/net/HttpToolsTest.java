/*
 * Checks that HttpTools posts a form to a local HTTP server and shows a dialog while waiting. It
 * then checks that the raw response text reaches the listener on the main looper and that the
 * dialog closes afterwards. Robolectric keeps the main looper paused, so the test pumps it by hand
 * to let the answer through.
 */
package com.eltarel.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class HttpToolsTest {

    @Test
    public void postsFormAndHandsAnswerToListenerOnMainLooper() throws Exception {
        // Port 0 lets the system pick a free port, read back later through getAddress, so runs do
        // not collide on a fixed port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One-element arrays let the lambdas store results, since captured locals must be
        // effectively final.
        final String[] body = new String[1];
        server.createContext("/HLJ/echo", exchange -> {
            // With \A as the delimiter, next() returns the whole request body as one token.
            body[0] = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            byte[] answer = "{\"flag\":1,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            final String[] result = new String[1];
            final boolean[] onMain = new boolean[1];
            new HttpTools(activity, (HttpListener) r -> {
                result[0] = r;
                onMain[0] = Looper.myLooper() == Looper.getMainLooper();
            }).http("http://127.0.0.1:" + server.getAddress().getPort() + "/HLJ/echo",
                    new String[]{"phone", "name"}, new String[]{"13800000000", "张三"});
            // Checked before the looper runs, so the answer cannot have been delivered yet and the
            // dialog should still show.
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // Idles the main looper in 16 ms steps for up to 10 s, sleeping between steps so the
            // server and request threads get time to run.
            long deadline = System.currentTimeMillis() + 10000;
            while (result[0] == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                Thread.sleep(10);
            }
            assertEquals("{\"flag\":1,\"msg\":\"ok\"}", result[0]);
            assertTrue(onMain[0]);
            assertTrue(body[0].contains("phone=13800000000"));
            // The name arrives as its UTF-8 bytes percent-encoded, so this confirms the form is
            // encoded as UTF-8.
            assertTrue(body[0].contains("name=%E5%BC%A0%E4%B8%89"));
            // One more idle runs any dismiss posted after the callback, before the dialog is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(loading.isShowing());
        } finally {
            // Runs in finally with no delay, so the server stops and frees its port even when an
            // assertion fails.
            server.stop(0);
        }
    }
}
