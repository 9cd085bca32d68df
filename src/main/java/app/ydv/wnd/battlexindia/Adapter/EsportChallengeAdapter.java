/*
 * Renders one-on-one esports challenges and routes taps on them. Each bind fills in the game and
 * challenge number, the formatted entry fee and prize pool, and a relative match time. It shows
 * the creator and opponent from the first two players, then sets the action button from the match
 * status and whether the viewer created the challenge. The button tap goes to the listener's
 * onAccept. A row tap calls onItemClick and also opens EsportsJoiningActivity with the match ids
 * and the current commission, which setEsportCommission can replace later.
 */
package app.ydv.wnd.battlexindia.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ydv.wnd.battlexindia.R;
import app.ydv.wnd.battlexindia.databinding.ItemEsportsChallengeBinding;
import app.ydv.wnd.battlexindia.model.EsportChallengeModel;
import app.ydv.wnd.battlexindia.model.EsportPlayerModel;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class EsportChallengeAdapter extends RecyclerView.Adapter<EsportChallengeAdapter.ViewHolder> {

    private final List<EsportChallengeModel> list;
    /**
     * Not final, because setEsportCommission replaces it. The row-click lambda reads this field
     * when tapped, so a tap after an update sends the new value.
     */
    private double esportCommission;
    private final Context context;
    private final OnChallengeClickListener listener;
    /**
     * Compared with the challenge's user id to detect the creator, who gets a disabled Hosting
     * button.
     */
    private final long currentUserId;

    public EsportChallengeAdapter(
            Context context,
            List<EsportChallengeModel> list,
            long currentUserId,
            double esportCommission,
            OnChallengeClickListener listener
    ) {
        this.context = context;
        this.list = list;
        this.currentUserId = currentUserId;
        this.esportCommission = esportCommission;
        this.listener = listener;
    }
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemEsportsChallengeBinding binding;

        ViewHolder(ItemEsportsChallengeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
    /**
     * Call this when the commission arrives or changes; every row is rebound, and later row taps
     * pass the new value.
     */
    public void setEsportCommission(double esportCommission) {
        this.esportCommission = esportCommission;
        Log.d("ESPORT_API_ADAPTER", "ESPORT COMMISSION = " + esportCommission);
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates through the generated binding, so the holder keeps that binding object instead
        // of binding to a view afterwards.
        ItemEsportsChallengeBinding binding =
                ItemEsportsChallengeBinding.inflate(
                        LayoutInflater.from(parent.getContext()),
                        parent,
                        false
                );
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        EsportChallengeModel model = list.get(position);

        // ================= GAME INFO =================
        holder.binding.txtGame.setText(model.getGamename());
        holder.binding.txtType.setText("SOLO");
        holder.binding.ludoUsername.setText("CHL #" + model.getChallengeId());

        // ================= AMOUNTS =================
        holder.binding.entryFee.setText(formatAmount(model.getEntryFee()));
        holder.binding.prizePool.setText(formatAmount(model.getPrizePool()));

        // ================= MATCH TIME =================
        if (model.getMatchAt() != null && !model.getMatchAt().isEmpty()) {

            String formattedTime = formatMatchTime(model.getMatchAt());
            holder.binding.txtMatchStart.setText(formattedTime);

            Log.d(
                    "MATCH_TIME",
                    "Challenge ID = " + model.getChallengeId() +
                            " | Match Time = " + model.getMatchAt()
            );

        } else {
            holder.binding.txtMatchStart.setText("--");
        }

        // ================= PLAYER 1 =================
        List<EsportPlayerModel> players = model.getPlayers();

        // Player 0 is treated as the creator. Picasso shows the default avatar while the profile
        // image loads and if the load fails.
        if (players != null && !players.isEmpty()) {

            EsportPlayerModel creator = players.get(0);

            holder.binding.firstUserName.setText(creator.getUsername());

            Picasso.get()
                    .load(creator.getProfile())
                    .placeholder(R.drawable.new_users)
                    .error(R.drawable.new_users)
                    .into(holder.binding.firstUserIcon);

        } else {
            holder.binding.firstUserName.setText("-");
            holder.binding.firstUserIcon.setImageResource(R.drawable.new_users);
        }

        // ================= PLAYER 2 =================
        if (players != null && players.size() >= 2) {

            EsportPlayerModel opponent = players.get(1);

            holder.binding.secondtUserName.setText(opponent.getUsername());
            holder.binding.txtWaiting.setText("Ready");

            Picasso.get()
                    .load(opponent.getProfile())
                    .placeholder(R.drawable.new_users)
                    .error(R.drawable.new_users)
                    .into(holder.binding.secondtUserIcon);

            holder.binding.acceptBtn.setText("View");

        } else {
            holder.binding.secondtUserName.setText("Waiting...");
            holder.binding.txtWaiting.setText("Join Now");
            holder.binding.secondtUserIcon.setImageResource(R.drawable.new_users);

            holder.binding.acceptBtn.setText("Accept");
        }

        // ================= BACKEND STATE LOGIC =================
        boolean isCreator = model.getUserId() == currentUserId;

        // Example: status "pending" with 2 players gives a disabled "Match Full". "pending" with 1
        // player, or any status not listed, such as "open" or null, falls through to an enabled
        // "Accept".
        if (isCreator) {

            // ✅ Creator Case
            setButtonState(holder, "Hosting", false);

        } else if ("started".equalsIgnoreCase(model.getMatchstatus())) {

            // ✅ Match already started
            setButtonState(holder, "Started", false);

        } else if (
                "pending".equalsIgnoreCase(model.getMatchstatus()) &&
                        model.getPlayersCount() >= 2
        ) {

            // ✅ Match full with 2 players
            setButtonState(holder, "Match Full", false);

        } else if ("result".equalsIgnoreCase(model.getMatchstatus())) {

            // ✅ Result uploaded
            setButtonState(holder, "Result", false);

        } else if ("completed".equalsIgnoreCase(model.getMatchstatus())) {

            // ✅ Completed
            setButtonState(holder, "Completed", false);

        } else if ("cancelled".equalsIgnoreCase(model.getMatchstatus())) {

            // ✅ Cancelled
            setButtonState(holder, "Cancelled", false);

        } else {

            // ✅ Open for accept
            setButtonState(holder, "Accept", true);
        }

        // ================= ACCEPT CLICK =================
        holder.binding.acceptBtn.setOnClickListener(v -> {

            if (!holder.binding.acceptBtn.isEnabled()) return;

            if (listener != null) {
                listener.onAccept(model);
            }
        });

        // ================= ITEM CLICK =================
        holder.itemView.setOnClickListener(v -> {
            Log.d("ESPORT_API_ADAPTER_CLICKED", "ESPORT COMMISSION = " + esportCommission);
            if (listener != null) {
                listener.onItemClick(model);
            }

            // Runs after onItemClick. Because no FLAG_ACTIVITY_NEW_TASK is added, context has to
            // be an Activity for startActivity to work.
            android.content.Intent intent =
                    new android.content.Intent(
                            context,
                            app.ydv.wnd.battlexindia.Esports.EsportsJoiningActivity.class
                    );

            // match_id carries getId(), which is a different getter from getChallengeId() shown as
            // "CHL #" in the row.
            intent.putExtra("match_id", model.getId());
            intent.putExtra("game_id", model.getGameId());
            intent.putExtra("gamename", model.getGamename());
            intent.putExtra("esport_commission", esportCommission);

            context.startActivity(intent);
        });
    }

    // ================= CURRENCY FORMAT =================
    private String formatAmount(double amount) {
        // Two decimals in the device locale, so 50 shows as "₹50.00", or "₹50,00" where the locale
        // uses a decimal comma.
        return "₹" + String.format(Locale.getDefault(), "%.2f", amount);
    }

    // ================= BUTTON HELPER =================
    private void setButtonState(
            ViewHolder holder,
            String text,
            boolean enabled
    ) {

        holder.binding.acceptBtn.setText(text);
        holder.binding.acceptBtn.setEnabled(enabled);
        // Disabled buttons are dimmed to 60% opacity. Enabled ones are reset to full opacity, so a
        // recycled row does not stay dimmed.
        holder.binding.acceptBtn.setAlpha(enabled ? 1f : 0.6f);
    }

    // ================= MATCH TIME FORMAT =================
    private String formatMatchTime(String serverDate) {

        try {

            // Input has six fractional digits (microseconds) and a literal trailing Z. The pattern
            // would read all six as milliseconds, so only the first three are kept before parsing.
            // A shape that does not parse ends up as "--".
            SimpleDateFormat serverFormat =
                    new SimpleDateFormat(
                            "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'",
                            Locale.US
                    );

            serverFormat.setTimeZone(
                    TimeZone.getTimeZone("UTC")
            );

            // Example: a value ending in ".123456Z" is rewritten to end in ".123Z" before parsing.
            Date date = serverFormat.parse(serverDate.replaceFirst("(\\.\\d{3})\\d{3}Z$", "$1Z"));

            if (date == null) return "--";

            // Both calendars use the device's default time zone, so Today and Tomorrow are judged
            // by the local date, not the UTC date.
            Calendar today = Calendar.getInstance();
            Calendar match = Calendar.getInstance();
            match.setTime(date);

            SimpleDateFormat timeFormat =
                    new SimpleDateFormat(
                            "hh:mm a",
                            Locale.getDefault()
                    );

            if (today.get(Calendar.YEAR) == match.get(Calendar.YEAR)
                    && today.get(Calendar.DAY_OF_YEAR) == match.get(Calendar.DAY_OF_YEAR)) {

                return "Today • " + timeFormat.format(date);
            }

            // Adding a day through Calendar rolls over month and year, so on the last day of a
            // year a match on the first day of the next year still counts as Tomorrow.
            today.add(Calendar.DAY_OF_YEAR, 1);

            if (today.get(Calendar.YEAR) == match.get(Calendar.YEAR)
                    && today.get(Calendar.DAY_OF_YEAR) == match.get(Calendar.DAY_OF_YEAR)) {

                return "Tomorrow • " + timeFormat.format(date);
            }

            // Any other date, including past ones, shows the day, short month and 12-hour time.
            SimpleDateFormat fullFormat =
                    new SimpleDateFormat(
                            "dd MMM • hh:mm a",
                            Locale.getDefault()
                    );

            return fullFormat.format(date);

        } catch (Exception e) {

            // Any parse or format failure is logged and shown as "--" instead of propagating into
            // the bind.
            Log.e("MATCH_TIME", "Failed to format match time: " + serverDate, e);
            return "--";
        }
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * onAccept comes from the action button and only fires while it is enabled. onItemClick comes
     * from a row tap, before the adapter opens the joining screen itself.
     */
    public interface OnChallengeClickListener {
        void onAccept(EsportChallengeModel model);
        void onItemClick(EsportChallengeModel model);
    }
}
