/*
 * Scans the generated X_ sources under src/main/java, inflates the first layout each one names
 * inside a Robolectric AppCompat activity, and checks each of its view bindings against the
 * inflated tree. A binding's type is taken from its cast, its declared type, a separate local
 * declaration or a field of the class. The view must exist by id and be an instance of that type.
 * Faults from all files are gathered and reported in one assertion, so a single run lists every
 * mismatch.
 */
package com.jaldaro.mobilebank;

import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldaro.mobilebank.app.manager.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Each layout an X_ class inflates holds every view that class binds, of the type it assigns it to.
 * The pairs are read from the X_ sources: {@code [Type] name = [(Type)] hasViews.internalFindViewById(R.id.x)}.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutBindingsTest {

    /**
     * Relative to the working directory, so the test expects to run from the module root.
     */
    private static final Path SOURCES = Paths.get("src/main/java");
    /**
     * The look-behind skips references such as android.R.layout.x, so only the app's own R
     * matches.
     */
    private static final Pattern LAYOUT = Pattern.compile("(?<![\\w.])R\\.layout\\.(\\w+)");
    /**
     * Groups are the declared type, the field or local name, the cast type and the id name; for
     * "TextView title = (TextView) hasViews.internalFindViewById(R.id.title)" they are TextView,
     * title, TextView and title.
     */
    private static final Pattern BINDING = Pattern.compile("(?:(\\w+)\\s+)?(?:this\\.)?(\\w+)\\s*=\\s*[(\\s]*(?:\\((\\w+)\\)\\s*)?"
            + "hasViews\\s*\\.\\s*internalFindViewById\\(\\s*R\\.id\\.(\\w+)\\s*\\)");
    /**
     * Tried in this order, after the class's own package, for a type that is not imported.
     */
    private static final String[] IMPLICIT_PACKAGES = {"android.widget.", "android.view.", "java.lang."};

    @Test
    public void everyBoundLayoutInflatesWithTheViewsItsClassLooksUp() throws IOException {
        ConfigManager.instance(); // the app has loaded its configuration before any screen shows
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup, which runs onCreate, because AppCompat needs an AppCompat
        // theme from the start.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        Resources resources = activity.getResources();
        List<String> faults = new ArrayList<>();
        int layouts = 0;
        int bindings = 0;
        List<Path> files;
        try (Stream<Path> walk = Files.walk(SOURCES)) {
            // Sorted so the faults appear in the same order on every run.
            files = walk.filter(p -> p.getFileName().toString().endsWith("_.java")).sorted().collect(Collectors.toList());
        }
        for (Path file : files) {
            // Comments are stripped first, so commented-out layouts and bindings are not checked.
            String source = new String(Files.readAllBytes(file)).replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("//[^\n]*", "");
            Matcher layout = LAYOUT.matcher(source);
            // Only the first layout reference in a file counts, and files without one are skipped.
            if (!layout.find()) {
                continue;
            }
            layouts++;
            // Turns src/main/java/a/b/C_.java into a.b.C_, the name Class.forName needs.
            String className = SOURCES.relativize(file).toString().replace('/', '.').replaceAll("\\.java$", "");
            String where = file.getFileName() + " (" + layout.group(1) + "): ";
            View root;
            try {
                // Inflating into a parent with attachToRoot set lets layouts whose root is a merge
                // tag inflate; the parent is then the root the views are searched from.
                FrameLayout parent = new FrameLayout(activity);
                LayoutInflater.from(activity).inflate(resources.getIdentifier(layout.group(1), "layout", activity.getPackageName()), parent, true);
                root = parent;
            } catch (RuntimeException e) {
                // An unknown layout name gives identifier 0, which also fails in inflate and is
                // reported here.
                faults.add(where + "does not inflate: " + e + (e.getCause() != null ? " <- " + e.getCause() : ""));
                continue;
            }
            Matcher binding = BINDING.matcher(source);
            while (binding.find()) {
                String idName = binding.group(4);
                bindings++;
                Class<?> type;
                try {
                    // A cast wins, then a declared type other than "final", then the type from a
                    // separate declaration or field.
                    type = binding.group(3) != null ? resolve(binding.group(3), source, className)
                            : binding.group(1) != null && !binding.group(1).equals("final") ? resolve(binding.group(1), source, className)
                            : declaredType(binding.group(2), source, className);
                } catch (ClassNotFoundException | NoSuchFieldException e) {
                    faults.add(where + "cannot tell the type of " + binding.group(2) + ": " + e);
                    continue;
                }
                int id = resources.getIdentifier(idName, "id", activity.getPackageName());
                // getIdentifier returns 0 for an unknown id name, which is reported as a missing
                // view.
                View view = (id != 0) ? root.findViewById(id) : null;
                if (view == null) {
                    faults.add(where + "no view " + idName);
                } else if (!type.isInstance(view)) {
                    faults.add(where + idName + " is a " + view.getClass().getName() + ", bound as " + type.getName());
                }
            }
        }
        // The lower bounds keep a scan that finds too few files or bindings from passing with no
        // faults.
        assertTrue(layouts + " layouts, " + bindings + " bindings", layouts > 200 && bindings > 1200);
        assertTrue(faults.size() + " faults:\n" + String.join("\n", faults), faults.isEmpty());
    }

    private static Class<?> resolve(String simpleName, String source, String className) throws ClassNotFoundException {
        // An explicit import decides first.
        Matcher imported = Pattern.compile("import\\s+([\\w.]+\\." + simpleName + ")\\s*;").matcher(source);
        if (imported.find()) {
            return Class.forName(imported.group(1));
        }
        List<String> candidates = new ArrayList<>();
        // The X_ class's own package comes next.
        candidates.add(className.substring(0, className.lastIndexOf('.') + 1) + simpleName);
        for (String prefix : IMPLICIT_PACKAGES) {
            candidates.add(prefix + simpleName);
        }
        for (String candidate : candidates) {
            try {
                return Class.forName(candidate);
            } catch (ClassNotFoundException e) {
                // Try the next package
            }
        }
        throw new ClassNotFoundException(simpleName + " in " + className);
    }

    /** The type of a local declared apart ({@code View v; v = ...}) or of a field of the class or its bases. */
    private static Class<?> declaredType(String name, String source, String className) throws ClassNotFoundException, NoSuchFieldException {
        Matcher local = Pattern.compile("([A-Z]\\w*)\\s+" + name + "\\s*;").matcher(source);
        if (local.find()) {
            return resolve(local.group(1), source, className);
        }
        // Walks up the superclasses, so fields inherited from a base class are found too;
        // getDeclaredFields includes private ones.
        for (Class<?> c = Class.forName(className); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    return field.getType();
                }
            }
        }
        throw new NoSuchFieldException(name + " in " + className);
    }
}
