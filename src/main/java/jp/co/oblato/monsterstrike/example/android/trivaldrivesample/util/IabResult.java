/*
 * Pairs a billing response code with a readable message built from IabHelper.getResponseDesc. A
 * code of 0 counts as success, and any other code counts as failure.
 */
package jp.co.oblato.monsterstrike.example.android.trivaldrivesample.util;

public class IabResult {
    int responseCode;
    String message;

    public IabResult(int responseCode, String message)
    {
        this.responseCode = responseCode;
        // A null or blank message is replaced by the code's description; otherwise the description
        // is appended, e.g. "Error" becomes "Error (response: " + description + ")".
        if ((message == null) || (message.trim().length() == 0))
            message = IabHelper.getResponseDesc(responseCode);
        else
            message = message + " (response: " + IabHelper.getResponseDesc(responseCode) + ")";
        this.message = message;
    }

    public int getResponseCode()
    {
        return this.responseCode;
    }

    public String getMessage()
    {
        return this.message;
    }

    public boolean isSuccess()
    {
        return this.responseCode == 0;
    }

    public boolean isFailure()
    {
        return !isSuccess();
    }

    @Override
    public String toString()
    {
        return "IabResult: " + getMessage();
    }
}
