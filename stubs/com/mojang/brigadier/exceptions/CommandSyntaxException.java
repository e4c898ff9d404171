// Stand-in for Brigadier (not served here): a typed command line that can't be parsed.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
