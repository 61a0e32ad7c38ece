package de.melretix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import de.melretix.coreui.widgets.TextInputWidget;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;

import standin.rest.RestServerStandIn;
import standin.stream.StreamingServerStandIn;

/**
 * The start command: Robolectric creates CCApplication from the manifest, the launcher intent
 * starts Melretix, and the runner follows the app (started activities, fragments, dialogs),
 * saving a PNG of every new screen. On a stable screen it does once what a user does on the first
 * start: accepts the disclaimer and the privacy consent, opens the login, logs in with the data
 * set's customer (and TAN), passes the pages shown after the login, up to the main screen (an
 * alert's positive button is pressed once its PNG is saved).
 * Settings: start.seconds (whole run, default 90), start.settle (seconds without change that end
 * the run, default 15), start.screens (folder of the PNGs, default target/screens), start.user,
 * start.pin, start.tan (default the stand-in's customer 1234567890, 12345, 123456).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartApp {

    private final File screens = new File(System.getProperty("start.screens", "target/screens"));
    private final List<String> pressed = new ArrayList<>();
    private final Set<ConnectivityManager.NetworkCallback> notified = new HashSet<>();
    private int shots;

    @Test
    public void start() throws Exception {
        StreamingServerStandIn stream = StreamingServerStandIn.start();
        RestServerStandIn rest = RestServerStandIn.start();
        System.out.println("[start] server stand-ins started: streaming on port " + stream.getPort() + ", REST on port " + rest.getPort());
        screens.mkdirs();
        File[] old = screens.listFiles();
        for (File f : old == null ? new File[0] : old) {
            f.delete();
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), Melretix.class);
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 90) * 1000;
        long settle = Long.getLong("start.settle", 15) * 1000;
        String screen = "";
        long changed = System.currentTimeMillis();
        ActivityController<? extends Activity> controller = null;
        try {
            controller = launch(Melretix.class, launch);
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
                Activity activity = controller.get();
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    System.out.println("[start] started " + next.getComponent().getShortClassName());
                    if (activity.isFinishing()) {
                        controller.pause().stop().destroy();
                    }
                    controller = launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                    continue;
                }
                String now = describe(activity);
                if (!now.equals(screen)) {
                    screen = now;
                    changed = System.currentTimeMillis();
                    save(activity, screen);
                } else if (System.currentTimeMillis() - changed > 2000 && act(activity, screen)) {
                    changed = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - changed > settle) {
                    break;
                }
            }
        } catch (RuntimeException | Error e) {
            System.out.println("[start] the app stopped with " + e);
            e.printStackTrace(System.out);
            if (controller != null) {
                screen = describe(controller.get()) + " (stopped)";
                save(controller.get(), screen);
            }
        } finally {
            System.out.println("[start] reached: " + screen);
            StreamingServerStandIn.stop();
            RestServerStandIn.stop();
        }
    }

    /** As setup(), with the network reported available once onCreate has registered its callbacks. */
    private ActivityController<? extends Activity> launch(Class<? extends Activity> type, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        networkAvailable();
        return controller.start().postCreate(null).resume().visible();
    }

    /**
     * Android calls a newly registered default-network callback with the current network at once;
     * Robolectric only stores it. The runner does what the system would for each new callback.
     */
    private void networkAvailable() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Network network = manager.getActiveNetwork() != null ? manager.getActiveNetwork() : ShadowNetwork.newInstance(0);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            if (notified.add(callback)) {
                callback.onAvailable(network);
            }
        }
    }

    /** The activity, its shown fragments and the shown dialogs, e.g. "CCMainActivity > CCMainFrontFragment". */
    private static String describe(Activity activity) {
        StringBuilder text = new StringBuilder(activity.getClass().getSimpleName());
        if (activity instanceof FragmentActivity) {
            fragments(((FragmentActivity) activity).getSupportFragmentManager(), text);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                text.append(" + dialog ").append(dialog.getClass().getSimpleName());
            }
        }
        return text.toString();
    }

    private static void fragments(FragmentManager manager, StringBuilder text) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                text.append(" > ").append(fragment.getClass().getSimpleName());
                fragments(fragment.getChildFragmentManager(), text);
            }
        }
    }

    /**
     * Does once per stable screen what a user does there: on the login form types the customer's
     * user number and PIN and presses its button, on a TAN input types the TAN and sends it, else
     * presses the screen's button that goes on.
     */
    private boolean act(Activity activity, String screen) {
        if (pressed.contains(screen)) {
            return false;
        }
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                roots.add(0, dialog.getWindow().getDecorView());
            }
        }
        for (View root : roots) {
            View user = shown(root, "e0");
            View tan = shown(root, "z") != null ? shown(root, "z") : shown(root, "y");
            if (user instanceof TextInputWidget) {
                ((TextInputWidget) user).setText(System.getProperty("start.user", "1234567890"));
                ((TextInputWidget) shown(root, "d0")).setText(System.getProperty("start.pin", "12345"));
                return press(screen, "logging in on", shown(root, "V"));
            } else if (tan instanceof EditText) {
                ((EditText) tan).setText(System.getProperty("start.tan", "123456"));
                return press(screen, "sending the TAN on", shown(root, tan == shown(root, "z") ? "m" : "l"));
            }
            for (String name : new String[] {"acceptButton", "gtc_consent_list_fragment_button", "login_button", "skip_button"}) {
                View button = shown(root, name);
                if (button != null && button.isEnabled()) {
                    return press(screen, "pressing " + name + " on", button);
                }
            }
            if (screen.contains("TriggerFragment") && shown(root, "f") != null) {
                return press(screen, "pressing the trigger page's action on", shown(root, "f"));
            }
            View ok = root.findViewById(android.R.id.button1);
            if (root != activity.getWindow().getDecorView() && ok != null && ok.isShown()) {
                return press(screen, "pressing the dialog's button on", ok);
            }
        }
        return false;
    }

    private static View shown(View root, String name) {
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        View view = id == 0 ? null : root.findViewById(id);
        return view != null && view.isShown() ? view : null;
    }

    private boolean press(String screen, String what, View button) {
        pressed.add(screen);
        System.out.println("[start] " + what + " " + screen);
        return button.performClick();
    }

    /** Draws the activity's window and the shown dialogs over it into one PNG. */
    private void save(Activity activity, String screen) throws java.io.IOException {
        View decor = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        layout(decor, width, height, true);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                View view = dialog.getWindow().getDecorView();
                layout(view, width, height, false);
                canvas.drawColor(0x99000000);
                canvas.save();
                canvas.translate((width - view.getWidth()) / 2f, (height - view.getHeight()) / 2f);
                view.draw(canvas);
                canvas.restore();
            }
        }
        String name = String.format("%02d-%s.png", ++shots, screen.replaceAll("[^A-Za-z0-9]+", "_"));
        try (FileOutputStream out = new FileOutputStream(new File(screens, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screen " + shots + ": " + screen + " -> " + new File(screens, name));
    }

    /** Lays out a view that has no size yet: the full screen, or as wide as its content for a dialog. */
    private static void layout(View view, int width, int height, boolean full) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        boolean matchWidth = full || params == null || params.width == ViewGroup.LayoutParams.MATCH_PARENT;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, matchWidth ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(height, full ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
