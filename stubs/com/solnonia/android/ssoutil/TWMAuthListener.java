/*
 * Stand-in for the operator's single sign-on library (com.solnonia.android.ssoutil, not served):
 * the listener TWMAuth reports to.
 */
package com.solnonia.android.ssoutil;

public interface TWMAuthListener {

    void onComplete(LoginData loginData);

    void onError(int errorType, String description, Throwable throwable);

    void onLogout(int logoutStatus);
}
