package com.dralador.zhxq;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** App installs MyCrashHandler, which records an uncaught exception and hands it on. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    static Throwable handedOn;

    /** The handler in place before App starts, which App's handler must hand on to. */
    @BeforeClass
    public static void installPrevious() {
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn = ex);
    }

    @Test
    public void recordsAndHandsOn() throws Exception {
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertSame(MyCrashHandler.getInstance(), installed);
        RuntimeException crash = new IllegalStateException("boom");
        installed.uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, handedOn);
        assertTrue(ShadowLog.getLogsForTag("MyCrashHandler").get(0).msg.contains("boom"));
        assertTrue(crashLogs().contains("IllegalStateException: boom"));

        // with no earlier handler the crash is only recorded
        Thread.setDefaultUncaughtExceptionHandler(null);
        MyCrashHandler.getInstance().init(App.getInstance());
        handedOn = null;
        installed.uncaughtException(Thread.currentThread(), new IllegalStateException("again"));
        assertEquals(null, handedOn);
        assertTrue(crashLogs().contains("IllegalStateException: again"));
    }

    /** The crash files in the app's files dir, one after another. */
    static String crashLogs() throws Exception {
        StringBuilder all = new StringBuilder();
        for (File f : App.getInstance().getFilesDir().listFiles((dir, name) -> name.startsWith("crash-"))) {
            all.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        }
        return all.toString();
    }
}
