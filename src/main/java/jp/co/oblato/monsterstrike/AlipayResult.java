/*
 * Splits Alipay's raw result text into its resultStatus, result and memo values and exposes the
 * status as an integer. Any field not found in the text stays null.
 */
package jp.co.oblato.monsterstrike;

import android.text.TextUtils;
import android.util.Log;

public class AlipayResult {
    private String resultStatus;
    private String result;
    private String memo;

    // Parses "resultStatus={...};memo={...};result={...}"
    public AlipayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)){
            // Empty or null input leaves all three fields null, so getResultStatus then returns 0.
            return;
        }
        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            // resultStatus must be tested before result, because "resultStatus=..." also starts
            // with "result".
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = extractValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = extractValue(resultParam, "result");
            }
            if (resultParam.startsWith("memo")) {
                memo = extractValue(resultParam, "memo");
            }
        }
    }

    private String extractValue(String content, String key) {
        String prefix = key + "={";
        // Takes the text between the prefix and the last closing brace. For example, "memo={ok}"
        // gives start 6 and end 8, so the result is "ok".
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    /**
     * Returns the numeric result status, or 0 if it is not a number.
     */
    public  int getResultStatus(){
        int res = 0;
        try {
            // A missing status also ends in the catch, because parseInt throws
            // NumberFormatException for null.
            res = Integer.parseInt(resultStatus, 10);
        } catch (NumberFormatException e) {
            Log.d("alipay", "alipay returns no number status: " + resultStatus);
        }
        return res;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
