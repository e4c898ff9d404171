// Stand-in for Brigadier (not served here): keeps the command tree, runs a typed line through it
// and gives the completions of the word being typed.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        // A command whose literal is already registered replaces the old tree in this stub,
        // whereas Brigadier merges the new node's children into the existing one.
        roots.removeIf(r -> ((LiteralArgumentBuilder<?>) r).getLiteral().equals(command.getLiteral()));
        roots.add(command);
    }

    /** Runs a command line (without the leading slash). */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        // Here every space-separated word fills exactly one node, unlike Brigadier, where an
        // argument reads from the remaining input and may span spaces.
        ArgumentBuilder<S, ?> node = walk(input.trim().isEmpty() ? new String[0] : input.trim().split(" +"), args);
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: /" + input);
        }
        return node.getCommand().run(new CommandContext<>(source, args));
    }

    /** Completions for the last, possibly empty, word of {@code input}. */
    @SuppressWarnings("unchecked")
    public Suggestions getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        int start = input.lastIndexOf(' ') + 1;
        String done = input.substring(0, start).trim();
        Map<String, Object> args = new HashMap<>();
        SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
        List<ArgumentBuilder<S, ?>> children = roots;
        if (!done.isEmpty()) {
            ArgumentBuilder<S, ?> node = walk(done.split(" +"), args);
            if (node == null) return builder.build();
            children = node.getArguments();
        }
        for (ArgumentBuilder<S, ?> child : children) {
            if (child instanceof LiteralArgumentBuilder<?> literal) {
                // Only the typed text is lowercased, so a literal containing capitals is never
                // offered here, while Brigadier compares against the lowercased literal.
                if (literal.getLiteral().startsWith(builder.getRemainingLowerCase())) builder.suggest(literal.getLiteral());
            } else if (child instanceof RequiredArgumentBuilder<?, ?> argument && argument.getSuggestionsProvider() != null) {
                ((SuggestionProvider<S>) argument.getSuggestionsProvider()).getSuggestions(new CommandContext<>(source, args), builder).join();
            }
        }
        return builder.build();
    }

    /** The node the words lead to, or null when a word matches no child. */
    private ArgumentBuilder<S, ?> walk(String[] words, Map<String, Object> args) {
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        for (String word : words) {
            node = match(children, word, args);
            if (node == null) return null;
            children = node.getArguments();
        }
        return node;
    }

    /** Literals first, then the first argument whose type accepts the word. */
    private ArgumentBuilder<S, ?> match(List<ArgumentBuilder<S, ?>> children, String word, Map<String, Object> args) {
        for (ArgumentBuilder<S, ?> child : children) {
            if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(word)) return child;
        }
        for (ArgumentBuilder<S, ?> child : children) {
            if (child instanceof RequiredArgumentBuilder<?, ?> argument) {
                try {
                    args.put(argument.getName(), argument.getType().parse(word));
                    return child;
                } catch (CommandSyntaxException ignored) {
                    // the next argument may take it
                }
            }
        }
        return null;
    }
}
