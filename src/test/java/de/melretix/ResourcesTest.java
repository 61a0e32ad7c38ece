package de.melretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.melretix.core.toggles.CBFeatures;
import de.melretix.core.toggles.FeatureToggle;
import de.melretix.coreui.ApplicationProvider;
import de.melretix.coreui.FontProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resources and assets the app's start and its code read, as the app (CCApplication) reads them. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** The start loads the three fonts from the asset paths that string resources name; text views take them from there. */
    @Test
    public void startLoadsTheFontsNamedByStrings() {
        Context app = RuntimeEnvironment.getApplication();
        FontProvider fonts = ApplicationProvider.INSTANCE.getFontProvider();
        assertNotNull(fonts.getTypeface(app.getString(R.string.fontHelveticaNeue)));
        assertNotNull(fonts.getTypeface(app.getString(R.string.fontConsorsIcons)));
        assertNotNull(fonts.getDefaultTypeface());
    }

    /**
     * Every id the code writes as a number (pinned in public.xml) names the resource chosen for that use, e.g.
     * the message CBBaseMainActivity shows with getString(2131887064) before it ends the app.
     */
    @Test
    public void numericIdsResolveToTheirResources() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String pins = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/res/values/public.xml")), "UTF-8");
        Matcher pin = Pattern.compile("type=\"(\\w+)\" name=\"(\\w+)\" id=\"0x(\\w+)\"").matcher(pins);
        List<String> wrong = new ArrayList<>();
        while (pin.find()) {
            int id = (int) Long.parseLong(pin.group(3), 16);
            String expected = "de.melretix:" + pin.group(1) + "/" + pin.group(2);
            String actual = app.getResources().getResourceName(id);
            if (!expected.equals(actual)) {
                wrong.add(pin.group(3) + " " + expected + " is " + actual);
            }
        }
        assertEquals(wrong.toString(), 0, wrong.size());
        assertEquals("Die Anfrage konnte nicht bearbeitet werden. Die App wird beendet.", app.getString(2131887064));
    }

    /** Every toggle the code declares is read from the asset toggles.json, switched on. */
    @Test
    public void declaredTogglesReadOnFromAssets() {
        for (FeatureToggle toggle : FeatureToggle.values()) {
            assertTrue(toggle.getId(), CBFeatures.getInstance().isEnabled(toggle.getId()));
        }
    }
}
