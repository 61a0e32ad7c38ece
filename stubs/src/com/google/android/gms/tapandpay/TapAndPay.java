// Stand-in for Google Pay's TapAndPay SDK (private, not served): no wallet is available here.
// The token states and status codes are the values of the public API.
package com.google.android.gms.tapandpay;

public interface TapAndPay {
    int TOKEN_STATE_UNTOKENIZED = 1;
    int TOKEN_STATE_PENDING = 2;
    int TOKEN_STATE_NEEDS_IDENTITY_VERIFICATION = 3;
    int TOKEN_STATE_SUSPENDED = 4;
    int TOKEN_STATE_ACTIVE = 5;
    int TOKEN_STATE_FELICA_PENDING_PROVISIONING = 6;

    interface DataChangedListener {
        void onDataChanged();
    }
}
