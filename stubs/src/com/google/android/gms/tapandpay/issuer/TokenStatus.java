// Stand-in for Google Pay's TapAndPay SDK (see TapAndPay): a token's state in the wallet. O1 is
// getTokenState, P1 isSelected; the stand-in's wallet holds no tokens.
package com.google.android.gms.tapandpay.issuer;

public class TokenStatus {
    private final int tokenState;
    private final boolean selected;

    public TokenStatus(int tokenState, boolean selected) {
        this.tokenState = tokenState;
        this.selected = selected;
    }

    public int O1() {
        return tokenState;
    }

    public boolean P1() {
        return selected;
    }
}
