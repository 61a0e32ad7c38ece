// Stand-in for the Medallia Digital SDK (see MedalliaDigital): result of init.
package com.medallia.digital.mobilesdk;

public abstract class MDResultCallback {
    public abstract void onSuccess();

    public abstract void onError(MDExternalError error);
}
