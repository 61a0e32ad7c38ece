package de.melretix;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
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
 * class than the binding's field, fails here as it would on the screen. The same holds for the
 * views the code looks up with findViewById in a layout that it inflates: each id that a source
 * file inflating only this layout looks up is there, with a class that the lookup's cast or
 * declared type accepts.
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
        View root = inflate(activity, layout);
        for (String binding : bindings) {
            try {
                Class.forName(binding).getMethod("bind", View.class).invoke(null, root);
            } catch (InvocationTargetException e) {
                throw new AssertionError(binding + ": " + e.getCause(), e.getCause());
            }
        }
        for (Lookup lookup : Lookup.of(activity).getOrDefault(layout, new ArrayList<>())) {
            View view = root.findViewById(lookup.id);
            // a file that inflates several layouts may have meant another one that holds the view
            if (!lookup.accepts(view) && lookup.layouts.stream().filter(other -> !other.equals(layout))
                .map(other -> (View) inflate(activity, other).findViewById(lookup.id)).noneMatch(other -> other != null && lookup.accepts(other))) {
                throw new AssertionError(lookup.where + ": " + activity.getResources().getResourceEntryName(lookup.id)
                    + (view == null ? " is missing" : " is a " + view.getClass().getName() + ", not a " + lookup.typeName));
            }
        }
    }

    private static View inflate(AppCompatActivity activity, String layout) {
        try {
            int id = activity.getResources().getIdentifier(layout, "layout", activity.getPackageName());
            boolean merge = new String(Files.readAllBytes(LAYOUTS.resolve(layout + ".xml"))).contains("<merge");
            return LayoutInflater.from(activity).inflate(id, new FrameLayout(activity), merge);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A findViewById of a source file in a layout that the file inflates (R.layout, a pinned number or its binding). */
    private static final class Lookup {
        private static final Pattern LAYOUT = Pattern.compile("[\\w.]*R\\.layout\\.(\\w+)|\\b(2131[0-9]{6})\\b|\\b(\\w+)Binding\\.(?:inflate|bind)\\b");
        // before the lookup: a cast, a declaration (Kotlin, Java) or an assignment; in it a type argument; after it a Kotlin cast
        private static final Pattern FIND = Pattern.compile("(?:\\([ \\t]*(?<cast>[A-Z][\\w.]*)[ \\t]*\\)[ \\t]*[\\w.()]*?"
            + "|(?:val|var)[ \\t]+\\w+[ \\t]*:[ \\t]*(?<val>[A-Z][\\w.]*)\\??[ \\t]*=[ \\t]*[\\w.?!()]*?"
            + "|(?<decl>[A-Z][\\w.]*)[ \\t]+\\w+[ \\t]*=[ \\t]*[\\w.()]*?|(?<field>\\w+)[ \\t]*=[ \\t]*[\\w.?!]*?)?"
            + "findViewById\\s*(?:<\\s*(?<arg>[\\w.]+)\\s*>)?\\s*\\(\\s*(?:(?<android>android\\.)?[\\w.]*R\\.id\\.(?<id>\\w+)|(?<pinned>2131[0-9]{6}))\\s*\\)"
            + "(?:\\s*!*\\s*as\\??\\s+(?<as>[A-Z][\\w.]*))?");
        private static Map<String, List<Lookup>> byLayout;

        final int id;
        final String typeName;
        final String where;
        final Set<String> layouts;
        final List<String> imports;

        Lookup(int id, String typeName, String where, Set<String> layouts, List<String> imports) {
            this.id = id;
            this.typeName = typeName;
            this.where = where;
            this.layouts = layouts;
            this.imports = imports;
        }

        /** The view found is of the type looked up; none found counts for a file that inflates another layout too. */
        boolean accepts(View view) {
            Class<?> type = type();
            return view == null ? layouts.size() > 1 : type == null || type.isInstance(view);
        }

        /** The lookups of all sources by the layouts they inflate (read once per run). */
        static synchronized Map<String, List<Lookup>> of(Context context) throws IOException {
            if (byLayout != null) {
                return byLayout;
            }
            byLayout = new HashMap<>();
            Resources res = context.getResources();
            Set<String> menuIds = new HashSet<>();
            try (Stream<Path> menus = Files.list(Paths.get("src/main/res/menu"))) {
                for (Path menu : menus.collect(Collectors.toList())) {
                    Matcher item = Pattern.compile("@\\+id/(\\w+)").matcher(new String(Files.readAllBytes(menu), StandardCharsets.UTF_8));
                    while (item.find()) {
                        menuIds.add(item.group(1));
                    }
                }
            }
            List<Path> sources;
            try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
                sources = files.filter(f -> f.toString().matches(".*\\.(java|kt)") && !f.getParent().endsWith("databinding")).collect(Collectors.toList());
            }
            for (Path source : sources) {
                String text = new String(Files.readAllBytes(source), StandardCharsets.UTF_8);
                Set<String> layouts = new HashSet<>();
                Matcher layout = LAYOUT.matcher(text);
                while (layout.find()) {
                    String name = layout.group(1) != null ? layout.group(1)
                        : layout.group(3) != null ? layout.group(3).replaceAll("([a-z0-9])([A-Z])|([a-z])([0-9])", "$1$3_$2$4").toLowerCase(Locale.ROOT)
                        : "layout".equals(typeOf(res, Integer.parseInt(layout.group(2)))) ? res.getResourceEntryName(Integer.parseInt(layout.group(2))) : null;
                    if (name != null && Files.exists(LAYOUTS.resolve(name + ".xml"))) {
                        layouts.add(name);
                    }
                }
                List<String> imports = new ArrayList<>();
                Matcher imported = Pattern.compile("(?m)^import ([\\w.]+)").matcher(text);
                while (imported.find()) {
                    imports.add(imported.group(1));
                }
                imports.add(source.toString().replace("src/main/java/", "").replaceAll("/[^/]+$", "").replace('/', '.') + ".*");
                Matcher find = FIND.matcher(text);
                while (find.find()) {
                    if (find.group("android") != null || find.group("id") != null && menuIds.contains(find.group("id"))) {
                        continue;
                    }
                    int id = find.group("id") != null ? res.getIdentifier(find.group("id"), "id", context.getPackageName()) : Integer.parseInt(find.group("pinned"));
                    // what stands before the lookup types its view unless a call on the view follows
                    boolean called = text.substring(find.end()).matches("(?s)\\s*[.?!].*");
                    String type = find.group("as") != null ? find.group("as") : find.group("arg") != null ? find.group("arg") : called ? null
                        : find.group("cast") != null ? find.group("cast") : find.group("val") != null ? find.group("val") : find.group("decl") != null ? find.group("decl")
                        : declared(text, find.group("field"));
                    String where = source.getFileName() + ":" + (text.substring(0, find.start()).split("\\n", -1).length);
                    for (String name : layouts) {
                        byLayout.computeIfAbsent(name, k -> new ArrayList<>()).add(new Lookup(id, type, where, layouts, imports));
                    }
                }
            }
            return byLayout;
        }

        /** The declared type of the field (Kotlin "var name: Type", Java "Type name;"), or null. */
        private static String declared(String text, String name) {
            if (name == null) {
                return null;
            }
            for (String form : new String[] {"(?:val|var)\\s+" + name + "\\s*:\\s*([A-Z][\\w.]*)", "\\b([A-Z][\\w.]*)(?:<[^>]*>)?\\s+" + name + "\\s*;"}) {
                Matcher declaration = Pattern.compile(form).matcher(text);
                if (declaration.find()) {
                    return declaration.group(1);
                }
            }
            return null;
        }

        private static String typeOf(Resources res, int id) {
            try {
                return res.getResourceTypeName(id);
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }

        /** The class of the cast or declared type (by the source's imports, its package, android.widget/view), or null. */
        Class<?> type() {
            if (typeName == null || typeName.equals("View") || typeName.equals("T")) {
                return null;
            }
            List<String> candidates = new ArrayList<>();
            for (String imported : imports) {
                if (imported.endsWith("." + typeName.split("\\.")[0])) {
                    candidates.add(imported + typeName.substring(typeName.split("\\.")[0].length()).replace('.', '$'));
                } else if (imported.endsWith(".*")) {
                    candidates.add(imported.replace("*", typeName.replace('.', '$')));
                }
            }
            candidates.addAll(List.of("android.widget." + typeName, "android.view." + typeName, "android.webkit." + typeName, typeName));
            for (String candidate : candidates) {
                try {
                    return Class.forName(candidate);
                } catch (ClassNotFoundException | NoClassDefFoundError e) {
                    // next candidate
                }
            }
            return null;
        }
    }
}
