package com.dortaria.diffusion.utils.classloader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Loads the implementation classes named in class path resources: one class name a line; blank
 * lines and lines starting with {@code #} are ignored.
 */
public final class RegisteredImplementations {

    private RegisteredImplementations() {
    }

    /**
     * @param resourceName the name of the resources
     * @param type the type that each class must implement
     * @param classLoader the class loader of the resources and classes
     * @return the classes named in every resource of that name, in order, each once (a class
     *         loader may list one resource more than once, as Robolectric's sandbox loader does)
     * @throws RegistrationException if a resource can't be read or a class can't be loaded or
     *         does not implement {@code type}
     */
    public static List<Class<?>> loadRegisteredImplementations(
        String resourceName, Class<?> type, ClassLoader classLoader) {
        final List<Class<?>> result = new ArrayList<>();
        try {
            final Enumeration<URL> resources = classLoader.getResources(resourceName);
            while (resources.hasMoreElements()) {
                try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(resources.nextElement().openStream(), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        line = line.trim();
                        if (line.isEmpty() || line.startsWith("#")) {
                            continue;
                        }
                        final Class<?> c = Class.forName(line, true, classLoader);
                        if (!type.isAssignableFrom(c)) {
                            throw new RegistrationException(line + " does not implement " + type.getName(), null);
                        }
                        if (!result.contains(c)) {
                            result.add(c);
                        }
                    }
                }
            }
        }
        catch (IOException | ClassNotFoundException | LinkageError e) {
            throw new RegistrationException("Failed to load implementations from " + resourceName, e);
        }
        return result;
    }

    /**
     * Failure to load the registered implementations.
     */
    public static final class RegistrationException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        RegistrationException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
