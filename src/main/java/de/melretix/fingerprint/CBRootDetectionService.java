/*
 * Service form of the boot-time root check, started directly by CBBootCompleteListener below API
 * 26: on a rooted device it clears the stored biometric credentials through
 * BiometricActivationHelper.
 */
package de.melretix.fingerprint;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import de.melretix.cbauthenticationui.fingerprint.BiometricActivationHelper;
import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.core.persistence.PreferenceStorage;
import de.melretix.core.utilities.RootDetectionHelper;

public class CBRootDetectionService extends IntentService {

    public CBRootDetectionService() {
        // Names the IntentService worker thread; onHandleIntent runs there, off the main thread,
        // and the service stops itself once its queue is empty.
        super("workerThread");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        boolean isRooted = RootDetectionHelper.INSTANCE.isRooted();
        if (isRooted) {
            final PreferenceStorage mPreferenceStorage = CoreServiceFactory.INSTANCE.getPreferenceStorage();
            final PreferenceStorage mSecuredPreferenceStorage = CoreServiceFactory.INSTANCE.getSecuredPreferenceStorage();
            new BiometricActivationHelper(CBRootDetectionService.this, mPreferenceStorage,
                        mSecuredPreferenceStorage).clearStoredCredentials();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service can only be started.
        return null;
    }
}
