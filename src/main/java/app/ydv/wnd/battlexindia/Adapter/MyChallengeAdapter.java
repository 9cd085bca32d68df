/*
 * Shows the current user's Ludo challenges as list rows, each bound in two stages. First the
 * match's own fields are drawn at once, with a "Waiting..." opponent and both pills hidden. Then
 * an asynchronous player lookup through MatchRepository fills in the opponent and picks one pill
 * from the match status and whether the current user created the match. Each row is tagged with
 * its match id, so a callback that lands after the row was recycled for another match is dropped.
 * Creators of created or pending matches can cancel after a confirmation dialog, which updates the
 * server, the model and the host through Callback. addMatch puts new matches at the top, skipping
 * duplicates and keeping at most 10.
 */
package app.ydv.wnd.battlexindia.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.ydv.wnd.battlexindia.API.SharedPrefManager;
import app.ydv.wnd.battlexindia.Ludo.MatchRepository;
import app.ydv.wnd.battlexindia.Ludo.MyChallengeActivity;
import app.ydv.wnd.battlexindia.R;
import app.ydv.wnd.battlexindia.databinding.LudoChallengeDesignBinding;
import app.ydv.wnd.battlexindia.model.GenericResponse;
import app.ydv.wnd.battlexindia.model.LudoMatch;
import app.ydv.wnd.battlexindia.model.LudoPlayer;
import app.ydv.wnd.battlexindia.model.PlayersByMatchResponse;
import app.ydv.wnd.battlexindia.model.UpdateMatchRequest;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyChallengeAdapter extends RecyclerView.Adapter<MyChallengeAdapter.Holder> {

    /**
     * Invoked only after a cancel succeeds on the server, so the host can react to the changed
     * match.
     */
    public interface Callback {
        void onMatchUpdated();
    }

    private final Context mContext;
    /**
     * Held by reference, not copied, so addMatch changes the caller's list too, and the caller
     * must not change it without notifying the adapter.
     */
    private final ArrayList<LudoMatch> models;
    private final MatchRepository repository;
    private final Callback callback;

    public MyChallengeAdapter(Context context, ArrayList<LudoMatch> models, Callback callback) {
        this.mContext = context;
        this.models = models;
        this.repository = new MatchRepository(context);
        this.callback = callback;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.ludo_challenge_design, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        LudoMatch match = models.get(position);
        // The id is stored as the row's tag (boxed to Long). Every asynchronous callback compares
        // it through isHolderStillBound before touching the views, because a recycled row may by
        // then show another match.
        final long boundMatchId = match.getId();
        holder.itemView.setTag(boundMatchId);

        holder.binding.prizePool.setText("Winning: ₹" + safeString(match.getPrizepool()));
        holder.binding.entryFee.setText("₹" + safeString(match.getEntryfee()));
        holder.binding.ludoUsername.setText(safeString(match.getGamename()));
        holder.binding.teamtype.setText("Classic");

        // Rows are recycled, so the opponent and both pills are reset here. Otherwise the previous
        // match's opponent, label or live cancel listener would stay visible until the player
        // lookup returns.
        holder.binding.secondtUserName.setText("Waiting...");
        holder.binding.secondtUserIcon.setImageResource(R.drawable.new_users);

        // Default: hide status/cancel pills. Enable them only when relevant.
        holder.binding.statusBtn.setVisibility(View.GONE);
        holder.binding.cancelBtn.setVisibility(View.GONE);
        holder.binding.statusBtn.setEnabled(false);
        holder.binding.cancelBtn.setEnabled(false);
        holder.binding.statusBtn.setOnClickListener(null);
        holder.binding.cancelBtn.setOnClickListener(null);
        holder.binding.status.setText("");
        holder.binding.cancelText.setText("");

        // Tapping a row opens the match screen, with the match id passed as a long under
        // "matchId".
        holder.itemView.setOnClickListener(v -> {
            Intent i = new Intent(mContext, MyChallengeActivity.class);
            i.putExtra("matchId", match.getId());
            mContext.startActivity(i);
        });

        // A new player request starts on every bind, including rebinds of the same row while
        // scrolling. Only the result for the match the row still shows is applied.
        repository.getPlayersByMatch(match.getId(), new MatchRepository.PlayersCallback() {
            @Override
            public void onSuccess(PlayersByMatchResponse res) {
                // The repository callback may arrive off the main thread, so view work is moved
                // onto the UI thread before the stale-row check.
                runOnUiThreadSafe(() -> {
                    if (!isHolderStillBound(holder, boundMatchId)) return;

                    // A missing player list is treated as empty, so no opponent is found and the
                    // row keeps "Waiting...".
                    List<LudoPlayer> players =
                            (res.players != null) ? res.players : new ArrayList<>();

                    LudoPlayer me = null;
                    LudoPlayer opponent = null;

                    long myId = SharedPrefManager.getInstance(mContext).getUserId();

                    // Sorts players into me and opponent. The user's own entry is me. A player who
                    // is not the creator becomes the opponent, and a later one replaces an earlier
                    // one. The creator counts as opponent only while none is set. Example: creator
                    // 3, user 7, players [3, 7]: 3 becomes opponent, 7 becomes me. With players
                    // [3, 9, 7], 9 replaces 3 as opponent.
                    for (LudoPlayer p : players) {
                        if (p.getUserId() == myId) {
                            me = p;
                            continue;
                        }
                        if (p.getUserId() != match.getUserId()) {
                            opponent = p;
                            continue;
                        }
                        if (opponent == null) {
                            opponent = p;
                        }
                    }

                    if (opponent != null) {
                        holder.binding.secondtUserName.setText(safeString(opponent.getUsername()));

                        // Without a profile URL the default icon is set directly. With one,
                        // Picasso shows that icon while loading and if the load fails.
                        String profileUrl = opponent.getProfile();
                        if (!TextUtils.isEmpty(profileUrl)) {
                            Picasso.get()
                                    .load(profileUrl)
                                    .placeholder(R.drawable.new_users)
                                    .error(R.drawable.new_users)
                                    .into(holder.binding.secondtUserIcon);
                        } else {
                            holder.binding.secondtUserIcon.setImageResource(R.drawable.new_users);
                        }
                    } else {
                        holder.binding.secondtUserName.setText("Waiting...");
                        holder.binding.secondtUserIcon.setImageResource(R.drawable.new_users);
                    }

                    String rawStatus = match.getMatchstatus();
                    // Trimmed and lower-cased so that, for example, " Completed " matches the
                    // "completed" branch. Null becomes empty and falls through to the fallback.
                    String status = rawStatus == null ? "" : rawStatus.trim().toLowerCase();
                    long currentId = SharedPrefManager.getInstance(mContext).getUserId();
                    // The cancel pill is offered only when this is true, in the created and
                    // pending states below.
                    boolean isCreator = (currentId == match.getUserId());

                    // Each branch below starts from both pills hidden, disabled and without
                    // listeners, and turns on only the one it needs before returning.
                    holder.binding.statusBtn.setVisibility(View.GONE);
                    holder.binding.cancelBtn.setVisibility(View.GONE);

                    holder.binding.statusBtn.setEnabled(false);
                    holder.binding.cancelBtn.setEnabled(false);

                    holder.binding.statusBtn.setOnClickListener(null);
                    holder.binding.cancelBtn.setOnClickListener(null);

                    // CANCELLED
                    if (status.equals("cancelled") || status.equals("canceled")) {

                        holder.binding.statusBtn.setVisibility(View.VISIBLE);
                        // The label goes into the status text view inside statusBtn; the pill
                        // stays disabled, so it only informs.
                        holder.binding.status.setText("Cancelled");
                        holder.binding.statusBtn.setEnabled(false);
                        holder.binding.statusBtn.setBackgroundColor(Color.parseColor("#9E9E9E"));
                        return;
                    }

                    // COMPLETED
                    if (status.equals("completed")) {

                        // The win code comes from the user's own player entry. "1" shows a green
                        // win, "0" a red loss, and anything else, including no entry for the user,
                        // a grey "Completed".
                        String myWinStatus = (me != null) ? me.getWinStatus() : null;

                        holder.binding.statusBtn.setVisibility(View.VISIBLE);
                        holder.binding.statusBtn.setEnabled(false);

                        if ("1".equals(myWinStatus)) {
                            holder.binding.status.setText("You Won");
                            holder.binding.statusBtn.setBackgroundColor(Color.parseColor("#388E3C"));
                        } else if ("0".equals(myWinStatus)) {
                            holder.binding.status.setText("You Lost");
                            holder.binding.statusBtn.setBackgroundColor(Color.parseColor("#D32F2F"));
                        } else {
                            holder.binding.status.setText("Completed");
                            holder.binding.statusBtn.setBackgroundColor(Color.parseColor("#9E9E9E"));
                        }
                        return;
                    }

                    // RESULT STATE
                    if (status.equals("result")) {

                        String myWinStatus = (me != null) ? me.getWinStatus() : null;

                        holder.binding.statusBtn.setVisibility(View.VISIBLE);
                        holder.binding.statusBtn.setEnabled(false);

                        // Same codes as the completed state, plus "2", shown in yellow as "Win
                        // Requested". No entry or an unknown code shows a yellow "Result Pending".
                        if ("2".equals(myWinStatus)) {

                            holder.binding.status.setText("Win Requested");
                            holder.binding.statusBtn.setBackgroundColor(Color.parseColor("#FBC02D"));

                        } else if ("1".equals(myWinStatus)) {

                            holder.binding.status.setText("You Won");
                            holder.binding.statusBtn.setBackgroundColor(Color.parseColor("#388E3C"));

                        } else if ("0".equals(myWinStatus)) {

                            holder.binding.status.setText("You Lost");
                            holder.binding.statusBtn.setBackgroundColor(Color.parseColor("#D32F2F"));

                        } else {

                            holder.binding.status.setText("Result Pending");
                            holder.binding.statusBtn.setBackgroundColor(Color.parseColor("#FBC02D"));
                        }

                        return;
                    }

                    // STARTED / RUNNING
                    if (status.equals("started") || status.equals("running") ) {

                        // Both players: same behavior
                        holder.binding.statusBtn.setVisibility(View.VISIBLE);
                        holder.binding.status.setText("Match Started");
                        holder.binding.statusBtn.setEnabled(false);
                        holder.binding.statusBtn.setBackgroundColor(Color.parseColor("#388E3C"));
                        return;
                    }


                    // PENDING (code pending)
                    if (status.equals("pending")) {

                        // The creator sees only a red, clickable cancel pill. Anyone else sees a
                        // grey, disabled "Match Full" label.
                        if (isCreator) {
                            // Only cancel is clickable
                            holder.binding.cancelBtn.setVisibility(View.VISIBLE);
                            holder.binding.cancelText.setText("Cancel");
                            holder.binding.cancelBtn.setEnabled(true);
                            holder.binding.cancelBtn.setBackgroundColor(Color.parseColor("#FF130B"));
                            // The listener captures this holder, match and user id;
                            // showCancelConfirmation rechecks the row's binding before it changes
                            // the views again.
                            holder.binding.cancelBtn.setOnClickListener(v ->
                                    showCancelConfirmation(holder, match, currentId)
                            );
                        } else {
                            // Joiner: disabled info button, no cancel
                            holder.binding.statusBtn.setVisibility(View.VISIBLE);
                            holder.binding.status.setText("Match Full");
                            holder.binding.statusBtn.setEnabled(false);
                            holder.binding.statusBtn.setBackgroundColor(Color.parseColor("#9E9E9E"));
                        }
                        return;
                    }

                    // CREATED
                    if (status.equals("created")) {

                        // As in the pending state, the creator can cancel. Others see a green,
                        // disabled "Waiting for Player" label.
                        if (isCreator) {
                            // Only cancel is clickable
                            holder.binding.cancelBtn.setVisibility(View.VISIBLE);
                            holder.binding.cancelText.setText("Cancel");
                            holder.binding.cancelBtn.setEnabled(true);
                            holder.binding.cancelBtn.setBackgroundColor(Color.parseColor("#FF130B"));
                            holder.binding.cancelBtn.setOnClickListener(v ->
                                    showCancelConfirmation(holder, match, currentId)
                            );
                        } else {
                            // Opponent view: disabled info button
                            holder.binding.statusBtn.setVisibility(View.VISIBLE);
                            holder.binding.status.setText("Waiting for Player");
                            holder.binding.statusBtn.setEnabled(false);
                            holder.binding.statusBtn.setBackgroundColor(Color.parseColor("#02D470"));
                        }
                        return;
                    }

                    // DEFAULT FALLBACK
                    holder.binding.statusBtn.setVisibility(View.VISIBLE);
                    holder.binding.status.setText(prettyStatusText(rawStatus));
                    holder.binding.statusBtn.setEnabled(false);
                    holder.binding.statusBtn.setBackgroundColor(Color.parseColor("#9E9E9E"));
                });
            }

            @Override
            public void onFailure(Throwable t) {
                runOnUiThreadSafe(() -> {
                    // On a failed lookup the opponent is unknown and no cancel is offered. Only
                    // the raw status label is shown.
                    if (!isHolderStillBound(holder, boundMatchId)) return;

                    holder.binding.secondtUserName.setText("Waiting...");
                    holder.binding.secondtUserIcon.setImageResource(R.drawable.new_users);

                    String rawStatus = match.getMatchstatus();

                    // Only show info pill, no cancel on failure
                    holder.binding.cancelBtn.setVisibility(View.GONE);
                    holder.binding.statusBtn.setVisibility(View.VISIBLE);

                    holder.binding.statusBtn.setEnabled(false);
                    holder.binding.status.setText(prettyStatusText(rawStatus));
                    holder.binding.statusBtn.setBackgroundColor(Color.parseColor("#9E9E9E"));
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    // ===== helpers =====

    private boolean isHolderStillBound(Holder holder, long boundMatchId) {
        // Integer tags are accepted as well as Long. Any other tag, including null, counts as no
        // longer bound, so the callback is ignored.
        Object tag = holder.itemView.getTag();
        if (tag instanceof Long) {
            return (long) tag == boundMatchId;
        } else if (tag instanceof Integer) {
            return (int) tag == boundMatchId;
        }
        return false;
    }

    private void runOnUiThreadSafe(Runnable r) {
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise. A non-Activity context runs it on the calling thread.
        if (mContext instanceof android.app.Activity) {
            ((android.app.Activity) mContext).runOnUiThread(r);
        } else {
            r.run();
        }
    }

    /**
     * Keeps "null" from appearing in the text views when a model field is missing.
     */
    private String safeString(String s) {
        return (s == null) ? "" : s;
    }

    /**
     * Maps the normalised status to a display label, so "CREATED" gives "Waiting for Player".
     * Unknown values are capitalised from the raw, untrimmed text, so surrounding spaces stay.
     */
    private String prettyStatusText(String raw) {

        if (raw == null) return "Waiting";

        String s = raw.trim().toLowerCase();

        switch (s) {
            case "created":
                return "Waiting for Player";

            case "pending":
                return "Waiting for code";

            case "started":
                return "Started";

            case "result":
                return "Result";

            case "completed":
                return "Completed";

            case "cancelled":
            case "canceled":
                return "Cancelled";

            case "running":
                return "Running";

            default:
                return capitalize(raw);
        }
    }

    /**
     * "No" only dismisses the dialog. "Yes, Cancel" disables the pill and shows "Cancelling..." so
     * the request can't be sent twice while it is in flight.
     */
    private void showCancelConfirmation(Holder holder, LudoMatch match, long currentId) {

        new AlertDialog.Builder(mContext)
                .setTitle("Cancel Match")
                .setMessage("Are you sure you want to cancel this match?")
                .setNegativeButton("No", null)
                .setPositiveButton("Yes, Cancel", (dialog, which) -> {

                    holder.binding.cancelBtn.setEnabled(false);
                    holder.binding.cancelText.setText("Cancelling...");

                    // Only two arguments are set: the new status "cancelled" and the acting user's
                    // id. All others are passed as null.
                    UpdateMatchRequest req = new UpdateMatchRequest(
                            null,
                            "cancelled",
                            null,
                            null,
                            null,
                            null,
                            currentId
                    );

                    repository.updateMatch(match.getId(), req, new MatchRepository.GenericCallback() {
                        @Override
                        public void onSuccess(GenericResponse response) {

                            // Updating the model means a later bind of this match takes the
                            // cancelled branch, even though the list item itself is never
                            // re-notified here.
                            match.setMatchstatus("cancelled");

                            // A row since rebound to another match is left to that match.
                            if (isHolderStillBound(holder, match.getId())) {
                                holder.binding.status.setText("Cancelled");
                                holder.binding.cancelText.setText("Cancelled");

                                holder.binding.cancelBtn.setEnabled(false);
                                holder.binding.statusBtn.setBackgroundColor(Color.parseColor("#9E9E9E"));
                                holder.binding.cancelBtn.setBackgroundColor(Color.parseColor("#D32F2F"));
                            }

                            // The host is told regardless of whether the row is still visible for
                            // this match.
                            if (callback != null) {
                                callback.onMatchUpdated();
                            }

                            // The server's message is preferred, with a fixed text when it has
                            // none.
                            Toast.makeText(
                                    mContext,
                                    response.getMessage() != null
                                            ? response.getMessage()
                                            : "Match cancelled successfully",
                                    Toast.LENGTH_SHORT
                            ).show();
                        }

                        @Override
                        public void onFailure(Throwable t) {

                            // Restores the clickable "Cancel" state so the user can retry, unless
                            // the row has since been rebound to another match.
                            if (isHolderStillBound(holder, match.getId())) {
                                holder.binding.cancelBtn.setEnabled(true);
                                holder.binding.cancelText.setText("Cancel");
                            }

                            Toast.makeText(
                                    mContext,
                                    "Cancel failed: " +
                                            (t.getMessage() != null ? t.getMessage() : "Unknown error"),
                                    Toast.LENGTH_LONG
                            ).show();
                        }
                    });
                })
                .show();
    }

    private String capitalize(String s) {
        // Null becomes an empty string and an empty string is returned as is. Otherwise only the
        // first character is uppercased, so "disputed" becomes "Disputed".
        if (s == null || s.length() == 0) return (s == null) ? "" : s;
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    // ===== list helpers =====

    public void addMatch(LudoMatch m) {
        // Null is ignored, and so is a match whose id is already listed; the existing entry keeps
        // its place and is not refreshed.
        if (m == null) return;

        for (LudoMatch mm : models) {
            if (mm.getId() == m.getId()) {
                return;
            }
        }

        // Newest goes first, and the list is cut back to 10 from the end. Adding to a list of 10
        // gives 11, then the last entry is dropped. Each drop is reported at its place in the list
        // as the RecyclerView still knows it, before the insert below.
        models.add(0, m);

        while (models.size() > 10) {
            models.remove(models.size() - 1);
            notifyItemRemoved(models.size() - 1);
        }

        // Reported after the removals, which matches the order in which the list was changed.
        notifyItemInserted(0);
    }

    // ===== holder =====

    public static class Holder extends RecyclerView.ViewHolder {
        /**
         * Bound once per holder to the inflated row, so views are looked up only when a row is
         * created, not on every bind.
         */
        LudoChallengeDesignBinding binding;

        public Holder(@NonNull View itemView) {
            super(itemView);
            binding = LudoChallengeDesignBinding.bind(itemView);
        }
    }
}
