package com.daltabex.iloveyou;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/**
 * Every translation key the code names is in en_us.json, with as many placeholders as its call
 * sites pass: literal keys of Component.translatable calls (m_237115_, m_237110_), key-like string
 * literals anywhere, prefixes of keys built by concatenation, and the names of the registered ids.
 */
class LanguageFileTest extends GameTest {
    private static final Pattern CALL = Pattern.compile("\\bm_23711[05]_\\s*\\(");
    private static final Pattern LITERAL = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"");
    private static final Pattern KEY_LIKE = Pattern.compile("[A-Za-z_]+\\.iloveyou(\\.[a-z0-9_]+)*");
    private static final Pattern PLACEHOLDER = Pattern.compile("%(?:(\\d+)\\$)?[sd]");

    private Map<String, String> lang;
    private final List<String> problems = new ArrayList<>();

    @Test
    void everyKeyTheCodeUsesIsTranslatedWithItsArguments() throws IOException {
        lang = new Gson().fromJson(Files.readString(Path.of("src/main/resources/assets/iloveyou/lang/en_us.json")),
                new TypeToken<Map<String, String>>() { }.getType());
        List<Path> files;
        try (Stream<Path> walk = Files.walk(Path.of("src/main/java"))) {
            files = walk.filter(path -> path.toString().endsWith(".java")).sorted().toList();
        }
        for (Path file : files) {
            String code = stripComments(Files.readString(file));
            Matcher call = CALL.matcher(code);
            while (call.find()) {
                String where = file.getFileName() + ":" + (code.substring(0, call.start()).split("\n", -1).length);
                List<String> args = arguments(code, call.end() - 1);
                int argc = args.size() - 1;
                if (argc == 1 && args.get(1).matches("(?s)new Object\\s*\\[\\s*]\\s*\\{.*")) {
                    String array = args.get(1);
                    argc = arguments("(" + array.substring(array.indexOf('{') + 1, array.lastIndexOf('}')) + ")", 0).size();
                }
                String key = args.get(0);
                if (LITERAL.matcher(key).replaceAll("").contains("+")) {
                    Matcher prefix = Pattern.compile("^" + LITERAL.pattern() + "\\s*\\+").matcher(key);
                    if (!prefix.find() || lang.keySet().stream().noneMatch(k -> k.startsWith(prefix.group(1)))) {
                        problems.add(where + ": no key for " + key);
                    }
                    continue;
                }
                Matcher literal = LITERAL.matcher(key);
                while (literal.find()) {
                    check(literal.group(1), argc, where);
                }
            }
            Matcher literal = LITERAL.matcher(code);
            while (literal.find()) {
                if (KEY_LIKE.matcher(literal.group(1)).matches()) {
                    check(literal.group(1), -1, file.getFileName().toString());
                }
            }
        }
        start("LangAna");
        for (ResourceLocation id : ForgeRegistries.ITEMS.getKeys()) {
            if (id.getNamespace().equals("iloveyou")) {
                check(ForgeRegistries.ITEMS.getValue(id).m_5524_(), 0, "item " + id);
            }
        }
        for (ResourceLocation id : ForgeRegistries.BLOCKS.getKeys()) {
            if (id.getNamespace().equals("iloveyou")) {
                check(ForgeRegistries.BLOCKS.getValue(id).m_7705_(), 0, "block " + id);
            }
        }
        for (ResourceLocation id : ForgeRegistries.ENTITY_TYPES.getKeys()) {
            if (id.getNamespace().equals("iloveyou")) {
                check(ForgeRegistries.ENTITY_TYPES.getValue(id).getDescriptionId(), 0, "entity " + id);
            }
        }
        check("itemGroup.iloveyou", 0, "creative tab");
        assertEquals(List.of(), problems);
    }

    /** The key is in the file and, unless argc is -1 (unknown), its value has argc placeholders. */
    private void check(String key, int argc, String where) {
        String value = lang.get(key);
        if (value == null) {
            problems.add(where + ": missing " + key);
            return;
        }
        Matcher placeholder = PLACEHOLDER.matcher(value.replace("%%", ""));
        int plain = 0;
        int highest = 0;
        while (placeholder.find()) {
            if (placeholder.group(1) == null) {
                plain++;
            } else {
                highest = Math.max(highest, Integer.parseInt(placeholder.group(1)));
            }
        }
        if (argc >= 0 && highest + plain != argc) {
            problems.add(where + ": " + key + " has " + (highest + plain) + " placeholders, gets " + argc);
        }
    }

    /** The end (exclusive) of the string or char literal starting at i. */
    private static int skipLiteral(String code, int i) {
        char quote = code.charAt(i);
        int j = i + 1;
        while (code.charAt(j) != quote) {
            j += code.charAt(j) == '\\' ? 2 : 1;
        }
        return j + 1;
    }

    private static String stripComments(String code) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < code.length(); ) {
            char c = code.charAt(i);
            if (c == '"' || c == '\'') {
                int end = skipLiteral(code, i);
                out.append(code, i, end);
                i = end;
            } else if (code.startsWith("//", i) || code.startsWith("/*", i)) {
                int end = code.startsWith("//", i) ? code.indexOf('\n', i) : code.indexOf("*/", i) + 2;
                end = end < 0 ? code.length() : end;
                out.append(code.substring(i, end).replaceAll("[^\n]", " "));
                i = end;
            } else {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }

    /** The top-level arguments of the call whose '(' is at open. */
    private static List<String> arguments(String code, int open) {
        List<String> args = new ArrayList<>();
        int depth = 0;
        int start = open + 1;
        for (int i = start; ; i++) {
            char c = code.charAt(i);
            if (c == '"' || c == '\'') {
                i = skipLiteral(code, i) - 1;
            } else if ("([{".indexOf(c) >= 0) {
                depth++;
            } else if (")]}".indexOf(c) >= 0 && depth > 0) {
                depth--;
            } else if (c == ',' && depth == 0 || c == ')') {
                String arg = code.substring(start, i).strip();
                if (c == ',' || !arg.isEmpty() || !args.isEmpty()) {
                    args.add(arg);
                }
                if (c == ')') {
                    return args;
                }
                start = i + 1;
            }
        }
    }
}
