/*
 * Robolectric tests of the Ludo match screen and its win-result screen, run against the in-memory
 * StubServer over real HTTP. setUp reloads the seed data before every test. open logs in user 1,
 * builds the screen for one match id and waits for it to load; idleUntil pumps the main looper
 * until the views or the changed server rows meet a condition. Assertions read both the views and
 * the server's JSON through row and field, so each click is checked from the dialog through to the
 * stored match or player row. Tests that open a second match finish the first screen before doing
 * so, because open replaces activity and binding.
 */
package app.ydv.wnd.battlexindia.Ludo;

import static app.ydv.wnd.battlexindia.TestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ydv.wnd.battlexindia.R;
import app.ydv.wnd.battlexindia.TestSupport;
import app.ydv.wnd.battlexindia.databinding.ActivityMyChallengeBinding;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // picked images are decoded for their preview
public class LudoTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set only by open. A test that calls open twice overwrites both fields, so anything taken
     * from the first screen must be used before the second open.
     */
    private MyChallengeActivity activity;
    private ActivityMyChallengeBinding binding;

    @Before
    public void setUp() throws Exception {
        // Starts the server only if this sandbox's copy is not the one serving, then reloads
        // seed.json. Rows changed by an earlier test (a room code, a match status, a win_status)
        // therefore start from the seed again.
        TestSupport.startStubs();
    }

    /** Opens the match screen and waits until the match and both player slots are loaded. */
    private void open(long matchId) {
        // The user id must be stored before the activity is built, since the screen checks the
        // login while it is created; the first test below skips this step and gets "Login
        // required".
        TestSupport.logIn(1);
        activity = Robolectric.buildActivity(MyChallengeActivity.class,
                new Intent(app, MyChallengeActivity.class).putExtra("matchId", matchId)).setup().get();
        binding = activity.binding;
        // Text starting with "Creator" is taken as the not-yet-loaded first slot. The wait
        // therefore lasts until the match and its player names have come back from the server.
        idleUntil(() -> binding.ludoUsername.getText().length() > 0 && !binding.firstUserName.getText().toString().startsWith("Creator"));
    }

    /**
     * Returns the live JSON object held by StubServer, so a test can change what the server will
     * answer next. A missing id fails the test with an AssertionError rather than returning null.
     */
    private static JsonObject row(String table, long id) {
        for (JsonElement e : StubServer.state().getAsJsonArray(table)) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        }
        throw new AssertionError("No " + table + " " + id);
    }

    private static String field(String table, long id, String key) {
        JsonElement value = row(table, id).get(key);
        // An absent key gives null and a present one is read as a string, so the seeded empty
        // win_status reads as "".
        return value == null ? null : value.getAsString();
    }

    /**
     * The bytes of a drawable shipped in the app serve as a picked picture. The same array is
     * later compared with the file the server saved, which proves the upload arrived unchanged.
     */
    private byte[] png() throws Exception {
        try (InputStream in = app.getResources().openRawResource(R.drawable.new_users)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void matchScreenWithNobodyLoggedInSaysLoginRequiredAndCloses() {
        // No user id is saved in this test, so the screen shows the toast and finishes during
        // setup.
        MyChallengeActivity screen = Robolectric.buildActivity(MyChallengeActivity.class,
                new Intent(app, MyChallengeActivity.class).putExtra("matchId", 3L)).setup().get();
        assertEquals("Login required", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void matchScreenWithoutAMatchIdClosesAndStopsRefreshing() {
        // Only create is run, with no matchId extra; the screen rejects the missing id there and
        // finishes.
        ActivityController<MyChallengeActivity> screen = Robolectric.buildActivity(MyChallengeActivity.class).create();
        assertEquals("Invalid match selected", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.get().isFinishing());
        // A screen that finishes in onCreate is destroyed without pausing.
        screen.destroy();
        // If a refresh were still scheduled, ten seconds of looper time would run it. The toast
        // count staying at one shows that nothing after the destroy showed another message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void matchScreenShowsTheMatchCopiesTheRoomCodeAndRefreshes() {
        open(3);
        // The second player's name can arrive after open's condition is met, so the test waits for
        // it separately.
        idleUntil(() -> "Rahul".contentEquals(binding.secondtUserName.getText()));
        assertEquals("Aman", binding.firstUserName.getText().toString());
        assertEquals("₹50", binding.entryFee.getText().toString());
        assertEquals("RC12345", binding.roomCode.getText().toString());
        assertEquals("Match Started", binding.statusBtn.getText().toString());
        assertEquals(View.VISIBLE, binding.buttonGroup.getVisibility());

        // imageView17 is the copy control next to the room code; the clip's first item must hold
        // the exact code text.
        binding.imageView17.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("RC12345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Room Code Copied", ShadowToast.getTextOfLatestToast());

        // The stub row is changed in place, then five seconds of looper time pass so the screen's
        // timed reload runs. idleUntil waits for that reload's HTTP reply to reach the view.
        row("ludoMatches", 3).addProperty("roomid", "RC99999");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        idleUntil(() -> "RC99999".contentEquals(binding.roomCode.getText()));
    }

    @Test
    public void matchWithoutARoomCodeHasNothingToCopy() {
        open(1);
        // Match 1 has no room code in the seed, so the label shows this placeholder, which the
        // copy control must not put on the clipboard.
        assertEquals("Waiting For Room Code", binding.roomCode.getText().toString());
        binding.imageView17.performClick();
        assertEquals("No room code to copy", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void creatorSetsTheRoomCodeOnlyOnAPendingMatch() {
        open(1);
        binding.updateRoomBtn.performClick();
        // Match 1 is not pending, so the screen refuses with a titled dialog instead of opening
        // the room-code form.
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cannot update room", shadowOf(refused).getTitle().toString());
        activity.finish();

        open(2);
        assertEquals(View.VISIBLE, binding.updateRoomBtn.getVisibility());
        binding.updateRoomBtn.performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // A click while the field is still empty is stopped on the device with a toast.
        dialog.findViewById(R.id.roomBtn).performClick();
        assertEquals("Enter room code", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.roomCodeEdt)).setText("RC777");
        dialog.findViewById(R.id.roomBtn).performClick();
        // The stub accepts "started" only from "pending" and only from the match creator, so
        // success shows the request named user 1 as creator. The wait also covers the dialog
        // closing before the views are checked.
        idleUntil(() -> "started".equals(field("ludoMatches", 2, "matchstatus")) && !dialog.isShowing());
        assertEquals("RC777", field("ludoMatches", 2, "roomid"));
        assertEquals("RC777", binding.roomCode.getText().toString());
        assertEquals(View.VISIBLE, binding.buttonGroup.getVisibility());
        // Once the match has started the room code can no longer be set, so the update button is
        // hidden and the result buttons are shown.
        assertEquals(View.GONE, binding.updateRoomBtn.getVisibility());
    }

    @Test
    public void lostIsConfirmedThenLocksTheButtons() {
        open(3);
        // The result buttons may become enabled only after the players load, so clicking earlier
        // could hit a disabled button.
        idleUntil(() -> binding.lostBtn.isEnabled() && "Rahul".contentEquals(binding.secondtUserName.getText()));
        binding.lostBtn.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLossConfirm).performClick();
        // Player 5 is user 1's row in match 3, and win_status "0" means lost. All three result
        // buttons are disabled afterwards, so no second result can be sent.
        idleUntil(() -> "0".equals(field("ludoPlayers", 5, "win_status"))
                && !binding.winBtn.isEnabled() && !binding.lostBtn.isEnabled() && !binding.errorBtn.isEnabled());
        // In the stub, only a win request ("2") or a cancel reason moves a match out of "started",
        // so a loss leaves the status unchanged.
        assertEquals("started", field("ludoMatches", 3, "matchstatus"));
    }

    @Test
    public void winOpensTheResultScreenWhoseScreenshotClaimsTheWin() throws Exception {
        open(3);
        binding.winBtn.performClick();
        // Robolectric records the started intent without launching the next screen, so the test
        // builds ResultChallengeActivity itself from that intent.
        Intent resultIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultChallengeActivity.class.getName(), resultIntent.getComponent().getClassName());
        assertEquals(3L, resultIntent.getLongExtra("matchId", 0L));

        ResultChallengeActivity result = Robolectric.buildActivity(ResultChallengeActivity.class, resultIntent).setup().get();
        result.binding.submitBtn.performClick();
        // Submitting before a picture is chosen is refused on the device; the unchanged "" shows
        // that no request reached the server.
        assertEquals("Choose a screenshot first", ShadowToast.getTextOfLatestToast());
        assertEquals("", field("ludoPlayers", 5, "win_status"));

        File shot = File.createTempFile("win", ".png");
        shot.deleteOnExit();
        byte[] bytes = png();
        Files.write(shot.toPath(), bytes);
        result.binding.chooseImgBtn.performClick();
        Intent pick = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker result here carries a file Uri, while the cancel test below uses a MediaStore
        // content Uri, so both ways of reading a picked image are covered.
        shadowOf(result).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        result.binding.submitBtn.performClick();
        // The result screen finishes after a successful submit. win_status "2" (win requested) is
        // what moves the stub's match to "result", and the screenshot field holds the path where
        // the server wrote the uploaded part.
        idleUntil(result::isFinishing);
        assertEquals("2", field("ludoPlayers", 5, "win_status"));
        assertEquals("result", field("ludoMatches", 3, "matchstatus"));
        assertArrayEquals(bytes, Files.readAllBytes(new File(field("ludoPlayers", 5, "screenshot")).toPath()));
    }

    @Test
    public void cancelRequestWithAReasonAndAnImageGoesToReview() throws Exception {
        open(3);
        binding.errorBtn.performClick();
        // The cancel dialog reuses the roomCodeEdt id for its reason field.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.roomCodeEdt)).setText("Opponent left the room");
        dialog.findViewById(R.id.chooseImgCancel).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // A gallery item, as a device's picker would hand back.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "proof.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri picked = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        byte[] bytes = png();
        try (OutputStream out = app.getContentResolver().openOutputStream(picked)) {
            out.write(bytes);
        }
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        // The preview becomes visible only after the picked image has been handled.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cancelImgScreenshot).getVisibility());

        dialog.findViewById(R.id.roomBtn).performClick();
        // A non-empty cancel_reason sets the match to "cancellation_requested" in the stub. The
        // image arrives as the cancel_images[] part and is stored as cancel_image.
        idleUntil(() -> "cancellation_requested".equals(field("ludoMatches", 3, "matchstatus")) && !dialog.isShowing());
        assertEquals("Opponent left the room", field("ludoPlayers", 5, "cancel_reason"));
        assertArrayEquals(bytes, Files.readAllBytes(new File(field("ludoPlayers", 5, "cancel_image")).toPath()));
        assertEquals("Cancellation requested", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyTheCreatorCancelsFromTheStatusButton() {
        open(8);
        // Match 8 was not created by user 1, so its status button is disabled and the room-code
        // button is hidden.
        assertEquals("Pending", binding.statusBtn.getText().toString());
        assertFalse(binding.statusBtn.isEnabled());
        assertEquals(View.GONE, binding.updateRoomBtn.getVisibility());
        activity.finish();

        open(1);
        assertTrue(binding.statusBtn.isEnabled());
        binding.statusBtn.performClick();
        // Confirms the cancel. idle runs the work the click posted before idleUntil waits for the
        // HTTP reply; the stub allows cancelling only a created or pending match.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        idleUntil(() -> "cancelled".equals(field("ludoMatches", 1, "matchstatus")) && "Cancelled".contentEquals(binding.statusBtn.getText()));
        assertFalse(binding.statusBtn.isEnabled());
    }
}
