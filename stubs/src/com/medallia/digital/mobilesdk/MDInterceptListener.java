// Stand-in for the Medallia Digital SDK (see MedalliaDigital): survey invitation events; the
// stand-in shows no invitation, so none arrives.
package com.medallia.digital.mobilesdk;

public abstract class MDInterceptListener {
    public abstract void onInterceptDisplayed(MDInterceptListenerData data);

    public abstract void onInterceptAccepted(MDInterceptListenerData data);

    public abstract void onInterceptDeclined(MDInterceptListenerData data);

    public abstract void onInterceptClosed(MDInterceptListenerData data);

    public abstract void onInterceptDeferred(MDInterceptListenerData data);

    public abstract void onInterceptTriggerInAppReview(MDInterceptListenerData data);
}
