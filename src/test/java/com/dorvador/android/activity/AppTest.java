package com.dorvador.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.app.AlertDialog;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorvador.android.R;
import com.dorvador.android.util.AppController;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.MarketplaceServer;

/**
 * Runs each test against a fresh marketplace stand-in on a free port, with the app pointed at it,
 * and holds the steps the tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    MarketplaceServer server;
    HttpServer otherServer;

    @Before
    public void startServer() throws Exception {
        server = new MarketplaceServer(0, new File("stubs"));
        System.setProperty(AppController.API_BASE_PROPERTY, "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
        AppController.getInstance().getRequestQueue().stop();
        server.stop();
        if (otherServer != null) {
            otherServer.stop(0);
        }
        System.clearProperty(AppController.API_BASE_PROPERTY);
    }

    /** Points the app at a server of the test's own that answers every request with this body. */
    void answerEveryRequestWith(String body) throws IOException {
        otherServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        otherServer.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        otherServer.start();
        System.setProperty(AppController.API_BASE_PROPERTY, "http://127.0.0.1:" + otherServer.getAddress().getPort());
    }

    /**
     * Volley delivers on the main looper, which runs only while the test idles it; the sleep lets
     * the network threads work.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > deadline) {
                throw new AssertionError("condition not met within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Taps the dialog's OK button and runs what it posts. */
    static void clickOk(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog's message as shown. */
    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Builds the activity that `from` started last, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the view, as a finger lifted from it. */
    static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** The row the list's adapter makes for that position, with its listeners set. */
    static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Opens the picker that `caller` started last, waits for its rows, taps the one at
     * `position` and hands its result back to the caller.
     */
    static <T extends Activity> T pick(Activity caller, Class<T> type, int position) throws InterruptedException {
        Intent request = shadowOf(caller).peekNextStartedActivity();
        T picker = next(caller, type);
        AdapterView<?> list = picker.findViewById(R.id.listViewFilterFields);
        waitUntil(() -> list.getAdapter().getCount() > position);
        row(list, position).findViewById(R.id.linearLayoutRow).performClick();
        ShadowActivity shadow = shadowOf(picker);
        shadowOf(caller).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        return picker;
    }
}
