/*
 * Robolectric tests of MainActivity's login and home lists, plus two adapters tested directly.
 * Each test starts the stubs first and then drives the screen through its view binding. Work that
 * finishes asynchronously is awaited with idleUntil, which polls a condition. launchLoggedIn logs
 * user 1 in before the activity is built and waits until all three lists are filled. Later tests
 * reach rows by adapter position or by the match id tag, so they depend on those counts and that
 * order. Backend effects are checked in StubServer.state(), which the tests read and sometimes
 * edit directly.
 */
package app.ydv.wnd.battlexindia.Activities;

import static app.ydv.wnd.battlexindia.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.ydv.wnd.battlexindia.API.SharedPrefManager;
import app.ydv.wnd.battlexindia.R;
import app.ydv.wnd.battlexindia.TestSupport;
import app.ydv.wnd.battlexindia.Adapter.MyChallengeAdapter;
import app.ydv.wnd.battlexindia.Adapter.MyContestAdapter;
import app.ydv.wnd.battlexindia.Esports.EsportsChallengeMainActivity;
import app.ydv.wnd.battlexindia.Esports.EsportsJoiningActivity;
import app.ydv.wnd.battlexindia.Ludo.MyChallengeActivity;
import app.ydv.wnd.battlexindia.databinding.ActivityMainBinding;
import app.ydv.wnd.battlexindia.model.EsportChallengeModel;
import app.ydv.wnd.battlexindia.model.LudoMatch;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Set by launch(); every test calls launch() or launchLoggedIn() before it touches this or
     * binding.
     */
    private MainActivity activity;
    private ActivityMainBinding binding;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so no test touches the activity before the stubs are started.
        TestSupport.startStubs();
    }

    private void launch() {
        // setup() takes the activity through create, start and resume, so its binding field is
        // already filled when it is read here.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        binding = activity.binding;
    }

    private void launchLoggedIn() {
        // The login happens before the activity is built, so launch() gets a stored user instead
        // of the login form the first test sees.
        TestSupport.logIn(1);
        launch();
        // Waits for 2 games, 7 Ludo matches and 2 contests; the positions and match ids used in
        // later tests rely on these exact counts.
        idleUntil(() -> count(binding.gameRecycler) == 2 && count(binding.ludoRecycler) == 7
                && count(binding.contestRecycler) == 2);
    }

    private static int count(RecyclerView recycler) {
        // Returns -1 while no adapter is set, so a wait for any count, even 0, cannot pass before
        // the adapter exists.
        return recycler.getAdapter() == null ? -1 : recycler.getAdapter().getItemCount();
    }

    /** The Ludo row bound to a match (MyChallengeAdapter tags each row with its match id). */
    private View ludoRow(long matchId) {
        RecyclerView recycler = binding.ludoRecycler;
        // Searches only the attached child views, so a match whose row is not laid out counts as
        // missing; the tag must be a boxed Long, and an Integer tag would never match.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (Long.valueOf(matchId).equals(recycler.getChildAt(i).getTag())) return recycler.getChildAt(i);
        }
        throw new AssertionError("No row for match " + matchId);
    }

    private static String text(View row, int id) {
        // Assumes the id names a TextView in the row; any other view type throws
        // ClassCastException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void logInWithAKnownNumberShowsTheHomeListsFromTheBackend() {
        launch();
        // Before a login only the login form is shown.
        assertEquals(View.VISIBLE, binding.loginLayout.getVisibility());
        binding.phoneEdt.setText("9876543210");
        binding.loginBtn.performClick();
        idleUntil(() -> count(binding.ludoRecycler) == 7 && count(binding.contestRecycler) == 2
                && count(binding.gameRecycler) == 2);
        // A successful login stores user id 1; the other test reads -1 when nobody is stored.
        assertEquals(1L, SharedPrefManager.getInstance(activity).getUserId());
        assertEquals(View.VISIBLE, binding.homeLayout.getVisibility());
        assertEquals(View.GONE, binding.loginLayout.getVisibility());
    }

    @Test
    public void logInRefusesAnEmptyFieldAndAnUnknownNumber() {
        launch();
        // With an empty phone field the click is refused locally, with a toast and no stored user.
        binding.loginBtn.performClick();
        assertEquals("Enter your phone number", ShadowToast.getTextOfLatestToast());
        assertEquals(-1L, SharedPrefManager.getInstance(activity).getUserId());

        // A number the stubs don't know, so this refusal arrives only after a server reply and
        // must be polled for.
        binding.phoneEdt.setText("9999999999");
        binding.loginBtn.performClick();
        idleUntil(() -> "No account with this phone number".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(-1L, SharedPrefManager.getInstance(activity).getUserId());
        assertEquals(View.VISIBLE, binding.loginLayout.getVisibility());
    }

    @Test
    public void tappedGameOpensItsChallengesWithTheFetchedCommission() {
        launchLoggedIn();
        // A one-element array lets the polling lambda hand the started Intent back to the test.
        Intent[] started = new Intent[1];
        // A tap before the adapter's payment-settings fetch returns passes 0.0; tap until it has.
        idleUntil(() -> {
            // Each poll taps again and takes the newest started Intent, so an early tap that
            // carried the 0.0 default is simply replaced.
            binding.gameRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
            started[0] = shadowOf(activity).getNextStartedActivity();
            return started[0].getDoubleExtra("adminCommission", 0.0) == 10.0;
        });
        assertEquals(EsportsChallengeMainActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("BGMI", started[0].getStringExtra("gamename"));
        assertEquals(1L, started[0].getLongExtra("gameId", 0L));
    }

    @Test
    public void tappedLudoMatchAndContestOpenTheirScreens() {
        launchLoggedIn();
        // Newest first: match 8 heads the list.
        binding.ludoRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent match = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyChallengeActivity.class.getName(), match.getComponent().getClassName());
        // Position 0 holds match 8, the highest id, which fits the newest-first order.
        assertEquals(8L, match.getLongExtra("matchId", 0L));

        // The second contest row opens the joining screen for contest 105 of the BGMI game.
        binding.contestRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent contest = shadowOf(activity).getNextStartedActivity();
        assertEquals(EsportsJoiningActivity.class.getName(), contest.getComponent().getClassName());
        assertEquals(105L, contest.getLongExtra("match_id", 0L));
        assertEquals("BGMI", contest.getStringExtra("gamename"));
    }

    @Test
    public void ludoRowsShowThePillOfTheirStatus() {
        launchLoggedIn();
        // Waits until each row checked below shows text. Rows 1 and 2 are read through cancelText
        // because the user's own open matches show the cancel control.
        idleUntil(() -> !text(ludoRow(4), R.id.status).isEmpty() && !text(ludoRow(1), R.id.cancelText).isEmpty()
                && !text(ludoRow(8), R.id.status).isEmpty() && !text(ludoRow(7), R.id.status).isEmpty()
                && !text(ludoRow(3), R.id.status).isEmpty() && !text(ludoRow(6), R.id.status).isEmpty()
                && !text(ludoRow(2), R.id.cancelText).isEmpty());
        assertEquals("Cancel", text(ludoRow(1), R.id.cancelText));       // created, mine
        assertEquals("Cancel", text(ludoRow(2), R.id.cancelText));       // pending, mine
        assertEquals("Match Started", text(ludoRow(3), R.id.status));
        assertEquals("You Won", text(ludoRow(4), R.id.status));          // completed, win_status 1
        assertEquals("Result Pending", text(ludoRow(6), R.id.status));   // result, nothing claimed
        assertEquals("Cancelled", text(ludoRow(7), R.id.status));
        assertEquals("Match Full", text(ludoRow(8), R.id.status));       // pending, someone else's
        // Match 8 belongs to another user, so its cancel button stays hidden even though the match
        // is pending.
        assertEquals(View.GONE, ludoRow(8).findViewById(R.id.cancelBtn).getVisibility());
        assertEquals("Aman", text(ludoRow(2), R.id.secondtUserName));
    }

    @Test
    public void creatorCancelsAMatchFromTheListAndTheListReloads() {
        launchLoggedIn();
        // The cancel button starts out disabled, so the test waits until it can be clicked.
        idleUntil(() -> ludoRow(1).findViewById(R.id.cancelBtn).isEnabled());
        // Keeps the current adapter, so the reload can be proved by a new adapter instance.
        RecyclerView.Adapter<?> before = binding.ludoRecycler.getAdapter();
        // The tap opens a confirmation dialog; the next line confirms it with the positive button.
        ludoRow(1).findViewById(R.id.cancelBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The reload counts as done only when both a new adapter is set and row 1 reads Cancelled.
        idleUntil(() -> binding.ludoRecycler.getAdapter() != before && "Cancelled".equals(text(ludoRow(1), R.id.status)));
        assertNotSame(before, binding.ludoRecycler.getAdapter());
        // The stub backend's own record of match 1 is checked, not just the list shown on screen.
        assertEquals("cancelled", match(1).getAsJsonObject().get("matchstatus").getAsString());
        assertEquals("Match cancelled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addMatchKeepsEachMatchOnceAndTheNewestTen() {
        ArrayList<LudoMatch> list = new ArrayList<>();
        // Built directly on the test's own list, so the test can check the list's contents after
        // each addMatch.
        MyChallengeAdapter adapter = new MyChallengeAdapter(RuntimeEnvironment.getApplication(), list, null);
        // What a RecyclerView learns of the list: the ids its notifications add and remove.
        ArrayList<Long> shown = new ArrayList<>();
        // Copies each insert and remove into shown, which mirrors what a RecyclerView would hold.
        // Each insert reads the id at its start index, so every notification is assumed to cover
        // one item.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int start, int count) { shown.add(start, list.get(start).getId()); }
            @Override public void onItemRangeRemoved(int start, int count) { shown.remove(start); }
        });
        // Gson builds each LudoMatch with only its id set. Adding ids 1 to 12 with a limit of 10
        // drops ids 1 and 2 and keeps 12 down to 3.
        for (long id = 1; id <= 12; id++) adapter.addMatch(new Gson().fromJson("{\"id\":" + id + "}", LudoMatch.class));
        // A repeat of id 12 must leave both the count and the order unchanged.
        adapter.addMatch(new Gson().fromJson("{\"id\":12}", LudoMatch.class));
        assertEquals(10, adapter.getItemCount());
        assertEquals(12L, list.get(0).getId());
        assertEquals(3L, list.get(9).getId());
        // shown must match the list exactly, proving the notifications agree with the changes made
        // to the list.
        assertEquals(Arrays.asList(12L, 11L, 10L, 9L, 8L, 7L, 6L, 5L, 4L, 3L), shown);
    }

    @Test
    public void contestTimesReadMicrosecondsAndARowWithoutATimeShowsNone() {
        launch();
        ArrayList<EsportChallengeModel> contests = new ArrayList<>();
        // Three contests: a time with a .900000 fraction, the same time with a .000000 fraction,
        // and no time at all. Read as milliseconds, 900000 would shift the time by 900 seconds.
        for (String at : new String[]{"\"2025-01-05T18:30:00.900000Z\"", "\"2025-01-05T18:30:00.000000Z\"", "null"}) {
            contests.add(new Gson().fromJson("{\"id\":1,\"matchAt\":" + at + "}", EsportChallengeModel.class));
        }
        @SuppressWarnings({"rawtypes", "unchecked"}) // its ViewHolder is package-private
        RecyclerView.Adapter adapter = new MyContestAdapter(activity, contests, 1, null);
        // View type 0 is used for every row; contestRecycler serves only as the parent for
        // inflation.
        RecyclerView.ViewHolder row = adapter.createViewHolder(binding.contestRecycler, 0);
        // The contest with the zero fraction is bound first, and its text is the reference the
        // other row must match.
        adapter.bindViewHolder(row, 1);
        String time = text(row.itemView, R.id.txtMatchTime);
        String date = text(row.itemView, R.id.txtMatchDate);
        adapter.bindViewHolder(row, 0);
        assertEquals(time, text(row.itemView, R.id.txtMatchTime));
        assertEquals(date, text(row.itemView, R.id.txtMatchDate));
        // The same row recycled for a contest with no time.
        adapter.bindViewHolder(row, 2);
        // Binding a contest with a null time must clear both fields rather than keep the text left
        // from the earlier bind.
        assertEquals("", text(row.itemView, R.id.txtMatchTime));
        assertEquals("", text(row.itemView, R.id.txtMatchDate));
    }

    private static JsonElement match(long id) {
        // Reads the match record from the stub backend's state, looked up by id.
        for (JsonElement e : StubServer.state().getAsJsonArray("ludoMatches")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e;
        }
        throw new AssertionError("No match " + id);
    }
}
