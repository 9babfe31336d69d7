/*
 * Stand-in for the operator's single sign-on library (com.solnonia.android.ssoutil, not served):
 * the result of a sign-in, its status (j) and its values by key (b).
 */
package com.solnonia.android.ssoutil;

import java.util.Map;

public class LoginData {

    private final String status;
    private final Map<String, String> data;

    LoginData(String status, Map<String, String> data) {
        this.status = status;
        this.data = data;
    }

    public String j() {
        return status;
    }

    public String b(String key) {
        return data.get(key);
    }
}
