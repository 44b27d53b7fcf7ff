/*
 * On process start, launches the push service and then queues job 1 with a zero override deadline
 * so it becomes due at once; from then on MyJobService keeps the job going.
 */
package com.dravetra.browser4;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dravetra.browser4.service.MsgPushService;
import com.dravetra.browser4.service.MyJobService;

public class BrowserApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        startService(new Intent(this, MsgPushService.class));
        // Runs job 1 at once; MyJobService then reschedules it every 30 s.
        JobScheduler js = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The tests look up job id 1 with getPendingJob, and any later schedule under id 1
        // replaces this entry.
        js.schedule(new JobInfo.Builder(1, new ComponentName(this, MyJobService.class))
                .setOverrideDeadline(0L).build());
    }
}
