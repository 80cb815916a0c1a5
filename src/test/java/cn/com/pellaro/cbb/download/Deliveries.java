/*
 * Lets download tests wait for a condition while the test steps the main looper by hand. Each
 * main-thread task runs only after DownloadUtil's event queue is empty and no publisher thread is
 * alive, starting or ending. That state is read by reflection from DownloadUtil's static service,
 * its publisher and the publisher's queue, and from the stack traces of every live thread.
 */
package cn.com.pellaro.cbb.download;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.com.pellaro.cbb.download.services.DownloadUtil;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Queue;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper for screens that a download reports to. DownloadUtil delivers its events on a thread of its own
 * (EventPublisher), started when none seems to run (the thread sets the flag itself), and the screens post what
 * they hear to the main thread. Events offered close together so start two threads, which deliver an event
 * twice (a screen then unzips and opens the study screen twice) and may drop the next one; an event offered
 * while the thread ends stays queued until another comes (the screen never hears that the download ended).
 * On a device a download's steps come apart in time; here the stand-in answers at once and the main looper
 * runs them together. So the main looper runs here one task at a time, each once the events published before
 * it have all been delivered.
 */
public final class Deliveries {

    private Deliveries() {
    }

    /** As AppTest.waitFor; the condition is looked at when all events are delivered and no main task is due. */
    public static void waitFor(BooleanSupplier condition) {
        // Allows ten seconds of wall time; the assertion fails the test instead of looping forever
        // when events or the condition never settle.
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        while (true) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (delivered()) {
                // Runs one main task per pass, then goes back to delivered(), because that task
                // may have offered a new event.
                if (!main.isIdle()) {
                    main.runOneTask();
                    continue;
                }
                // The condition is checked only when delivery is done and the main looper is idle,
                // so it never sees a state halfway through a task.
                if (condition.getAsBoolean()) {
                    return;
                }
            }
            try {
                // Otherwise a short pause gives the publisher thread time to work before the next
                // look.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** As AppTest.nextStarted: the next activity that the app starts, waited for as above. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // The array carries the intent out of the lambda. getNextStartedActivity removes the
        // intent it returns, so it is kept on the pass that finds it.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** No download event waits in DownloadUtil's queue or is being delivered by its thread, nor is one ending. */
    public static boolean delivered() {
        try {
            Field service = DownloadUtil.class.getDeclaredField("service");
            service.setAccessible(true);
            // The field is static, so get takes null. When no service exists yet there is no queue
            // to check, and only the threads are examined.
            Object util = service.get(null);
            if (util != null) {
                Field publisher = DownloadUtil.class.getDeclaredField("publisher");
                publisher.setAccessible(true);
                Object events = publisher.get(util);
                Field queue = events.getClass().getDeclaredField("queue");
                queue.setAccessible(true);
                // peek leaves the queue unchanged; any waiting event means delivery is not done.
                if (((Queue<?>) queue.get(events)).peek() != null) {
                    return false;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // A thread of the app (not a daemon, as the main thread) that shows no frame but Thread's own is starting
        // or ending: it may be the publisher's, which the main thread must not find running when it offers the next
        // event (the thread would take it, or end without it).
        return Thread.getAllStackTraces().entrySet().stream().noneMatch(t -> t.getKey() != Thread.currentThread()
                && (!t.getKey().isDaemon() && Arrays.stream(t.getValue()).allMatch(f -> f.getClassName().equals(
                        Thread.class.getName())) || Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().equals(
                        DownloadUtil.class.getName() + "$EventPublisher"))));
    }
}
