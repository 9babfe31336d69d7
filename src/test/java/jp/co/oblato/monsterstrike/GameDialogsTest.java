/*
 * Checks three screens the app opens outside the game scene. A video request opens a browser, or
 * YoutubePlayerViewActivity when the YouTube package is installed. AlertDialogActivity shows a
 * crash notice when started with an error extra, and a purchases-updated broadcast to the running
 * game shows a reward dialog. Each test starts from a fully set-up MonsterStrike. Dialog checks
 * read the newest dialog Robolectric recorded.
 */
package jp.co.oblato.monsterstrike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.oblato.monsterstrikeCN.R;

/** The video player, the crash notice and the reward dialog, as the engine and Android start them. */
@RunWith(RobolectricTestRunner.class)
public class GameDialogsTest {
    private MonsterStrike game;

    @Before
    public void startGame() {
        // The static playYoutube call and the broadcast need a live activity to start from, and
        // the started-activity queue that later steps read belongs to this instance.
        game = Robolectric.buildActivity(MonsterStrike.class).setup().get();
    }

    /**
     * Reads only the most recent AlertDialog, so it has to be called right after the step that
     * opens the dialog, or an earlier dialog gets checked instead. Title, message and
     * positive-button text must match exactly.
     */
    private void assertDialog(String title, String message, String button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        assertEquals(button, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void videoWithoutPlayerServiceOpensTheBrowser() {
        // No YouTube package is installed here, so playYoutube falls back to an ACTION_VIEW intent
        // for the given URL, which shows up as the next activity started from the game.
        YoutubePlayerViewActivity.playYoutube("dQw4", "https://video.test/watch?v=dQw4", "Trailer");
        Intent browser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://video.test/watch?v=dQw4", browser.getDataString());
    }

    @Test
    public void videoPlaysInThePlayerWithItsTitle() {
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        // Installing the package switches playYoutube to the player path. The player screen is
        // then built from the exact intent playYoutube produced, so its extras carry the id "dQw4"
        // and the title.
        shadowOf(game.getPackageManager()).installPackage(youtube);

        YoutubePlayerViewActivity.playYoutube("dQw4", "https://video.test/watch?v=dQw4", "Trailer");
        Intent player = shadowOf(game).getNextStartedActivity();
        YoutubePlayerViewActivity screen = Robolectric.buildActivity(YoutubePlayerViewActivity.class, player).setup().get();
        // Runs work the player posted to the main looper so both texts are set before they are
        // read.
        shadowOf(screen.getMainLooper()).idle();
        assertEquals("Trailer", ((TextView) screen.findViewById(R.id.TitleText2)).getText().toString());
        assertEquals("dQw4", ((TextView) screen.findViewById(R.id.youtube_view)).getText().toString());

        // A click on the close button must finish the player screen.
        screen.findViewById(R.id.CloseButton2).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void crashNoticeShowsItsTexts() {
        // The error extra is "boom", yet the expected message is the fixed resource body, so the
        // notice text does not depend on the error string.
        Intent notice = new Intent(game, AlertDialogActivity.class).putExtra("ERR_STRING", "boom");
        Robolectric.buildActivity(AlertDialogActivity.class, notice).setup();
        assertDialog(game.getString(R.string.StartClushDialog_title), game.getString(R.string.StartClushDialog_body),
                game.getString(R.string.StartClushDialog_button));
    }

    @Test
    public void purchaseBroadcastShowsTheRewardDialog() {
        game.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        // The broadcast receiver runs on the main looper, so the looper is idled before the dialog
        // is looked up.
        shadowOf(game.getMainLooper()).idle();
        assertDialog(game.getString(R.string.reword_title), game.getString(R.string.reword_body),
                game.getString(R.string.reword_button));
    }
}
