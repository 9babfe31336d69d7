/*
 * Stand-in for the native engine's half of MSGooglePlayUtils (the engine is not rebuilt): a
 * Robolectric shadow that answers the natives the Java side asks, makeSnapshotName and
 * isUseingSavedGames, from stubs/engine-savedgames.properties. Registered in
 * src/test/resources/robolectric.properties.
 */
package org.cocos2dx.lib;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import jp.co.oblato.monsterstrike.googleplay.MSGooglePlayUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MSGooglePlayUtils.class)
public class ShadowMSGooglePlayUtils {

    /** One of the engine stand-ins' settings files, by its path from the project's root. */
    static Properties settings(String path) {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            settings.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("engine settings not found", e);
        }
        return settings;
    }

    @Implementation
    protected static String makeSnapshotName() {
        return settings("stubs/engine-savedgames.properties").getProperty("snapshotName");
    }

    @Implementation
    protected static boolean isUseingSavedGames() {
        return Boolean.parseBoolean(settings("stubs/engine-savedgames.properties").getProperty("useSavedGames"));
    }
}
