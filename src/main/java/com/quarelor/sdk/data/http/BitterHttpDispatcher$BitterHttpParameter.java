/*
 * String map type for GET query parameters; only this package can construct it.
 */
package com.quarelor.sdk.data.http;

import java.util.HashMap;

public class BitterHttpDispatcher$BitterHttpParameter extends HashMap<String, String> {
    BitterHttpDispatcher$BitterHttpParameter() {
    }
}
