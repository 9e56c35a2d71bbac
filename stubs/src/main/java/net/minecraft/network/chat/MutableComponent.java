// Stand-in for Minecraft's MutableComponent (not the game): literal or translatable contents, siblings and a style, all kept.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/**
 * Holds literal text or a translation key with arguments in its own fields, where the game's class
 * keeps them in a separate contents object.
 */
public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    @Nullable
    private final String literal;
    @Nullable
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    private MutableComponent(@Nullable String literal, @Nullable String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(Objects.requireNonNull(text), null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object[] args) {
        return new MutableComponent(null, Objects.requireNonNull(key), args == null ? new Object[0] : args);
    }

    // ---- Minecraft's members ----

    /** withStyle(ChatFormatting) */
    public MutableComponent m_130940_(ChatFormatting formatting) {
        this.style = style.applyFormat(formatting);
        return this;
    }

    /** withStyle(UnaryOperator<Style>) */
    public MutableComponent m_130938_(UnaryOperator<Style> op) {
        this.style = op.apply(style);
        return this;
    }

    /** append(Component) */
    public MutableComponent m_7220_(Component sibling) {
        // A null sibling throws here at once; the game's append adds it unchecked.
        siblings.add(Objects.requireNonNull(sibling));
        return this;
    }

    // ---- plain ----

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    @Override
    public Object[] getArgs() {
        return args;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(contentsString());
        for (Component sibling : siblings) {
            sb.append(sibling.getString());
        }
        return sb.toString();
    }

    private String contentsString() {
        if (literal != null) {
            return literal;
        }
        String format = Language.getInstance().getOrDefault(key);
        try {
            return fill(format);
        } catch (IllegalArgumentException e) {
            return format;
        }
    }

    /** Fills %s, %n$s and %% from the arguments; anything else is an error (the caller then shows the raw text). */
    private String fill(String format) {
        Matcher m = FORMAT.matcher(format);
        StringBuilder out = new StringBuilder();
        int last = 0;
        int next = 0;
        while (m.find()) {
            out.append(format, last, m.start());
            String type = m.group(2);
            if ("%".equals(type) && m.group(1) == null) {
                out.append('%');
            } else if ("s".equals(type)) {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                if (index < 0 || index >= args.length) {
                    throw new IllegalArgumentException("Argument index out of range: " + index);
                }
                Object arg = args[index];
                out.append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
            } else {
                throw new IllegalArgumentException("Unsupported format: '" + m.group() + "'");
            }
            last = m.end();
        }
        out.append(format.substring(last));
        return out.toString();
    }
}
