/*
 * Maps an error string from an error body to a numeric code.
 */
package com.garnevo.skewer.net;

public interface ApiErrorEntity$Message2Code {
    /**
     * error messageから対応するerror codeを生成する
     */
    int toCode(String error);
}
