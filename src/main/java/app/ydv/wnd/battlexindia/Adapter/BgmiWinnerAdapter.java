/*
 * Shows a ranked list of winners in a RecyclerView. The constructor sorts the caller's list in
 * place by numeric prize, highest first, so list position doubles as rank and position 0 becomes
 * the gold "#1" row. Each bind fills in the name, prize and kills and styles the rank label. It
 * also picks the row background from the player status, shows a tappable admin-note badge when the
 * note has text, and adds a press-scale animation. The list is read live by index, so later
 * changes need a notify call from its owner, and they are not re-sorted.
 */
package app.ydv.wnd.battlexindia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ydv.wnd.battlexindia.R;
import app.ydv.wnd.battlexindia.databinding.WinnerLayoutBinding;
import app.ydv.wnd.battlexindia.model.Winner_Model;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BgmiWinnerAdapter extends RecyclerView.Adapter<BgmiWinnerAdapter.holder> {

    /**
     * This is the same list object the caller passed in; the constructor reorders it, so the
     * caller sees the sorted order too.
     */
    ArrayList<Winner_Model> mlist;
    Context mContext;

    public BgmiWinnerAdapter(ArrayList<Winner_Model> mlist, Context mContext) {
        this.mlist = mlist;
        this.mContext = mContext;

        // ✅ Sort descending by prize (highest first)
        Collections.sort(mlist, new Comparator<Winner_Model>() {
            @Override
            public int compare(Winner_Model w1, Winner_Model w2) {
                // Prizes may have a decimal part, such as "50.5"; a prize that is no number, such
                // as "", counts as 0 and sorts last.
                double prize1 = prizeValue(w1.getPrize());
                double prize2 = prizeValue(w2.getPrize());
                // Arguments are reversed for descending order, so 500 sorts before 100.
                return Double.compare(prize2, prize1); // descending
            }
        });
    }

    /**
     * Turns a prize string into a number for sorting. Null and unparseable text both become 0, and
     * parseDouble accepts surrounding whitespace, so " 250 " sorts as 250.
     */
    private static double prizeValue(String prize) {
        try {
            return Double.parseDouble(prize);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
    @NonNull
    @Override
    public holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.winner_layout, parent, false);
        return new holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull holder holder, int position) {
        Winner_Model model = mlist.get(position);

        holder.binding.winnerName.setText(model.getUsername());
        holder.binding.winnerPrize.setText("₹" + model.getPrize());
        holder.binding.winnerKills.setText("🎯 " + model.getKill() + " Kills");

        // Position labels
        holder.binding.winnerNo.setText("#" + (position + 1));
        // Rank comes from position, not from data. Collections.sort is stable, so two equal prizes
        // keep their original relative order and get consecutive ranks.
        switch (position) {
            case 0:
                holder.binding.winnerNo.setText("🥇 #1");
                // Colours are ARGB ints with alpha FF, so they are fully opaque. Every branch sets
                // a colour, so a recycled row never keeps the previous row's colour.
                holder.binding.winnerNo.setTextColor(0xFFE6A700);
                break;
            case 1:
                holder.binding.winnerNo.setText("🥈 #2");
                holder.binding.winnerNo.setTextColor(0xFF9E9E9E);
                break;
            case 2:
                holder.binding.winnerNo.setText("🥉 #3");
                holder.binding.winnerNo.setTextColor(0xFFC67C2A);
                break;
            default:
                holder.binding.winnerNo.setText("#" + (position + 1));
                holder.binding.winnerNo.setTextColor(0xFF222222);
                break;
        }

        // ✅ Dynamic row background based on player status
        switch (model.getPlayerStatus()) {
            case "Winner":
                holder.binding.rootLayout.setBackgroundResource(R.drawable.bg_winner_top);
                break;
            default:
                holder.binding.rootLayout.setBackgroundResource(R.drawable.bg_winner_normal);
                break;
        }

        // ✅ Show note tooltip if exists
        if (model.getNote() != null && !model.getNote().trim().isEmpty()) {
            holder.binding.noteLayout.setVisibility(View.VISIBLE);
            holder.binding.noteLayout.setOnClickListener(v -> {
                new MaterialAlertDialogBuilder(mContext)
                        .setTitle("Admin Note")
                        .setMessage(model.getNote())
                        .setPositiveButton("OK", null)
                        .show();
            });
        } else {
            // This branch matters because rows are recycled; without it, a row that once showed a
            // note would keep showing the badge.
            holder.binding.noteLayout.setVisibility(View.GONE);
        }

        // ✅ Gentle press scale animation
        holder.itemView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.animate().scaleX(0.98f).scaleY(0.98f).setDuration(80).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.animate().scaleX(1f).scaleY(1f).setDuration(80).start();
                    break;
            }
            return false; // let click still work
        });
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    /**
     * Inner class whose binding is attached once to the inflated view and reused across binds.
     */
    public class holder extends RecyclerView.ViewHolder {
        WinnerLayoutBinding binding;

        public holder(@NonNull View itemView) {
            super(itemView);
            binding = WinnerLayoutBinding.bind(itemView);
        }
    }
}
