/* Stand-in for OpenIAB's IabResult (see org.onepf.oms.OpenIabHelper), under its shrunk names. */
package org.onepf.oms.appstore.googleUtils;

public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    /** getResponse */
    public int a() {
        return response;
    }

    /** isSuccess */
    public boolean c() {
        return response == 0;
    }

    /** isFailure */
    public boolean d() {
        return !c();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
