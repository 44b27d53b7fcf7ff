/*
 * Robolectric tests check the start-up wiring and both services: the application starts the push
 * service and queues job 1, the push service asks to be kept alive, and the job service
 * reschedules and restarts itself unless it is stopped first. Two helpers read pending job 1 and
 * the class of the next recorded service start.
 */
package com.dravetra.browser4;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;

import com.dravetra.browser4.service.MsgPushService;
import com.dravetra.browser4.service.MyJobService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * Robolectric creates the manifest application before each test, so BrowserApp.onCreate has
     * already run here.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private JobInfo job1() {
        return ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1);
    }

    private String nextStarted() {
        // Throws when no start is recorded, so stoppedJobDropsFinish checks for null directly.
        return shadowOf(app).getNextStartedService().getComponent().getClassName();
    }

    @Test
    public void appStartsPushServiceAndJob() {
        assertTrue(app instanceof BrowserApp);
        assertEquals(MsgPushService.class.getName(), nextStarted());
        assertEquals(MyJobService.class.getName(), job1().getService().getClassName());
    }

    @Test
    public void pushServiceIsStickyAndLogs() {
        MsgPushService s = Robolectric.setupService(MsgPushService.class);
        // A sticky service gets a null intent when the system restarts it.
        assertEquals(Service.START_STICKY, s.onStartCommand(null, 0, 1));
        assertEquals("onStartCommand", ShadowLog.getLogsForTag("AppLog").get(0).msg);
        assertNull(s.onBind(null));
    }

    @Test
    public void jobReschedulesAndRestarts() {
        MyJobService s = Robolectric.setupService(MyJobService.class);
        // Drops the push service start from app start-up, so nextStarted sees only the start the
        // job makes.
        shadowOf(app).clearStartedServices();
        assertTrue(s.onStartJob(null));
        JobInfo job = job1();
        // Minimum latency and override deadline are both 30000 ms, which fixes the next run at 30
        // s.
        assertEquals(30000L, job.getMinLatencyMillis());
        assertEquals(30000L, job.getMaxExecutionDelayMillis());
        assertEquals(JobInfo.NETWORK_TYPE_NOT_ROAMING, job.getNetworkType());
        assertEquals(JobInfo.BACKOFF_POLICY_LINEAR, job.getBackoffPolicy());
        // Finishing and restarting are checked only after the main looper is drained, since the
        // job defers them to it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(s).getIsJobFinished());
        assertTrue(shadowOf(s).getIsRescheduleNeeded());
        assertEquals(MyJobService.class.getName(), nextStarted());
    }

    @Test
    public void stoppedJobDropsFinish() {
        MyJobService s = Robolectric.setupService(MyJobService.class);
        shadowOf(app).clearStartedServices();
        s.onStartJob(null);
        // Returning false tells the scheduler not to retry the stopped job.
        assertFalse(s.onStopJob(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(s).getIsJobFinished());
        // Null shows the deferred restart was dropped along with the finish.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
