/*
 * Carries an IabResult as a checked exception. Every constructor leads to the last one, which uses
 * the result's built message as the exception message and keeps the result for getResult.
 */
package jp.co.oblato.monsterstrike.example.android.trivaldrivesample.util;

public class IabException extends Exception {

    IabResult result;

    public IabException(int response, String message)
    {
        this(new IabResult(response, message));
    }

    public IabException(int response, String message, Exception cause)
    {
        this(new IabResult(response, message), cause);
    }

    public IabException(IabResult result) {
        this(result, null);
    }

    public IabException(IabResult result, Exception e) {
        super(result.getMessage(), e);
        this.result = result;
    }

    public IabResult getResult() {
        return this.result;
    }
}
