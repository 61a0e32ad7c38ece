// Stand-in for Google Pay's TapAndPay SDK (see TapAndPay): a card to add to the wallet. The builder
// keeps the names the app calls: e opaque card, d network, f token provider, b display name,
// c last digits, g address.
package com.google.android.gms.tapandpay.issuer;

public class PushTokenizeRequest {
    public static class Builder {
        public Builder e(byte[] opaquePaymentCard) {
            return this;
        }

        public Builder d(int network) {
            return this;
        }

        public Builder f(int tokenServiceProvider) {
            return this;
        }

        public Builder b(String displayName) {
            return this;
        }

        public Builder c(String lastDigits) {
            return this;
        }

        public Builder g(UserAddress userAddress) {
            return this;
        }

        public PushTokenizeRequest build() {
            return new PushTokenizeRequest();
        }
    }
}
