/*
 * Stand-in for Google Play services' push registration (the Instance ID service of the package com.google.android.gms),
 * which the Robolectric host lacks: the served Firebase library (firebase-iid through play-services-cloud-messaging's Rpc)
 * finds the package with its registration permission and binds to its registration service, a Messenger that it asks
 * for a token (request "data": appid, sender, scope; "delete" to drop it). The stand-in hands out one token per app
 * instance, sender and scope, kept for the run, and answers as the service does ("registration_id", "unregistered").
 * Google's availability check finds it through the host's PlayServicesAvailability.
 * The host installs it (standin.StandInHost.startDevice) before the app's onCreate.
 */
package standin.playservices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PlayServicesStandIn extends Handler {

    public static final String PACKAGE = "com.google.android.gms";

    /** The tokens handed out in the run, by app instance, sender and scope. */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    private PlayServicesStandIn() {
        super(Looper.getMainLooper());
    }

    /** Puts the package on the host's phone and its registration service where a bind for it arrives. */
    public static void install(Application app) {
        final PackageInfo gms = new PackageInfo();
        gms.packageName = PACKAGE;
        gms.versionName = "24.49.33";
        gms.versionCode = 244933000;
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = PACKAGE;
        gms.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_INSTALLED;
        gms.requestedPermissions = new String[] {"com.google.android.c2dm.permission.SEND"};
        gms.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(app.getPackageManager()).installPackage(gms);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            new Intent("com.google.android.c2dm.intent.REGISTER").setPackage(PACKAGE),
            new ComponentName(PACKAGE, "com.google.android.gms.gcm.GcmService"), new Messenger(new PlayServicesStandIn()).getBinder());
    }

    /** A request: its id in arg1, the asking app in "pkg", the registration in "data"; the answer goes to replyTo. */
    @Override
    public void handleMessage(Message request) {
        final Bundle registration = request.getData().getBundle("data");
        final String key = registration.getString("appid") + "|" + registration.getString("sender") + "|" + registration.getString("scope");
        final Bundle answer = new Bundle();
        if (registration.containsKey("delete")) {
            // sender and scope "*": the app instance itself is deleted, with all its tokens
            final String instance = registration.getString("appid") + "|";
            final boolean all = "*".equals(registration.getString("sender"));
            TOKENS.keySet().removeIf(k -> k.equals(key) || all && k.startsWith(instance));
            answer.putString("unregistered", request.getData().getString("pkg"));
        } else {
            answer.putString("registration_id", TOKENS.computeIfAbsent(key, k -> registration.getString("appid") + ":" + newSecret()));
        }
        final Bundle data = new Bundle();
        data.putBundle("data", answer);
        final Message reply = Message.obtain(null, request.what, request.arg1, 0);
        reply.setData(data);
        try {
            if (request.replyTo != null) {
                request.replyTo.send(reply);
            }
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String newSecret() {
        final byte[] secret = new byte[96];
        new SecureRandom().nextBytes(secret);
        return Base64.encodeToString(secret, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
