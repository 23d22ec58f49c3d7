/*
 * Static helpers the Robolectric tests share. They start one local HTTP server for the app's
 * server addresses, write test images, launch the app and follow each screen it starts, advance
 * the main looper, and send touches. follow records the last screen it built in followed so a test
 * can later pause or destroy it. Once started, server stays up for the whole test run.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.sun.net.httpserver.HttpServer;

import db.Prefs;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/**
 * What the tests share: the stand-in server, following a started screen, waiting, touching.
 */
final class Screens {

    static HttpServer server;

    /**
     * The screen that follow started last, to close it as a user does.
     */
    static ActivityController<?> followed;

    /**
     * Starts the stand-in server once, on the shipped images and 25 more tagged "sky", and points
     * the app's server settings at it.
     */
    static String useStandInServer() throws IOException {
        // The server is built only once per test JVM, since the field is static; later calls reuse
        // it.
        if (server == null) {
            File images = Files.createTempDirectory("images").toFile();
            // stubs/images is a relative path, resolved against the working directory the tests
            // run in.
            for (File shipped : new File("stubs/images").listFiles()) {
                Files.copy(shipped.toPath(), new File(images, shipped.getName()).toPath());
            }
            // i from 10 to 34 gives 25 files, sky-10.png to sky-34.png, each a one-colour 8 by 8
            // PNG.
            for (int i = 10; i < 35; i++) {
                image(new File(images, "sky-" + i + ".png"), 0x0288D1, 8, 8);
            }
            server = StandInServer.start(0, images);
        }
        // Assigned on every call, not only when the server starts, so both addresses point at the
        // server again even if Prefs' static fields were reset between tests. Both addresses share
        // one base.
        Prefs.Wallpaperserver = Prefs.Promoserver = "http://127.0.0.1:" + server.getAddress().getPort();
        return Prefs.Wallpaperserver;
    }

    /**
     * A server on this machine that answers each request with the given JSON only once the latch
     * opens, for replies that come after a screen has closed.
     */
    static String holdingServer(CountDownLatch open, String json) throws IOException {
        // Binding port 0 lets the system choose a free port, which is read back from getAddress()
        // for the returned base address.
        HttpServer holding = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        holding.createContext("/", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            try {
                // The reply waits here until the latch opens. An interrupt restores the thread's
                // flag and the reply is sent anyway.
                open.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        holding.start();
        return "http://127.0.0.1:" + holding.getAddress().getPort();
    }

    static File image(File file, int rgb, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        String name = file.getName();
        // The format comes from the file extension. Mid.PNG gives png, while new.JPEG gives jpeg,
        // because replace runs before lowercasing and matches only lower case; ImageIO knows both
        // jpg and jpeg.
        ImageIO.write(image, name.substring(name.lastIndexOf('.') + 1).replace("jpeg", "jpg").toLowerCase(), file);
        return file;
    }

    /**
     * Starts the manifest's launcher activity, as a user does.
     */
    static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // Uses the manifest's launcher intent, so the test starts whichever activity the app
        // declares as its launcher.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Launches the app with setup done and the stand-in server, and follows the splash home; gives
     * the home tab's fragment of the given type.
     */
    static <T extends Fragment> T launchHome(Class<T> tab) throws Exception {
        useStandInServer();
        Prefs.setsetup(RuntimeEnvironment.getApplication(), true);
        Activity splash = launch();
        // Half a second of looper time lets the splash start home, which follow then expects.
        idle(500);
        for (Fragment fragment : follow(splash, HomeActivity.class).getSupportFragmentManager().getFragments()) {
            // The first fragment of the requested type is returned; if none matches, an
            // AssertionError is thrown.
            if (tab.isInstance(fragment)) {
                return tab.cast(fragment);
            }
        }
        throw new AssertionError(tab + " not shown");
    }

    /**
     * Asserts that the screen started from this one is of the given type, and starts it.
     */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each started screen can be followed only
        // once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup() takes the screen through create, start, resume and visible, using the intent
        // exactly as it was started.
        ActivityController<T> started = Robolectric.buildActivity(type, next).setup();
        followed = started;
        return started.get();
    }

    static void idle(long millis) {
        // Moves the paused main looper's clock forward and runs every task due in that time,
        // including delayed posts such as the slideshow's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper until the condition holds, for background work such as requests.
     */
    static void waitFor(BooleanSupplier done) {
        // Runs up to 200 rounds of idling plus a real 25 ms sleep, about five seconds in all. The
        // sleeps let background threads finish and post their results, which the next idle then
        // runs.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Closes the screen, then lets the held replies come.
     */
    static void closeThenAnswer(ActivityController<?> screen, CountDownLatch open) {
        // The screen is fully destroyed before the latch opens, so every held reply arrives after
        // destroy.
        screen.pause().stop().destroy();
        open.countDown();
        long end = System.currentTimeMillis() + 500;
        // Keeps running the looper for 500 ms of real time, so late callbacks execute within the
        // test and any crash they cause fails it.
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    static View withText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matching is a case-insensitive substring search on text or content description. The
        // first match found is returned, or null if there is none.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * A tap, or with longPress a long press, in the middle of the view, dispatched to its parent.
     */
    static void touch(View parent, View child, boolean longPress) {
        // getLeft and getTop are in the parent's coordinates, which is what the parent's
        // dispatchTouchEvent expects.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            // Waiting past the long-press timeout lets GestureDetector's delayed long-press
            // message run before the up arrives.
            idle(ViewConfiguration.getLongPressTimeout() + 100);
        }
        // The up keeps the down's downTime, so both events form one gesture.
        parent.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }
}
