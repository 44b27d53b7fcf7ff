/*
 * Runs a job that keeps requeuing itself about every 30 seconds. onStartJob posts the job
 * parameters to a handler and schedules the next run. The handler then finishes the job and starts
 * this service.
 */
package com.dravetra.browser4.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class MyJobService extends JobService {

    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            JobParameters jp = (JobParameters) msg.obj;
            // Passing true asks the scheduler to retry this job under the linear 30 s backoff.
            jobFinished(jp, true);
            Intent intent = new Intent(getApplicationContext(), MyJobService.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startService(intent);
            return true;
        }
    });

    // system will call the method when time comes
    @Override
    public boolean onStartJob(JobParameters params) {
        postJobMessage(params);
        scheduleJob();
        // True keeps the job running until the handler calls jobFinished.
        return true;
    }

    private void postJobMessage(JobParameters jp) {
        Message message = Message.obtain();
        message.obj = jp;
        messageHandler.sendMessage(message);
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        messageHandler.removeCallbacksAndMessages(null);
        // False means the system does not retry the stopped job; scheduleJob already queued the
        // next run.
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void scheduleJob() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler js = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // Reusing id 1 replaces any pending job with that id instead of adding another.
            JobInfo.Builder b = new JobInfo.Builder(1, new ComponentName(this, MyJobService.class));
            b.setMinimumLatency(30000L); // 30s
            // Equal latency and deadline make the job run at about 30 s, even if the network
            // requirement is unmet.
            b.setOverrideDeadline(30000L); // 30s
            b.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NOT_ROAMING);
            b.setBackoffCriteria(30000L, JobInfo.BACKOFF_POLICY_LINEAR);
            b.setRequiresCharging(false);
            js.schedule(b.build());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
