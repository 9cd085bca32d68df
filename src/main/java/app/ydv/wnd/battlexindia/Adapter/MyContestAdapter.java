/*
 * Shows the esports contests a user hosts or plays in, one card each. Binding fills fees, prize
 * and a player count out of 2. It formats the UTC start time into the device's zone and locale,
 * colours a status chip by status, and splits players into creator and opponent by the contest's
 * creator id. Tapping the card or its button first notifies the listener, then opens
 * EsportsJoiningActivity with the contest's ids and game name.
 */
package app.ydv.wnd.battlexindia.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ydv.wnd.battlexindia.Esports.EsportsJoiningActivity;
import app.ydv.wnd.battlexindia.R;
import app.ydv.wnd.battlexindia.databinding.ItemMyContestBinding;
import app.ydv.wnd.battlexindia.model.EsportChallengeModel;
import app.ydv.wnd.battlexindia.model.EsportPlayerModel;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MyContestAdapter extends RecyclerView.Adapter<MyContestAdapter.ViewHolder> {

    private final Context context;
    private final List<EsportChallengeModel> list;
    /**
     * Fixed at construction; compared with each contest's creator id to label the card "Hosted" or
     * "Playing".
     */
    private final long currentUserId;

    /* ---------------- CLICK INTERFACE ---------------- */
    public interface OnContestClickListener {
        /**
         * Called before the details screen is started, from both the button and the whole card.
         */
        void onViewDetails(EsportChallengeModel model);
    }

    private final OnContestClickListener listener;

    /* ---------------- CONSTRUCTOR ---------------- */
    public MyContestAdapter(Context context,
                            List<EsportChallengeModel> list,
                            long currentUserId,
                            OnContestClickListener listener) {
        this.context = context;
        this.list = list;
        this.currentUserId = currentUserId;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemMyContestBinding binding =
                ItemMyContestBinding.inflate(
                        LayoutInflater.from(parent.getContext()),
                        parent,
                        false
                );

        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        EsportChallengeModel model = list.get(position);

        /* ---------------- BASIC DATA ---------------- */

        holder.binding.txtGameName.setText(model.getGamename());
        holder.binding.txtChallengeId.setText("#" + model.getChallengeId());

        holder.binding.txtEntryFee.setText("₹" + model.getEntryFee());
        holder.binding.txtPrizePool.setText("₹" + model.getPrizePool());
        // The maximum is fixed at 2 here and is not read from the model.
        holder.binding.txtPlayers.setText(model.getPlayersCount() + "/2");

        setMatchDateTime(holder, model);

        /* ---------------- HOST / JOIN ---------------- */

        boolean isHost = model.getUserId() == currentUserId;

        holder.binding.txtHostingType.setText(isHost ? "Hosted" : "Playing");

        /* ---------------- MATCH STATUS ---------------- */

        setStatus(holder, model.getMatchstatus());

        /* ---------------- PLAYERS ---------------- */

        EsportPlayerModel creator = null;
        EsportPlayerModel opponent = null;

        if (model.getPlayers() != null) {

            // The player whose id equals the contest's creator id becomes creator; every other
            // player becomes opponent, with the last one in the list winning. No player list
            // leaves both null, so both placeholders show.
            for (EsportPlayerModel player : model.getPlayers()) {

                if (player.getUserId() == model.getUserId()) {
                    creator = player;
                } else {
                    opponent = player;
                }
            }
        }

        /* ---------------- CREATOR ---------------- */

        if (creator != null) {

            holder.binding.txtCreatorName.setText(creator.getUsername());

            // The default icon shows while the profile image loads and if the load fails.
            Picasso.get()
                    .load(creator.getProfile())
                    .placeholder(R.drawable.new_users)
                    .error(R.drawable.new_users)
                    .into(holder.binding.imgCreator);

        } else {

            holder.binding.txtCreatorName.setText("Creator");
            holder.binding.imgCreator.setImageResource(R.drawable.new_users);
        }

        /* ---------------- OPPONENT ---------------- */

        if (opponent != null) {

            holder.binding.txtOpponentName.setText(opponent.getUsername());

            Picasso.get()
                    .load(opponent.getProfile())
                    .placeholder(R.drawable.new_users)
                    .error(R.drawable.new_users)
                    .into(holder.binding.imgOpponent);

        } else {

            holder.binding.txtOpponentName.setText("Waiting...");
            holder.binding.imgOpponent.setImageResource(R.drawable.new_users);
        }

        /* ---------------- BUTTON CLICK ---------------- */

        holder.binding.viewDetailsBtn.setOnClickListener(v -> {

            if (listener != null) {
                listener.onViewDetails(model);
            }

            // The contest id is passed under "match_id", along with "game_id" and "gamename". The
            // card click below sends the same extras.
            Intent intent = new Intent(context, EsportsJoiningActivity.class);
            intent.putExtra("match_id", model.getId());
            intent.putExtra("game_id", model.getGameId());
            intent.putExtra("gamename", model.getGamename());
            context.startActivity(intent);
        });

        /* ---------------- ALSO CLICK ENTIRE CARD ---------------- */

        holder.itemView.setOnClickListener(v -> {

            if (listener != null) {
                listener.onViewDetails(model);
            }

            Intent intent = new Intent(context, EsportsJoiningActivity.class);
            intent.putExtra("match_id", model.getId());
            intent.putExtra("game_id", model.getGameId());
            intent.putExtra("gamename", model.getGamename());
            context.startActivity(intent);
        });
    }

    /* ---------------- STATUS ---------------- */

    private void setStatus(ViewHolder holder, String status) {

        // A missing status gives an empty chip with the default colour.
        if (status == null) status = "";

        // The chip text is the raw status uppercased. "cancellation_requested" replaces it with
        // "REVIEW" below.
        holder.binding.chipMatchStatus.setText(status.toUpperCase());

        // Matched in lower case, so "Started" and "STARTED" both give the green chip.
        switch (status.toLowerCase()) {

            case "created":
                holder.binding.chipMatchStatus.setChipBackgroundColorResource(
                        R.color.purple_700
                );
                break;

            case "pending":
                holder.binding.chipMatchStatus.setChipBackgroundColorResource(
                        R.color.orange
                );
                break;

            case "started":
                holder.binding.chipMatchStatus.setChipBackgroundColorResource(
                        R.color.green
                );
                break;

            case "result":
                holder.binding.chipMatchStatus.setChipBackgroundColorResource(
                        R.color.purple
                );
                break;

            case "cancellation_requested":
                holder.binding.chipMatchStatus.setText("REVIEW");
                holder.binding.chipMatchStatus.setChipBackgroundColorResource(
                        R.color.red
                );
                break;

            case "completed":
                holder.binding.chipMatchStatus.setChipBackgroundColorResource(
                        R.color.primary_color
                );
                break;

            case "cancelled":
                holder.binding.chipMatchStatus.setChipBackgroundColor(
                        ColorStateList.valueOf(
                                Color.parseColor("#757575")
                        )
                );
                break;

            default:
                holder.binding.chipMatchStatus.setChipBackgroundColor(
                        ColorStateList.valueOf(
                                Color.parseColor("#607D8B")
                        )
                );
                break;
        }
    }

    /* ---------------- DATE TIME ---------------- */

    private void setMatchDateTime(ViewHolder holder,
                                  EsportChallengeModel model) {

        try {

            // Cleared first, so with no match time, or on any parse error, a recycled row shows no
            // other contest's time and date.
            holder.binding.txtMatchTime.setText("");
            holder.binding.txtMatchDate.setText("");

            if (model.getMatchAt() == null) return;

            // The server time is UTC with six fractional digits and a literal 'Z', so the zone is
            // not read from the text.
            SimpleDateFormat server =
                    new SimpleDateFormat(
                            "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'",
                            Locale.US
                    );

            // Because 'Z' is quoted as plain text in the pattern, the UTC zone must be set here or
            // the time would be read in the device's zone.
            server.setTimeZone(TimeZone.getTimeZone("UTC"));

            // Six fractional digits are microseconds; the pattern would read them all as
            // milliseconds, so only the first three are kept.
            Date date = server.parse(model.getMatchAt().replaceFirst("(\\.\\d{3})\\d{3}Z$", "$1Z"));

            if (date == null) return;

            // Formatted in the device's default zone and locale as 12-hour time with an AM/PM
            // marker. The date below uses day, short month name and four-digit year.
            holder.binding.txtMatchTime.setText(
                    new SimpleDateFormat(
                            "hh:mm a",
                            Locale.getDefault()
                    ).format(date)
            );

            holder.binding.txtMatchDate.setText(
                    new SimpleDateFormat(
                            "dd MMM yyyy",
                            Locale.getDefault()
                    ).format(date)
            );

        } catch (Exception ignored) {}
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    /* ---------------- VIEW HOLDER ---------------- */

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Kept from onCreateViewHolder, so each bind writes through it without looking views up
         * again.
         */
        ItemMyContestBinding binding;

        ViewHolder(@NonNull ItemMyContestBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
