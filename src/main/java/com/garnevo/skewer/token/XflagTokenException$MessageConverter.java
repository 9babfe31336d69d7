package com.garnevo.skewer.token;

import com.garnevo.skewer.net.ApiErrorEntity$Message2Code;

/**
 * Maps the "error" of a token or API error body to its code through the Converter table.
 */
class XflagTokenException$MessageConverter implements ApiErrorEntity$Message2Code {
    @Override
    public int toCode(String error) {
        // Looks up by description, not by message as the connect converter does.
        return XflagTokenException$Converter.fromDescription(error).code;
    }
}
