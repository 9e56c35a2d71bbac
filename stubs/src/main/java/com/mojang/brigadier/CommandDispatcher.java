// Stand-in for Brigadier's CommandDispatcher (not Brigadier): registers trees, parses and runs commands, completes the last word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommandDispatcher<S> {
    public static final String UNKNOWN_COMMAND = "Unknown or incomplete command";
    public static final String INCORRECT_ARGUMENT = "Incorrect argument for command";

    private final RootCommandNode<S> root;

    public CommandDispatcher() {
        this(new RootCommandNode<>());
    }

    public CommandDispatcher(RootCommandNode<S> root) {
        this.root = root;
    }

    /** Adds the literal's tree under the root (merged with an existing literal of the same name). */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        CommandNode<S> registered = root.getChild(node.getName());
        // Returns the node the root now holds, which is an existing literal if the new tree merged
        // into one; Brigadier returns the freshly built node instead.
        return registered instanceof LiteralCommandNode<S> literal ? literal : node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        CommandContext<S> context = parse.getContext();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) {
                throw parse.getExceptions().values().iterator().next();
            }
            throw reader.error(context.hasNodes() ? INCORRECT_ARGUMENT : UNKNOWN_COMMAND);
        }
        // Runs only the command of the context reached, whereas Brigadier also follows redirects
        // and forks here.
        Command<S> command = context.getCommand();
        if (command == null) {
            throw reader.error(UNKNOWN_COMMAND);
        }
        return command.run(context);
    }

    public ParseResults<S> parse(String command, S source) {
        return parseNodes(root, new StringReader(command), new CommandContext<>(source, command));
    }

    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader originalReader, CommandContext<S> contextSoFar) {
        S source = contextSoFar.getSource();
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<ParseResults<S>> potentials = new ArrayList<>();
        for (CommandNode<S> child : node.getRelevantNodes(originalReader)) {
            if (!child.canUse(source)) {
                continue;
            }
            CommandContext<S> context = contextSoFar.copy();
            StringReader reader = new StringReader(originalReader);
            // Only CommandSyntaxException is caught, whereas Brigadier also turns a
            // RuntimeException thrown by a node's parse into a parse error.
            try {
                child.parse(reader, context);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw reader.error("Expected whitespace to end one argument, but found trailing data");
                }
            } catch (CommandSyntaxException ex) {
                errors.put(child, ex);
                continue;
            }
            context.setCommand(child.getCommand());
            context.addNode(child);
            if (reader.canRead(2)) {
                reader.skip();
                potentials.add(parseNodes(child, reader, context));
            } else {
                potentials.add(new ParseResults<>(context, reader, Map.of()));
            }
        }
        if (!potentials.isEmpty()) {
            potentials.sort(Comparator
                    .comparing((ParseResults<S> p) -> p.getReader().canRead())
                    .thenComparing(p -> !p.getExceptions().isEmpty()));
            return potentials.get(0);
        }
        return new ParseResults<>(contextSoFar, originalReader, errors);
    }

    /**
     * Plain helper: completions for the last word of {@code partialInput} (the text after its last space):
     * the literal children the source may use, or an argument's suggests() provider (else its type's) results.
     * Sorted case-insensitively; empty when the words before the last one do not parse.
     */
    public List<String> suggest(String partialInput, S source) {
        int lastSpace = partialInput.lastIndexOf(' ');
        int start = lastSpace + 1;
        CommandNode<S> parent;
        CommandContext<S> context;
        if (lastSpace < 0) {
            parent = root;
            context = new CommandContext<>(source, partialInput);
        } else {
            ParseResults<S> parse = parse(partialInput.substring(0, lastSpace), source);
            if (parse.getReader().canRead() || !parse.getContext().hasNodes()) {
                return List.of();
            }
            context = parse.getContext();
            parent = context.getLastNode();
        }
        Set<String> texts = new LinkedHashSet<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            try {
                for (Suggestion suggestion : child.listSuggestions(context, new SuggestionsBuilder(partialInput, start)).join().getList()) {
                    texts.add(suggestion.getText());
                }
            } catch (CommandSyntaxException | RuntimeException ignored) {
                // A provider that fails offers nothing, as in the game.
            }
        }
        List<String> result = new ArrayList<>(texts);
        result.sort(String::compareToIgnoreCase);
        return result;
    }
}
