// Stand-in for Minecraft's Language (not the game): en_us translations read from every assets/<ns>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Language {
    private static final Logger LOGGER = LoggerFactory.getLogger(Language.class);
    private static final Pattern LANG_FILE = Pattern.compile("assets/[a-z0-9_.-]+/lang/en_us\\.json");
    private static volatile Language instance;

    private final Map<String, String> translations;

    private Language(Map<String, String> translations) {
        this.translations = translations;
    }

    /**
     * The first call here loads from the class path and the instance never changes afterwards; in
     * Minecraft the client replaces the default with the selected language through inject.
     */
    public static Language getInstance() {
        Language l = instance;
        if (l == null) {
            synchronized (Language.class) {
                l = instance;
                if (l == null) {
                    l = new Language(load());
                    instance = l;
                }
            }
        }
        return l;
    }

    /** The translation of key, or the key itself when unknown. */
    public String getOrDefault(String key) {
        return translations.getOrDefault(key, key);
    }

    // ---- loading ----

    private static Map<String, String> load() {
        Map<String, String> out = new HashMap<>();
        Set<Path> roots = new LinkedHashSet<>();
        String cp = System.getProperty("java.class.path", "");
        for (String entry : cp.split(File.pathSeparator)) {
            if (!entry.isEmpty()) {
                addRoot(Path.of(entry).toAbsolutePath().normalize(), roots);
            }
        }
        // Class-path directories or jars known to the class loader but not listed in java.class.path.
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            if (cl == null) {
                cl = Language.class.getClassLoader();
            }
            Enumeration<URL> urls = cl.getResources("assets");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    addRoot(Path.of(url.toURI()).getParent().toAbsolutePath().normalize(), roots);
                } else if ("jar".equals(url.getProtocol())) {
                    String spec = url.getFile();
                    int bang = spec.indexOf("!/");
                    if (bang > 0 && spec.startsWith("file:")) {
                        addRoot(Path.of(new URI(spec.substring(0, bang))).toAbsolutePath().normalize(), roots);
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.debug("Could not list class path resources", e);
        }
        // Every namespace's en_us.json found is merged into one map, a later file overwriting a
        // key an earlier one set; Minecraft's default language reads only
        // assets/minecraft/lang/en_us.json.
        for (Path root : roots) {
            try {
                if (Files.isDirectory(root)) {
                    readDirectory(root, out);
                } else if (Files.isRegularFile(root)) {
                    readJar(root, out);
                }
            } catch (IOException | RuntimeException e) {
                LOGGER.warn("Could not read translations from {}: {}", root, e.toString());
            }
        }
        return out;
    }

    /** Adds a class-path entry and, for a jar, the entries of its manifest Class-Path (as surefire uses). */
    private static void addRoot(Path path, Set<Path> roots) {
        if (!roots.add(path) || !Files.isRegularFile(path)) {
            return;
        }
        try (JarFile jar = new JarFile(path.toFile())) {
            Manifest mf = jar.getManifest();
            String classPath = mf == null ? null : mf.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
            if (classPath == null) {
                return;
            }
            for (String item : classPath.trim().split("\\s+")) {
                try {
                    URI uri = path.getParent().toUri().resolve(item);
                    if ("file".equals(uri.getScheme())) {
                        addRoot(Path.of(uri).toAbsolutePath().normalize(), roots);
                    }
                } catch (RuntimeException ignored) {
                    // not a usable entry
                }
            }
        } catch (IOException ignored) {
            // not a jar
        }
    }

    private static void readDirectory(Path root, Map<String, String> out) throws IOException {
        Path assets = root.resolve("assets");
        if (!Files.isDirectory(assets)) {
            return;
        }
        List<Path> files = new ArrayList<>();
        try (Stream<Path> namespaces = Files.list(assets)) {
            namespaces.map(ns -> ns.resolve("lang").resolve("en_us.json")).filter(Files::isRegularFile).sorted().forEach(files::add);
        }
        for (Path file : files) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                read(reader, file.toString(), out);
            }
        }
    }

    private static void readJar(Path jarPath, Map<String, String> out) throws IOException {
        try (JarFile jar = new JarFile(jarPath.toFile())) {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (LANG_FILE.matcher(entry.getName()).matches()) {
                    try (InputStream in = jar.getInputStream(entry);
                         Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                        read(reader, jarPath + "!/" + entry.getName(), out);
                    }
                }
            }
        }
    }

    private static void read(Reader reader, String source, Map<String, String> out) {
        try {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    // Non-primitive values are skipped without error and text is kept as written;
                    // Minecraft rejects a value that is not a string and rewrites %d and %f
                    // placeholders to %s.
                    out.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } catch (RuntimeException e) {
            LOGGER.warn("Bad language file {}: {}", source, e.toString());
        }
    }
}
