/*
 * Finds every ViewBinding class by scanning the source tree for files ending in Binding.java that
 * implement the interface. It then inflates each one with the app theme, collecting failures so a
 * single run reports them all.
 */
package com.telnono.smart.rice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every binding class inflates its layout through its own inflate(...): ids, view classes and resources all resolve. */
@RunWith(RobolectricTestRunner.class)
public class BindingsInflateTest {

    @Test
    public void everyBindingInflates() throws Exception {
        // Wraps the application in AppTheme so theme attributes used in layouts resolve during
        // inflation.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        ViewGroup parent = new FrameLayout(inflater.getContext());
        List<String> failures = new ArrayList<>();
        List<String> names = bindingClasses();
        // Guards against a scan that finds little or nothing, as from a different working
        // directory, passing with nothing checked.
        assertTrue(names.size() > 50);
        for (String name : names) {
            Class<?> cls = Class.forName(name);
            try {
                Object binding;
                try {
                    Method m = cls.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                    binding = m.invoke(null, inflater, parent, false);
                } catch (NoSuchMethodException e) {
                    binding = cls.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                }
                assertNotNull(((ViewBinding) binding).getRoot());
            } catch (InvocationTargetException e) {
                failures.add(name + ": " + e.getCause());
            }
        }
        // The message lists each failing binding with its cause, one per line.
        assertEquals(String.join("\n", failures), 0, failures.size());
    }

    private static List<String> bindingClasses() throws IOException {
        Path root = Paths.get("src/main/java");
        List<String> out = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            // Casts the method reference to Iterable so the stream can drive a for-each loop.
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith("Binding.java"))::iterator) {
                if (new String(Files.readAllBytes(p)).contains("implements ViewBinding")) {
                    // For example, src/main/java/a/b/FooBinding.java becomes a.b.FooBinding.
                    out.add(root.relativize(p).toString().replace(".java", "").replace('/', '.'));
                }
            }
        }
        return out;
    }
}
