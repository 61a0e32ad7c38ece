package de.melretix;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import de.melretix.coreui.utils.ScreenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;

/**
 * Every layout in src/main/res/layout inflates under the app theme, and every ViewBinding class
 * of it binds the inflated views: a view its binding requires that is missing, or of another
 * class than the binding's field, fails here as it would on the screen.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LayoutsInflateTest {

    private static final Path LAYOUTS = Paths.get("src/main/res/layout");

    private final String layout;
    private final List<String> bindings;

    public LayoutsInflateTest(String layout, List<String> bindings) {
        this.layout = layout;
        this.bindings = bindings;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> layouts() throws IOException {
        List<Path> classes;
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            classes = files.filter(f -> f.getParent().endsWith("databinding") && f.toString().endsWith("Binding.java"))
                    .collect(Collectors.toList());
        }
        List<Object[]> layouts = new ArrayList<>();
        try (Stream<Path> files = Files.list(LAYOUTS)) {
            for (Path file : files.sorted().collect(Collectors.toList())) {
                String name = file.getFileName().toString().replace(".xml", "");
                StringBuilder type = new StringBuilder();
                for (String word : name.split("_")) {
                    type.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
                }
                String binding = type.append("Binding.java").toString();
                layouts.add(new Object[] {name, classes.stream().filter(c -> c.endsWith(binding))
                        .map(c -> Paths.get("src/main/java").relativize(c).toString().replace(".java", "").replace('/', '.'))
                        .collect(Collectors.toList())});
            }
        }
        return layouts;
    }

    @Test
    public void inflatesAndBinds() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        ScreenHelper.INSTANCE.setCurrentActivity(activity); // as CCBaseActivity does for the views that measure the screen
        FrameLayout parent = new FrameLayout(activity);
        int id = activity.getResources().getIdentifier(layout, "layout", activity.getPackageName());
        boolean merge = new String(Files.readAllBytes(LAYOUTS.resolve(layout + ".xml"))).contains("<merge");
        View root = LayoutInflater.from(activity).inflate(id, parent, merge);
        for (String binding : bindings) {
            try {
                Class.forName(binding).getMethod("bind", View.class).invoke(null, root);
            } catch (InvocationTargetException e) {
                throw new AssertionError(binding + ": " + e.getCause(), e.getCause());
            }
        }
    }
}
