package de.melretix.devmenu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.fragment.app.Fragment;

import de.melretix.R;
import de.melretix.settings.SettingsJobsTest.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The developer menu (its own activity, drawn with Compose) over a session of the server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DevMenuJobsTest {

    @Before
    public void logIn() throws Exception {
        Session.start();
    }

    @After
    public void logOut() {
        Session.stop();
    }

    @Test
    public void menuShowsTheConnectionAndOpensTheFeatureToggles() throws Exception {
        // the menu shows the app's version (the manifest's); without it, it fails on the main thread
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager()
            .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName);
        // setup() drives the activity through create, start and resume, so the menu is composed
        // before the semantics tree is read.
        final DevMenuActivity activity = Robolectric.buildActivity(DevMenuActivity.class).setup().get();
        final ViewRootForTest compose = compose(activity.getWindow().getDecorView());
        assertNotNull(compose);
        // the connection of this run, and the middleware environment the server names
        assertTrue(Session.idle(() -> node(compose.getSemanticsOwner().getRootSemanticsNode(), "MW: STAND-IN") != null));
        assertNotNull(node(compose.getSemanticsOwner().getRootSemanticsNode(), "Diffusion: localhost:" + System.getProperty("standin.stream.port")));

        // Clicks by invoking the node's semantic onClick action directly; if no node shows the
        // text, node returns null and this line fails.
        node(compose.getSemanticsOwner().getRootSemanticsNode(), "Feature toggles")
            .getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        // Lets the fragment transaction started by the click run before the fragment managers are
        // read.
        Session.idle(500);
        final Fragment menu = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        final Fragment toggles = menu.getChildFragmentManager().getFragments().get(0);
        assertNotNull(Session.text(toggles.getView(), activity.getString(R.string.settings_shake_dialog_title_feature_toggles)));
    }

    private static ViewRootForTest compose(View view) {
        if (view instanceof ViewRootForTest) {
            return (ViewRootForTest) view;
        }
        // A leaf view is not a ViewGroup, so the loop body never runs and the search falls through
        // to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final ViewRootForTest found = compose(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The node of the merged tree (a button with its text) that shows the text, or null. */
    private static SemanticsNode node(SemanticsNode node, String text) {
        // Matching is exact on each text entry, and a parent is tested before its children, so the
        // first pre-order match wins.
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())
            && node.getConfig().get(SemanticsProperties.INSTANCE.getText()).stream().anyMatch(t -> text.equals(t.toString()))) {
            return node;
        }
        for (SemanticsNode child : node.getChildren()) {
            final SemanticsNode found = node(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
