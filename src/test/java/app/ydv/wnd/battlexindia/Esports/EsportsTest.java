/*
 * Robolectric tests of the esports challenge list for game 1 and of the joining screen that shows
 * a challenge's results. openGame opens the list with a commission of 0.0 and waits for eight
 * rows. Each row's button text and enabled state are checked against expected values. Some tests
 * edit a challenge in StubServer.state() before or after the list loads, then check how the screen
 * or backend responds. setUp starts the stubs and logs in user 1 before every test.
 */
package app.ydv.wnd.battlexindia.Esports;

import static app.ydv.wnd.battlexindia.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ydv.wnd.battlexindia.R;
import app.ydv.wnd.battlexindia.TestSupport;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The very tall screen keeps all eight rows laid out, so each one can be reached by adapter
 * position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h3000dp")
public class EsportsTest {

    private EsportsChallengeMainActivity activity;
    private RecyclerView recycler;

    @Before
    public void setUp() throws Exception {
        TestSupport.startStubs();
        TestSupport.logIn(1);
    }

    private void openGame() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EsportsChallengeMainActivity.class)
                .putExtra("gamename", "BGMI").putExtra("gameId", 1L).putExtra("adminCommission", 0.0);
        activity = Robolectric.buildActivity(EsportsChallengeMainActivity.class, intent).setup().get();
        recycler = activity.binding.challengeRecycler;
        // The list counts as loaded only when all eight challenge rows are attached.
        idleUntil(() -> recycler.getChildCount() == 8);
    }

    private TextView acceptBtn(int position) {
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.acceptBtn);
    }

    private static JsonObject challenge(long id) {
        for (JsonElement e : StubServer.state().getAsJsonArray("esportChallenges")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        }
        throw new AssertionError("No challenge " + id);
    }

    @Test
    public void challengeButtonsFollowCreatorStatusAndPlayerCount() {
        openGame();
        assertEquals("BGMI", activity.getTitle().toString());
        // Only row 0 is open to join, so only its button is enabled; each other row's label comes
        // from its status, creator or full player count.
        String[] expected = {"Accept", "Hosting", "Match Full", "Started", "Completed", "Cancelled", "Result", "Completed"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("row " + i, expected[i], acceptBtn(i).getText().toString());
            assertEquals("row " + i, i == 0, acceptBtn(i).isEnabled());
        }
    }

    @Test
    public void challengeTimesReadTheirSixFractionDigitsAsMicroseconds() {
        // Two challenges that differ only in the fraction digits must show the same start text;
        // the sixth digit makes .900000 under a second.
        challenge(101).addProperty("matchAt", "2025-01-05T18:30:00.900000Z");
        challenge(102).addProperty("matchAt", "2025-01-05T18:30:00.000000Z");
        openGame();
        TextView first = recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtMatchStart);
        TextView second = recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtMatchStart);
        assertEquals(second.getText().toString(), first.getText().toString());
    }

    @Test
    public void acceptJoinsAnOpenChallengeAndTheRowReadsMatchFull() {
        openGame();
        // Row 0 is challenge 101; after joining, it must turn into a full match without the list
        // being reopened.
        acceptBtn(0).performClick();
        idleUntil(() -> "Match Full".contentEquals(acceptBtn(0).getText()));
        assertEquals("You joined challenge BG101", ShadowToast.getTextOfLatestToast());
        JsonObject joined = challenge(101);
        assertEquals("pending", joined.get("matchstatus").getAsString());
        JsonArray players = joined.getAsJsonArray("players");
        // The joining user is added as the second player, at index 1, and the stub marks the
        // challenge pending.
        assertEquals(1L, players.get(1).getAsJsonObject().get("userId").getAsLong());
    }

    @Test
    public void acceptOfAChallengeTakenMeanwhileShowsTheServersMessage() {
        openGame();
        // A second player is added on the stub after the list has loaded, so the row still offers
        // Accept while the server already sees a full challenge.
        JsonObject player = new JsonObject();
        player.addProperty("userId", 3);
        player.addProperty("username", "Vikram");
        challenge(101).getAsJsonArray("players").add(player);
        acceptBtn(0).performClick();
        idleUntil(() -> "This challenge is no longer open".equals(ShadowToast.getTextOfLatestToast()));
        // The refused join must leave exactly two players on the challenge.
        assertEquals(2, challenge(101).getAsJsonArray("players").size());
    }

    @Test
    public void tappedChallengeOpensTheJoiningScreenWithTheFetchedCommission() {
        openGame();
        Intent[] started = new Intent[1];
        idleUntil(() -> {
            // Position 2 is challenge 103, and the polling tap waits for the fetched commission of
            // 10.0 as in the home test.
            recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
            started[0] = shadowOf(activity).getNextStartedActivity();
            return started[0].getDoubleExtra("esport_commission", 0.0) == 10.0;
        });
        assertEquals(EsportsJoiningActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(103L, started[0].getLongExtra("match_id", 0L));
        assertEquals(1L, started[0].getLongExtra("game_id", 0L));
    }

    @Test
    public void joiningScreenRanksTheResultsAndOpensTheAdminNote() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EsportsJoiningActivity.class)
                .putExtra("match_id", 105L);
        // The joining screen needs only match_id; it fetches the rest of the challenge itself.
        EsportsJoiningActivity joining = Robolectric.buildActivity(EsportsJoiningActivity.class, intent).setup().get();
        RecyclerView winners = joining.binding.winnerRecycler;
        idleUntil(() -> winners.getChildCount() == 2);
        assertEquals("#BG105", joining.binding.txtChallengeId.getText().toString());
        assertEquals("completed", joining.binding.txtStatus.getText().toString());
        assertEquals("Aman vs Rahul", joining.binding.txtPlayers.getText().toString());

        View first = winners.findViewHolderForAdapterPosition(0).itemView;
        View second = winners.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Rahul", text(first, R.id.winnerName));
        // Rows are ranked with medal labels, and the first row alone gets the top-winner
        // background.
        assertEquals("🥇 #1", text(first, R.id.winnerNo));
        assertEquals("₹500", text(first, R.id.winnerPrize));
        assertEquals("🥈 #2", text(second, R.id.winnerNo));
        assertEquals(R.drawable.bg_winner_top,
                shadowOf(first.findViewById(R.id.rootLayout).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_winner_normal,
                shadowOf(second.findViewById(R.id.rootLayout).getBackground()).getCreatedFromResId());
        // The second result has no admin note, so its note area is hidden.
        assertEquals(View.GONE, second.findViewById(R.id.noteLayout).getVisibility());

        // Tapping the first result's note area opens an alert dialog showing the note.
        first.findViewById(R.id.noteLayout).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        assertTrue(note.isShowing());
        assertEquals("Admin Note", ((TextView) note.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Verified by screenshot", ((TextView) note.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void winnersWithADecimalOrEmptyPrizeAreRankedToo() {
        JsonArray results = challenge(105).getAsJsonArray("results");
        // An empty prize and a decimal prize must still give two rows, in the same order as
        // before.
        results.get(0).getAsJsonObject().addProperty("prize", "");
        results.get(1).getAsJsonObject().addProperty("prize", "50.5");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EsportsJoiningActivity.class)
                .putExtra("match_id", 105L);
        EsportsJoiningActivity joining = Robolectric.buildActivity(EsportsJoiningActivity.class, intent).setup().get();
        RecyclerView winners = joining.binding.winnerRecycler;
        idleUntil(() -> winners.getChildCount() == 2);
        assertEquals("Rahul", text(winners.findViewHolderForAdapterPosition(0).itemView, R.id.winnerName));
        assertEquals("Aman", text(winners.findViewHolderForAdapterPosition(1).itemView, R.id.winnerName));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
