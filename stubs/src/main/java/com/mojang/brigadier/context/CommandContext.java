// Stand-in for Brigadier's CommandContext (not Brigadier): source, input, parsed arguments and the command reached.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Mutable here: arguments, nodes and command are set in place and copy() forks them, whereas
 * Brigadier builds contexts through CommandContextBuilder and keeps them immutable.
 */
public class CommandContext<S> {
    private final S source;
    private final String input;
    /**
     * Holds raw values, where Brigadier stores ParsedArgument entries with their text ranges.
     */
    private final Map<String, Object> arguments;
    private final List<CommandNode<S>> nodes;
    private Command<S> command;

    public CommandContext(S source, String input) {
        this(source, input, new LinkedHashMap<>(), new ArrayList<>(), null);
    }

    private CommandContext(S source, String input, Map<String, Object> arguments, List<CommandNode<S>> nodes, Command<S> command) {
        this.source = source;
        this.input = input;
        this.arguments = arguments;
        this.nodes = nodes;
        this.command = command;
    }

    public S getSource() {
        return source;
    }

    public Command<S> getCommand() {
        return command;
    }

    public boolean hasNodes() {
        return !nodes.isEmpty();
    }

    /** The node parsed last, or null when nothing was parsed. */
    public CommandNode<S> getLastNode() {
        return nodes.isEmpty() ? null : nodes.get(nodes.size() - 1);
    }

    public <V> V getArgument(String name, Class<V> clazz) {
        if (!arguments.containsKey(name)) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        Object value = arguments.get(name);
        Class<?> boxed = box(clazz);
        if (!boxed.isInstance(value)) {
            throw new IllegalArgumentException("Argument '" + name + "' is defined as "
                    + value.getClass().getSimpleName() + ", not " + clazz);
        }
        @SuppressWarnings("unchecked")
        V result = (V) value;
        return result;
    }

    public CommandContext<S> copy() {
        return new CommandContext<>(source, input, new LinkedHashMap<>(arguments), new ArrayList<>(nodes), command);
    }

    public void putArgument(String name, Object value) {
        arguments.put(name, value);
    }

    public void addNode(CommandNode<S> node) {
        nodes.add(node);
    }

    public void setCommand(Command<S> command) {
        this.command = command;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return type;
    }
}
