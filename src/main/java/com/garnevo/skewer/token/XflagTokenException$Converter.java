/*
 * Maps an error description string to an enum constant carrying a numeric code.
 */
package com.garnevo.skewer.token;

import android.support.annotation.Nullable;

enum XflagTokenException$Converter {
    invalid_token(101, "invalid_token"),
    invalid_user(104, "invalid_user"),
    token_expired(105, "token_expired"),
    token_required(102, "token_required"),
    forbidden(102, "forbidden"),
    invalid_client(102, "invalid_client"),
    invalid_response(3, null),
    unknown(3, "")
    ;
    final int code;
    private final String description;

    XflagTokenException$Converter(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * A null description yields invalid_response; otherwise the first constant whose description
     * equals the text wins, and anything unmatched yields unknown. Several constants share code
     * 102, so the code alone does not identify the constant.
     */
    static XflagTokenException$Converter fromDescription(@Nullable String description) {
        if (description == null) {
            return invalid_response;
        }
        for (XflagTokenException$Converter val : values()) {
            if (description.equals(val.description)) {
                return val;
            }
        }
        return unknown;
    }
}
