/*
 * String list of already-encoded key=value entries that post joins into its body.
 */
package com.quarelor.sdk.data.http;

import java.util.ArrayList;

public class BitterHttpDispatcher$BitterHttpParameterList extends ArrayList<String> {
    BitterHttpDispatcher$BitterHttpParameterList() {
    }
}
