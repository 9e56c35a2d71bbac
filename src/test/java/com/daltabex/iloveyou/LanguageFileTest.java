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

import org.junit.jupiter.api.Test;

/**
 * A player sees a raw key where the code names a key that en_us.json lacks, and a broken text where
 * a translatable call (m_237115_, m_237110_) passes another number of arguments than its text has
 * placeholders. Keys come from the mod's sources: key-like string literals, the first argument of
 * each call (a literal, or a literal prefix followed by +), and the registered item, block and
 * entity names.
 */
class LanguageFileTest {
    /** A string literal (group 1), a char literal or a comment. */
    private static final Pattern TOKEN = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"|'(?:[^'\\\\]|\\\\.)*'|//[^\n]*|/\\*[\\s\\S]*?\\*/");
    private static final Pattern KEY = Pattern.compile("[A-Za-z]+\\.iloveyou(\\.[a-z0-9_]+)+");
    private static final Pattern CALL = Pattern.compile("\\bm_23711[05]_\\(");
    private static final Pattern REGISTERED = Pattern.compile("\\b(ITEMS|BLOCKS|ENTITY_TYPES)\\.register\\(\\s*S(\\d+)");
    private static final Map<String, String> KIND = Map.of("ITEMS", "item", "BLOCKS", "block", "ENTITY_TYPES", "entity");
    private static final Pattern PLACEHOLDER = Pattern.compile("%(?:(\\d+)\\$)?s");

    private final List<String> problems = new ArrayList<>();
    private Map<String, String> lang;

    @Test
    void everyKeyTheCodeUsesIsTranslatedWithItsArguments() throws IOException {
        lang = new Gson().fromJson(Files.readString(Path.of("src/main/resources/assets/iloveyou/lang/en_us.json")),
                new TypeToken<Map<String, String>>() { }.getType());
        List<Path> files;
        try (Stream<Path> walk = Files.walk(Path.of("src/main/java"))) {
            files = walk.filter(path -> path.toString().endsWith(".java")).toList();
        }
        for (Path file : files) {
            // Each string literal becomes S<its index>; char literals and comments become a space.
            List<String> literals = new ArrayList<>();
            String code = TOKEN.matcher(Files.readString(file)).replaceAll(token -> {
                if (token.group(1) == null) {
                    return " ";
                }
                literals.add(token.group(1));
                return "S" + (literals.size() - 1);
            });
            String where = file.getFileName().toString();
            literals.stream().filter(literal -> KEY.matcher(literal).matches()).forEach(key -> check(key, -1, where));
            Matcher registered = REGISTERED.matcher(code);
            while (registered.find()) {
                check(KIND.get(registered.group(1)) + ".iloveyou." + literals.get(Integer.parseInt(registered.group(2))), 0, where);
            }
            Matcher call = CALL.matcher(code);
            while (call.find()) {
                List<String> args = arguments(code, call.end() - 1);
                int argc = args.size() - 1;
                if (argc == 1 && args.get(1).startsWith("new Object")) {
                    argc = arguments(args.get(1), args.get(1).indexOf('{')).size();
                }
                Matcher literal = Pattern.compile("S(\\d+)(\\s*\\+)?").matcher(args.get(0));
                while (literal.find()) {
                    String key = literals.get(Integer.parseInt(literal.group(1)));
                    if (literal.group(2) == null) {
                        check(key, argc, where);
                    } else if (lang.keySet().stream().noneMatch(known -> known.startsWith(key))) {
                        problems.add(where + ": no key starts with " + key);
                    }
                }
            }
        }
        assertEquals(List.of(), problems);
    }

    /** The key is in the file and, unless argc is -1 (not known here), its text has argc placeholders. */
    private void check(String key, int argc, String where) {
        String text = lang.get(key);
        if (text == null) {
            problems.add(where + ": missing " + key);
            return;
        }
        Matcher placeholder = PLACEHOLDER.matcher(text.replace("%%", ""));
        int plain = 0;
        int highest = 0;
        while (placeholder.find()) {
            if (placeholder.group(1) == null) {
                plain++;
            } else {
                highest = Math.max(highest, Integer.parseInt(placeholder.group(1)));
            }
        }
        if (argc >= 0 && plain + highest != argc) {
            problems.add(where + ": " + key + " has " + (plain + highest) + " placeholders, gets " + argc);
        }
    }

    /** The top-level arguments of the call or array whose opening bracket is at open (the code has no literals). */
    private static List<String> arguments(String code, int open) {
        List<String> args = new ArrayList<>();
        int depth = 0;
        for (int i = open + 1, start = i; ; i++) {
            char c = code.charAt(i);
            if ("([{".indexOf(c) >= 0) {
                depth++;
            } else if (depth > 0 && ")]}".indexOf(c) >= 0) {
                depth--;
            } else if (depth == 0 && (c == ',' || ")]}".indexOf(c) >= 0)) {
                args.add(code.substring(start, i).strip());
                if (c != ',') {
                    return args;
                }
                start = i + 1;
            }
        }
    }
}
