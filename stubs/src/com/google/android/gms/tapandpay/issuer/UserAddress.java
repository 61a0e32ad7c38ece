// Stand-in for Google Pay's TapAndPay SDK (see TapAndPay): the card holder's address. O1 is
// newBuilder; the builder keeps the names the app calls (b address1, c address2, e country,
// f locality, d area, g name, h phone, i postal code, a build).
package com.google.android.gms.tapandpay.issuer;

public class UserAddress {
    public static Builder O1() {
        return new Builder();
    }

    public static class Builder {
        public Builder b(String address1) {
            return this;
        }

        public Builder c(String address2) {
            return this;
        }

        public Builder e(String countryCode) {
            return this;
        }

        public Builder f(String locality) {
            return this;
        }

        public Builder d(String administrativeArea) {
            return this;
        }

        public Builder g(String name) {
            return this;
        }

        public Builder h(String phoneNumber) {
            return this;
        }

        public Builder i(String postalCode) {
            return this;
        }

        public UserAddress a() {
            return new UserAddress();
        }
    }
}
