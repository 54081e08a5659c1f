package com.dralador.zhxq;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dralador.zhxq.util.MediaPlayerFactory;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.StubServers;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in servers and drives screens by D-pad keys, idling the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    @BeforeClass
    public static void startStubs() throws Exception {
        StubServers.start(StubServers.DEFAULT_PORT);
    }

    /**
     * The host's part: every play URL is a one-minute video, ready at once; and the shared player
     * starts anew, as in a new process.
     */
    @Before
    public void registerMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayerFactory.release();
    }

    /**
     * Has the content stand-in answer path with body instead, once gate opens (null: at once),
     * until restore(path). The returned latch opens when an answer has gone out.
     */
    public static CountDownLatch answer(String path, String body, CountDownLatch gate) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        CountDownLatch answered = new CountDownLatch(1);
        StubServers.start(StubServers.DEFAULT_PORT).createContext(path, ex -> {
            try {
                if (gate != null) {
                    gate.await(10, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
            answered.countDown();
        });
        return answered;
    }

    public static void restore(String path) throws IOException {
        StubServers.start(StubServers.DEFAULT_PORT).removeContext(path);
    }

    /** Waits until the answer has gone out, then lets its callback run on the main looper. */
    public static void delivered(CountDownLatch answered) throws InterruptedException {
        waitFor("the answer", () -> answered.getCount() == 0);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Idles the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets posted and delayed work run, e.g. HomeActivity's 100 ms tab switch. */
    public static void settle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** True while a request holds the keys: BaseActivity's waiting glass over the layout shows. */
    public static boolean loading(Activity activity) {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return root.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    /** One key press (down and up) through the activity's dispatchKeyEvent, once no request runs. */
    public static void press(Activity activity, int keyCode) {
        waitFor("the screen's requests", () -> !loading(activity));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
