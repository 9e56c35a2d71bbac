// Stand-in for Brigadier's CommandSyntaxException (not Brigadier): checked error with a readable English message.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final Message message;

    public CommandSyntaxException(String message) {
        super(message, null, false, false);
        this.message = new LiteralMessage(message);
    }

    /** The readable message alone (no position suffix). */
    @Override
    public String getMessage() {
        return message.getString();
    }
}
