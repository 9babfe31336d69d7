/*
 * Stand-in for the native game engine's answers to xflagBackup's value natives (the engine is not
 * rebuilt): a Robolectric shadow, registered in robolectric.properties, that reads them from
 * stubs/xflag-engine.properties. The engine's other natives (its result callbacks) stay no-ops.
 */
package jp.co.oblato.monsterstrike.xflag;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import platform.PlatformServer;

@Implements(xflagBackup.class)
public class ShadowXflagBackup {
    private static String value(String key) {
        try {
            return PlatformServer.settings().getProperty(key);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    public static int getXFPEnvironment() {
        return Integer.parseInt(value("environment"));
    }

    @Implementation
    public static String getClientId() {
        return value("client_id");
    }

    @Implementation
    public static byte[] getXFPSecret() {
        return value("secret").getBytes(StandardCharsets.UTF_8);
    }

    @Implementation
    public static String getRedirectUrl() {
        return value("redirect_url");
    }

    @Implementation
    public static String getinvitationId() {
        return value("invitation_id");
    }
}
