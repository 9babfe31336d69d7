/*
 * Receives the parsed outcome of one Alipay payment attempt, on the thread that ran the payment.
 */
package jp.co.oblato.monsterstrike;

public interface AlipayCallback {
    void onPayResult(AlipayResult result);
}
