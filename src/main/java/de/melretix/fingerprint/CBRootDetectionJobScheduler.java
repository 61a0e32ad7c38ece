/*
 * Job form of the boot-time root check, used from API 26 on: if the device is detected as rooted,
 * it builds a BiometricActivationHelper from the plain and secured preference storages and clears
 * the stored credentials.
 */
package de.melretix.fingerprint;

import android.app.job.JobParameters;
import android.app.job.JobService;

import androidx.annotation.RequiresApi;

import de.melretix.cbauthenticationui.fingerprint.BiometricActivationHelper;
import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.core.persistence.PreferenceStorage;
import de.melretix.core.utilities.RootDetectionHelper;

@RequiresApi()
public class CBRootDetectionJobScheduler extends JobService {
    @Override
    public boolean onStartJob(final JobParameters params) {
        boolean isRooted = RootDetectionHelper.INSTANCE.isRooted();
        if (isRooted) {
                final PreferenceStorage mPreferenceStorage = CoreServiceFactory.INSTANCE.getPreferenceStorage();
                final PreferenceStorage mSecuredPreferenceStorage = CoreServiceFactory.INSTANCE.getSecuredPreferenceStorage();
                new BiometricActivationHelper(CBRootDetectionJobScheduler.this, mPreferenceStorage,
                        mSecuredPreferenceStorage).clearStoredCredentials();
            }
        // All work is done synchronously on the main thread, so false tells the system the job has
        // already finished.
        return false;
    }
    @Override
    public boolean onStopJob(JobParameters params) {
        // False means an interrupted job is not rescheduled.
        return false;
    }
}
