// Stand-in for Google Pay's TapAndPay SDK (see TapAndPay): every query answers
// TAP_AND_PAY_UNAVAILABLE, and the wallet screens it would open don't exist here. The one-letter
// names are the ones the app calls: u getClient, s createWallet, t getActiveWalletId,
// v getStableHardwareId, w getTokenStatus, y/z register/removeDataChangedListener,
// A requestSelectToken.
package com.google.android.gms.tapandpay;

import android.app.Activity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.TokenStatus;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class TapAndPayClient {
    public static TapAndPayClient u(Activity activity) {
        return new TapAndPayClient();
    }

    public void pushTokenize(Activity activity, PushTokenizeRequest request, int requestCode) {
    }

    public void s(Activity activity, int requestCode) {
    }

    public void A(Activity activity, String tokenReferenceId, int tokenServiceProvider, int requestCode) {
    }

    public Task<String> t() {
        return unavailable();
    }

    public Task<String> v() {
        return unavailable();
    }

    public Task<TokenStatus> w(int tokenServiceProvider, String tokenReferenceId) {
        return unavailable();
    }

    public void y(TapAndPay.DataChangedListener listener) {
    }

    public void z(TapAndPay.DataChangedListener listener) {
    }

    private static <T> Task<T> unavailable() {
        return Tasks.forException(new ApiException(new Status(TapAndPayStatusCodes.TAP_AND_PAY_UNAVAILABLE)));
    }
}
