package com.sina.financefund.command.threadpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The fund module's worker pool runs each task once, after its start(). */
@RunWith(RobolectricTestRunner.class)
public class ThreadExTest {

    @Test
    public void aTaskMadeWhileTheWorkerIsBusyRunsOnlyOnceAfterStart() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        new ThreadEx(() -> awaitQuietly(release)).start();
        final AtomicInteger runs = new AtomicInteger();
        ThreadEx waiting = new ThreadEx(runs::incrementAndGet);
        release.countDown();
        runAndWait();
        assertEquals(0, runs.get());

        waiting.start();
        runAndWait();
        assertEquals(1, runs.get());
    }

    /** Runs a task through the pool and waits for it, so the tasks queued before it have run. */
    private static void runAndWait() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        new ThreadEx(done::countDown).start();
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private static void awaitQuietly(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
