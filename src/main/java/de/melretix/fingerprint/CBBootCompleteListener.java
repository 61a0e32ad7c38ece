/*
 * Reacts to boot and reboot broadcasts by starting a root check that clears stored biometric
 * credentials on a rooted device. From Android 8.0 (API 26) it schedules a short-delay job run by
 * CBRootDetectionJobScheduler, as background service starts are restricted there; on older
 * versions it starts CBRootDetectionService directly.
 */
package de.melretix.fingerprint;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * CBBootCompleteListener
 * This broadcast receiver detects boot and reboot complete events and starts the root detection.
 */

public class CBBootCompleteListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)||Intent.ACTION_REBOOT.equals(action)) {
            if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.O) {
                ComponentName componentName = new ComponentName(context, CBRootDetectionJobScheduler.class);
                // Fixed job id 0: a new schedule call with the same id replaces any pending job of
                // this service.
                JobInfo.Builder builder = new JobInfo.Builder(0, componentName);
                // The job runs no earlier than 1 second and at the latest 3 seconds after
                // scheduling.
                builder.setMinimumLatency(1000L);
                builder.setOverrideDeadline(3000L);
                JobScheduler jobScheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                jobScheduler.schedule(builder.build());
            }
            else {
                Intent rootDetectionService = new Intent(context, CBRootDetectionService.class);
                context.startService(rootDetectionService);
            }
        }
    }
}
