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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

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
 * saving a PNG of every new screen under target/screens. On a stable screen it presses a visible
 * button once as a user would on the first start: the disclaimer's acceptButton, the privacy
 * consent's gtc_consent_list_fragment_button, the new-customer screen's login_button. Settings: start.seconds
 * (whole run, default 90), start.settle (seconds without change that end the run, default 15).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartApp {

    private final File screens = new File("target/screens");
    private final List<String> pressed = new ArrayList<>();
    private final Set<ConnectivityManager.NetworkCallback> notified = new HashSet<>();
    private int shots;

    @Test
    public void start() throws Exception {
        try {
            StreamingServerStandIn.start();
            System.out.println("[start] streaming server stand-in started");
        } catch (java.io.IOException e) {
            System.out.println("[start] streaming server stand-in not started: " + e);
        }
        try {
            RestServerStandIn.start();
            System.out.println("[start] REST server stand-in started");
        } catch (java.io.IOException e) {
            System.out.println("[start] REST server stand-in not started: " + e);
        }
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
                } else if (System.currentTimeMillis() - changed > 2000 && pressAccept(activity, screen)) {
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

    /** Presses a shown, enabled button of those, once per screen. */
    private boolean pressAccept(Activity activity, String screen) {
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
            for (String name : new String[] {"acceptButton", "gtc_consent_list_fragment_button", "login_button"}) {
                int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
                View button = id == 0 ? null : root.findViewById(id);
                if (button != null && button.isShown() && button.isEnabled()) {
                    pressed.add(screen);
                    System.out.println("[start] pressing accept on " + screen);
                    return button.performClick();
                }
            }
        }
        return false;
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
        System.out.println("[start] screen " + shots + ": " + screen + " -> target/screens/" + name);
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
