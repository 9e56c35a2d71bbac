// Stand-in for Forge's AutomaticEventSubscriber (not the game): registers a mod's @Mod.EventBusSubscriber classes on their bus.
package net.minecraftforge.fml.javafmlmod;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class AutomaticEventSubscriber {
    /**
     * Plain: finds the classes under basePackage (directories and jars on the class loader) annotated with
     * {@code @Mod.EventBusSubscriber} whose modid is modId (or empty) and whose value includes FMLEnvironment.dist,
     * registers each class on its bus (FORGE or MOD), and returns them in name order.
     */
    public static List<Class<?>> inject(String modId, String basePackage) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = AutomaticEventSubscriber.class.getClassLoader();
        }
        List<Class<?>> registered = new ArrayList<>();
        // Every class under the package is loaded to read its annotation; Forge instead takes the
        // annotated classes from the mod file's scan data and loads only the ones that match.
        for (String className : classNames(loader, basePackage)) {
            Class<?> type;
            try {
                // Loaded without running static initializers, and a class that fails to load is
                // skipped; Forge loads with initialization and stops with an error when a class
                // cannot be found.
                type = Class.forName(className, false, loader);
            } catch (ClassNotFoundException | LinkageError e) {
                continue;
            }
            Mod.EventBusSubscriber sub = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null) {
                continue;
            }
            if (!sub.modid().isEmpty() && !sub.modid().equals(modId)) {
                continue;
            }
            if (!Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) {
                continue;
            }
            sub.bus().bus().get().register(type);
            registered.add(type);
        }
        return registered;
    }

    private static TreeSet<String> classNames(ClassLoader loader, String basePackage) {
        String dir = basePackage.replace('.', '/');
        TreeSet<String> names = new TreeSet<>();
        try {
            Enumeration<URL> roots = loader.getResources(dir);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if ("file".equals(url.getProtocol())) {
                    Path root = Paths.get(url.toURI());
                    try (Stream<Path> files = Files.walk(root)) {
                        files.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                            String rel = root.relativize(p).toString().replace(File.separatorChar, '/');
                            names.add(toClassName(dir + "/" + rel));
                        });
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarURLConnection connection = (JarURLConnection) url.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        Enumeration<JarEntry> entries = jar.entries();
                        while (entries.hasMoreElements()) {
                            String name = entries.nextElement().getName();
                            if (name.startsWith(dir + "/") && name.endsWith(".class")) {
                                names.add(toClassName(name));
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot scan " + basePackage + " for event subscribers", e);
        }
        names.removeIf(n -> n.endsWith("module-info") || n.endsWith("package-info"));
        return names;
    }

    private static String toClassName(String resource) {
        return resource.substring(0, resource.length() - ".class".length()).replace('/', '.');
    }
}
