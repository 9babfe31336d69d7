package jp.co.oblato.monsterstrike.ad;

/**
 * The build's settings for the ad services.
 */
public class EnvProvider {
    public static class Tapjoy {
        /** This build's Tapjoy SDK key (a placeholder: the real one is the publisher's). Empty turns Tapjoy off. */
        private static final String SDK_KEY = "placeholder-tapjoy-sdk-key";

        /**
         * SDK_KEY is a compile-time constant, so the answer never changes during a run.
         */
        public static boolean isEnable() {
            return !SDK_KEY.isEmpty();
        }

        public static String getKey() {
            return SDK_KEY;
        }
    }
}
