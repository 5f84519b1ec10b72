package com.mireno.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Process;

import com.google.gson.JsonObject;

import java.security.Permission;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

/** An uncaught exception is reported to the server before the process ends. */
public class CrashReportTest extends AppTestCase {

    /** Stands for the process ending: the crash handler's System.exit stops its thread instead of the test JVM. */
    private static final class NoExit extends SecurityManager {
        volatile boolean exited;

        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            exited = true;
            throw new SecurityException("exit " + status);
        }
    }

    @SuppressWarnings("removal")
    @Test
    public void anUncaughtExceptionOnAWorkerThreadIsSentToTheServerAndEndsTheProcess() throws Exception {
        // the application installs its crash handler on its background looper: once that looper has
        // run what was posted after it, the handler is in place
        CountDownLatch started = new CountDownLatch(1);
        new Handler(LiftApplication.getInstance().getLooper()).post(started::countDown);
        started.await();
        // an exception nothing catches on a thread without a Looper: the JVM hands it to the default handler
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom on a worker thread");
        });
        NoExit noExit = new NoExit();
        System.setSecurityManager(noExit);
        try {
            worker.start();
            worker.join(30000);
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue("the process goes on after the crash", noExit.exited);
        waitFor("the crash report on the server", () -> server.deviceRoutes.crashLogs().size() == 1);
        JsonObject report = server.deviceRoutes.crashLogs().get(0);
        assertEquals("示例应用", report.get("appname").getAsString());
        assertTrue(report.get("log").getAsString().contains("java.lang.IllegalStateException: boom on a worker thread"));
        assertTrue(report.get("log").getAsString().contains("Android系统:"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
