/* Stand-in for OpenIAB's IabException (see org.onepf.oms.OpenIabHelper), under its shrunk names. */
package org.onepf.oms.appstore.googleUtils;

public class IabException extends Exception {
    private final IabResult result;

    public IabException(IabResult result) {
        super(result.toString());
        this.result = result;
    }

    /** getResult */
    public IabResult a() {
        return result;
    }
}
