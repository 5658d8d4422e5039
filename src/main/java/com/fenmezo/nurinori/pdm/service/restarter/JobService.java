/*
 * When JobScheduler runs this job, it starts the download service and registers a receiver for the
 * restarter action. When the system stops the job, it sends that action, and the receiver
 * schedules the job again. The receiver, the job parameters and the last instance sit in static
 * fields shared by every instance.
 */
package com.fenmezo.nurinori.pdm.service.restarter;

import android.app.job.JobParameters;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.fenmezo.nurinori.pdm.service.ProcessMainClass;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class JobService extends android.app.job.JobService {

    private static String TAG = "JobService";
    private static JobParameters jobParameters;
    private static JobService instance = null;
    private static RestarterBroadcastReceiver restarterReceiver = null;
    private final Handler registerHandler = new Handler();

    /**
     * The receiver is created on first use. On later runs its old registration is removed first,
     * so registering again does not add a second one. If it was not registered, the failure is
     * only logged.
     */
    private void registerRestarterReceiver() {
        if (restarterReceiver == null) restarterReceiver = new RestarterBroadcastReceiver();
        else {
            try {
                unregisterReceiver(restarterReceiver);
            } catch (Exception e) {
                Log.d(TAG, "not register ");
            }
        }

        // Registration waits one second on registerHandler. onDestroy clears that handler, so a
        // job destroyed within the second never registers.
        registerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final IntentFilter filter = new IntentFilter();
                filter.addAction("com.fenmezo.nurinori.pdm.restarter");
                // If registering on the service fails, the application context is tried. If both
                // fail, the receiver stays unregistered and only an error is logged.
                try {
                    registerReceiver(restarterReceiver, filter);
                } catch (Exception e) {
                    try {
                        getApplicationContext().registerReceiver(restarterReceiver, filter);
                    } catch (Exception e1) {
                        Log.e(TAG, "restarter receiver not registered", e1);
                    }
                }

            }
        }, 1000);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d(TAG, "onStartJob");

        ProcessMainClass processMainClass = new ProcessMainClass();
        processMainClass.startService(this);

        registerRestarterReceiver();
        instance=this;
        jobParameters=params;
        return true;// true로 하면 처리 완료시까지 잡이 종료되지 않음
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.i(TAG, "Stopping job");
        // This broadcast reaches RestarterBroadcastReceiver, which schedules job id 1 again.
        sendBroadcast(new Intent("com.fenmezo.nurinori.pdm.restarter"));
        // Unregistering waits one second after the broadcast is sent. It runs on a new Handler,
        // which onDestroy does not clear.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                unregisterReceiver(restarterReceiver);
            }
        }, 1000);
        // Returning false asks JobScheduler not to retry this run. The next run comes from the
        // broadcast above.
        return false;
    }

    @Override
    public void onDestroy() {
        registerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
