/*
 * Receives the restarter action and schedules JobService through JobScheduler. The scheduler
 * handle is cached in a static field on first use.
 */
package com.fenmezo.nurinori.pdm.service.restarter;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class RestarterBroadcastReceiver extends BroadcastReceiver {
    public static final String TAG = RestarterBroadcastReceiver.class.getSimpleName();
    private static JobScheduler jobScheduler = null;

    public static void scheduleJob(Context context) {
        Log.d(TAG, "scheduleJob :" + jobScheduler);

        if (jobScheduler == null)
            jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        // The job id is fixed at 1, so each call replaces any pending job with that id. A deadline
        // of 0 lets it run at once. setPersisted keeps the job across reboots, which requires the
        // RECEIVE_BOOT_COMPLETED permission.
        ComponentName serviceComponent = new ComponentName(context, JobService.class);
        // build the JobInfo object
        JobInfo jobInfo = new JobInfo.Builder(1, serviceComponent)
                .setOverrideDeadline(0)
                .setPersisted(true)
                .build();
        // schedule the job with the jobScheduler
        jobScheduler.schedule(jobInfo);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive :" + intent.getAction());
        Log.d(TAG, "about to start timer " + context.toString());
        // The action is not checked, so any intent delivered here schedules the job.
        scheduleJob(context);
    }
}
