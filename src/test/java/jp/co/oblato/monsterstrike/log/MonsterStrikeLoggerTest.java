/*
 * Checks that MonsterStrikeLogger writes the user fields into crashlytics/user.properties and
 * appends tagged log lines to crashlytics/log.txt under the app's files directory.
 */
package jp.co.oblato.monsterstrike.log;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class MonsterStrikeLoggerTest {

    @Test
    public void userFieldsAndLogLinesReachTheCrashReport() throws Exception {
        // The long id 42L is stored as the text 42 under user_id.
        MonsterStrikeLogger.setupUser(42L, "Taro", "https://example.invalid/p.png", "REF1");
        MonsterStrikeLogger.log(Log.WARN, "Battle", "boss defeated");
        // A line with a null tag is dropped, so log.txt holds only the Battle line.
        MonsterStrikeLogger.log(Log.WARN, null, "no tag: dropped");

        File report = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crashlytics");
        Properties user = new Properties();
        try (InputStream in = new FileInputStream(new File(report, "user.properties"))) {
            // Properties.load reads the key=value file, and try-with-resources closes the stream
            // afterwards.
            user.load(in);
        }
        assertEquals("42", user.getProperty("user_id"));
        assertEquals("Taro", user.getProperty("user_name"));
        assertEquals("https://example.invalid/p.png", user.getProperty("profile_image_url"));
        assertEquals("REF1", user.getProperty("referral_code"));
        // Each line is written as the tag, a colon and a space, then the message and a newline.
        assertEquals("Battle: boss defeated\n",
                new String(Files.readAllBytes(new File(report, "log.txt").toPath()), StandardCharsets.UTF_8));
    }
}
