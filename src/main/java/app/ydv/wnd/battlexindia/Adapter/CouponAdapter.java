/*
 * Lists coupons with apply, copy and expand-terms actions. Rows are identified by coupon id:
 * stable ids are on, the applied coupon is tracked as selectedCouponId, and expand state is kept
 * per id, so both survive recycling and reordering. A full bind sets the text, chip, button state
 * and click handlers. A selection change repaints only the old and new rows through an integer
 * payload, handled by the three-argument onBindViewHolder. selectAndPinTop moves a coupon to
 * position 0 before marking it applied.
 */
package app.ydv.wnd.battlexindia.Adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ydv.wnd.battlexindia.R;
import app.ydv.wnd.battlexindia.databinding.ItemCouponBinding;
import app.ydv.wnd.battlexindia.model.CouponModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponAdapter extends
        RecyclerView.Adapter<CouponAdapter.Holder> {
    static class Holder extends RecyclerView.ViewHolder {

        ItemCouponBinding binding;

        Holder(@NonNull View itemView) {
            super(itemView);
            binding = ItemCouponBinding.bind(itemView);
        }
    }

    /* =========================
       PAYLOADS
       ========================= */
    private static final int PAYLOAD_APPLY_STATE    = 1;
    private static final int PAYLOAD_EXPANDED_STATE = 2;

    /* =========================
       LISTENER
       ========================= */
    public interface OnApplyClickListener {
        /**
         * position is read when the button is tapped, so after a move it can differ from the
         * bind-time position, and it can be RecyclerView.NO_POSITION if the row is no longer
         * bound.
         */
        void onApply(CouponModel coupon, int position);
    }

    /* =========================
       FIELDS
       ========================= */
    private final Context mContext;
    private final ArrayList<CouponModel> mlist;
    /**
     * -1 means no coupon is applied, and findPositionById treats it as having no row.
     */
    private long selectedCouponId = -1L;
    private OnApplyClickListener listener;

    /**
     * Expanded flag per coupon id, where a missing entry counts as collapsed. It is keyed by id
     * rather than position, so moving a coupon keeps its state.
     */
    private final Map<Long, Boolean> expanded = new HashMap<>();

    /* =========================
       CONSTRUCTOR
       ========================= */
    public CouponAdapter(Context mContext,
                         ArrayList<CouponModel> mlist) {
        this.mContext = mContext;
        this.mlist = mlist;
        // With stable ids, getItemId must give each coupon a distinct id; coupons sharing an id
        // would confuse RecyclerView's item tracking and animations.
        setHasStableIds(true);
    }

    public void setOnApplyClickListener(
            OnApplyClickListener l) {
        this.listener = l;
    }

    @Override
    public long getItemId(int position) {
        return mlist.get(position).id;
    }

    /* =========================
       SELECTED COUPON (UX)
       ========================= */
    public void setSelectedCouponId(long id) {
        // Reselecting the current id returns early, so no rows are repainted.
        if (selectedCouponId == id) return;

        long oldId = selectedCouponId;
        selectedCouponId = id;

        // Both positions are looked up after the field changes, so each rebound row compares
        // against the new id. Example: if coupon 7 at position 3 was applied and coupon 9 at
        // position 0 is chosen, rows 3 and 0 get the payload; row 3 turns to "Apply" and row 0 to
        // "Applied".
        int oldPos = findPositionById(oldId);
        int newPos = findPositionById(id);

        if (oldPos != RecyclerView.NO_POSITION)
            notifyItemChanged(oldPos, PAYLOAD_APPLY_STATE);

        if (newPos != RecyclerView.NO_POSITION)
            notifyItemChanged(newPos, PAYLOAD_APPLY_STATE);
    }

    /**
     * Linear scan returning the first row with the id, or NO_POSITION for -1 or for an id not in
     * the list.
     */
    private int findPositionById(long id) {
        if (id == -1L) return RecyclerView.NO_POSITION;
        for (int i = 0; i < mlist.size(); i++) {
            if (mlist.get(i).id == id) return i;
        }
        return RecyclerView.NO_POSITION;
    }

    /* =========================
       PIN TOP (SMOOTH)
       ========================= */
    public void moveToFirst(int fromPos) {
        // Position 0 is already first and out-of-range positions are ignored, so neither case
        // changes the list or notifies.
        if (fromPos <= 0 || fromPos >= mlist.size()) return;

        CouponModel item = mlist.remove(fromPos);
        mlist.add(0, item);
        // notifyItemMoved animates one row jumping to the top; the rows formerly at 0 to fromPos-1
        // each shift down by one without being rebound.
        notifyItemMoved(fromPos, 0);
    }

    public void selectAndPinTop(long id) {
        // Moving first means the selection step below finds the coupon at its new position 0, so
        // the payload reaches the right row.
        int pos = findPositionById(id);
        if (pos > 0) moveToFirst(pos);
        setSelectedCouponId(id);
    }

    /* =========================
       VIEW HOLDER
       ========================= */
    @NonNull
    @Override
    public Holder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int viewType) {

        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.item_coupon, parent, false);
        return new Holder(v);
    }

    /* =========================
       BIND
       ========================= */
    @Override
    public void onBindViewHolder(
            @NonNull Holder h,
            int position) {

        CouponModel c = mlist.get(position);

        h.binding.tvCouponCode
                .setText(c.name);

        h.binding.tvCouponTitle
                .setText(c.title);

        h.binding.tvCouponDescription
                .setText(c.description);

        h.binding.tvFullDescription
                .setText(c.description);

        bindChip(h, c);
        applyApplyState(
                h,
                c.id == selectedCouponId
        );

        // The flag is read from the map on every bind, so a recycled holder shows this coupon's
        // expand state, not the previous coupon's.
        boolean isExpanded =
                expanded.getOrDefault(c.id, false);

        h.binding.tvFullDescription
                .setVisibility(
                        isExpanded ?
                                View.VISIBLE :
                                View.GONE
                );

        // Handlers are reattached on every bind and capture this row's coupon c; the position is
        // asked for at tap time instead of using the bind-time position.
        h.binding.btnApplyCoupon
                .setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onApply(
                                c,
                                h.getBindingAdapterPosition()
                        );
                    }
                });

        h.binding.tvTerms
                .setOnClickListener(v -> {

                    // Toggles the stored flag for this coupon id and then changes the visibility
                    // directly, without notifying the adapter.
                    boolean now =
                            !expanded.getOrDefault(
                                    c.id,
                                    false
                            );

                    expanded.put(c.id, now);

                    // beginDelayedTransition must run before the visibility change so that
                    // AutoTransition animates the row growing or shrinking.
                    TransitionManager.beginDelayedTransition(
                            h.binding.getRoot(),
                            new AutoTransition()
                    );

                    h.binding.tvFullDescription
                            .setVisibility(
                                    now ?
                                            View.VISIBLE :
                                            View.GONE
                            );
                });

        h.binding.btnCopy
                .setOnClickListener(v -> {

                    copyToClipboard(c.name);

                    h.binding.btnCopy
                            .setImageResource(
                                    R.drawable.ic_check_24
                            );

                    // Switches back to the copy icon after 900 ms; the runnable is posted on the
                    // button, so it runs on the UI thread.
                    h.binding.btnCopy.postDelayed(
                            () ->
                                    h.binding.btnCopy
                                            .setImageResource(
                                                    R.drawable.ic_copy_24
                                            ),
                            900
                    );

                    // The toast appears even if copying failed, because copyToClipboard reports
                    // nothing back to its caller.
                    Toast.makeText(
                            mContext,
                            "Copied: " + c.name,
                            Toast.LENGTH_SHORT
                    ).show();
                });

        // readable UI caps
        h.binding.tvCouponTitle
                .setMaxLines(1);

        h.binding.tvCouponTitle
                .setEllipsize(
                        TextUtils.TruncateAt.END
                );

        h.binding.tvCouponDescription
                .setMaxLines(2);
    }

    /* =========================
       PARTIAL BIND
       ========================= */
    @Override
    public void onBindViewHolder(
            @NonNull Holder h,
            int position,
            @NonNull List<Object> payloads) {

        // An empty payload list means a full rebind was requested, for example by
        // notifyItemChanged without a payload, so the call falls back to the two-argument bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(h, position);
            return;
        }

        CouponModel c = mlist.get(position);

        // RecyclerView can merge several pending payloads into one list, so each is handled in
        // turn; a list holding only unknown payloads leaves the row unchanged.
        for (Object p : payloads) {
            if (!(p instanceof Integer)) continue;

            int payload = (Integer) p;

            if (payload == PAYLOAD_APPLY_STATE) {

                applyApplyState(
                        h,
                        c.id == selectedCouponId
                );

            } else if (payload ==
                    PAYLOAD_EXPANDED_STATE) {

                boolean isExpanded =
                        expanded.getOrDefault(
                                c.id,
                                false
                        );

                h.binding.tvFullDescription
                        .setVisibility(
                                isExpanded ?
                                        View.VISIBLE :
                                        View.GONE
                        );
            }
        }
    }

    /* =========================
       HELPERS
       ========================= */
    private void applyApplyState(
            Holder h,
            boolean isApplied) {

        // setSelected drives any selected-state drawable on the button. In both states the button
        // stays enabled and its tint is cleared, so an applied coupon's button can still be tapped
        // and its background shows untinted.
        h.binding.btnApplyCoupon
                .setSelected(isApplied);

        h.binding.btnApplyCoupon
                .setText(
                        isApplied ?
                                "Applied" :
                                "Apply"
                );

        h.binding.btnApplyCoupon
                .setEnabled(true);

        h.binding.btnApplyCoupon
                .setBackgroundTintList(null);
    }

    private void bindChip(
            Holder h,
            CouponModel model) {

        // Lowercased with the default locale so matching ignores case; a null type becomes empty
        // and falls through to the generic "Offer" chip.
        String type = model.type != null
                ? model.type.toLowerCase()
                : "";

        // "cash" is checked before "bank", so a type containing both, such as "bank cashback", is
        // labelled Cashback.
        if (type.contains("cash")) {

            h.binding.chipOfferTag
                    .setText("Cashback");

            h.binding.chipOfferTag
                    .setChipIconResource(
                            R.drawable.ic_cashback_24
                    );

        } else if (type.contains("bank")) {

            h.binding.chipOfferTag
                    .setText("Bank Offer");

            h.binding.chipOfferTag
                    .setChipIconResource(
                            R.drawable.ic_cashback_24
                    );

        } else {

            h.binding.chipOfferTag
                    .setText("Offer");

            h.binding.chipOfferTag
                    .setChipIconResource(
                            R.drawable.ic_cashback_24
                    );
        }
    }

    /**
     * Any exception from getting the clipboard service or setting the clip is caught and ignored,
     * so a failed copy makes no noise here.
     */
    private void copyToClipboard(String text) {
        try {
            ClipboardManager cm =
                    (ClipboardManager)
                            mContext.getSystemService(
                                    Context.CLIPBOARD_SERVICE
                            );

            cm.setPrimaryClip(
                    ClipData.newPlainText(
                            "Coupon Code",
                            text
                    )
            );

        } catch (Exception ignored) {}
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }
}
