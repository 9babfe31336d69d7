/*
 * Lets a caller register a callback whose onCallback takes no arguments.
 */
package jp.co.oblato.monsterstrike;

public interface GeTuiPushDispatcher {
    void registerCallback(GeTuiCallback callback);

    public interface GeTuiCallback {
        void onCallback();
    }

}
