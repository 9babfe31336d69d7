/*
 * When run, stores TextDecoder.sourceText upper-cased under the default locale into
 * TextDecoder.upperText.
 */
package app.keys;

import jp.co.oblato.monsterstrikeCN.TextDecoder;

public final class UpperCaseTask implements Runnable {

    public UpperCaseTask() {
    }

    @Override
    public void run() {
        TextDecoder.upperText = TextDecoder.sourceText.toUpperCase();
    }
}
