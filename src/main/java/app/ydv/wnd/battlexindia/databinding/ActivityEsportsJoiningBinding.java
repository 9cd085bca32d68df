/*
 * Binds the activity_esports_joining layout: six text views for challenge id, entry fee, game
 * name, players, prize pool and status, plus winnerRecycler, all under a LinearLayout root.
 * inflate creates the tree and delegates to bind, which finds each child by id in a fixed order
 * and only then calls the private constructor, so every public field is set and non-null. Any
 * absent child makes bind throw rather than return a partial binding.
 */
package app.ydv.wnd.battlexindia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ydv.wnd.battlexindia.R;

/**
 * Holds the views of R.layout.activity_esports_joining.
 */
public final class ActivityEsportsJoiningBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows ViewBinding's return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtChallengeId;

  @NonNull
  public final TextView txtEntryFee;

  @NonNull
  public final TextView txtGameName;

  @NonNull
  public final TextView txtPlayers;

  @NonNull
  public final TextView txtPrizePool;

  @NonNull
  public final TextView txtStatus;

  @NonNull
  public final RecyclerView winnerRecycler;

  private ActivityEsportsJoiningBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtChallengeId, @NonNull TextView txtEntryFee,
      @NonNull TextView txtGameName, @NonNull TextView txtPlayers, @NonNull TextView txtPrizePool,
      @NonNull TextView txtStatus, @NonNull RecyclerView winnerRecycler) {
    this.rootView = rootView;
    this.txtChallengeId = txtChallengeId;
    this.txtEntryFee = txtEntryFee;
    this.txtGameName = txtGameName;
    this.txtPlayers = txtPlayers;
    this.txtPrizePool = txtPrizePool;
    this.txtStatus = txtStatus;
    this.winnerRecycler = winnerRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEsportsJoiningBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent supplies layout parameters and the
    // root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEsportsJoiningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the inflater returns the layout's own root rather than parent. When
    // attachToParent is true, addView then adds the root, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_esports_joining, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEsportsJoiningBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Lookup order decides which id is reported. If txtEntryFee and winnerRecycler are both
      // missing, the block exits at txtEntryFee and winnerRecycler is never searched.
      id = R.id.txtChallengeId;
      TextView txtChallengeId = ViewBindings.findChildViewById(rootView, id);
      if (txtChallengeId == null) {
        break missingId;
      }

      id = R.id.txtEntryFee;
      TextView txtEntryFee = ViewBindings.findChildViewById(rootView, id);
      if (txtEntryFee == null) {
        break missingId;
      }

      id = R.id.txtGameName;
      TextView txtGameName = ViewBindings.findChildViewById(rootView, id);
      if (txtGameName == null) {
        break missingId;
      }

      id = R.id.txtPlayers;
      TextView txtPlayers = ViewBindings.findChildViewById(rootView, id);
      if (txtPlayers == null) {
        break missingId;
      }

      id = R.id.txtPrizePool;
      TextView txtPrizePool = ViewBindings.findChildViewById(rootView, id);
      if (txtPrizePool == null) {
        break missingId;
      }

      id = R.id.txtStatus;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      id = R.id.winnerRecycler;
      RecyclerView winnerRecycler = ViewBindings.findChildViewById(rootView, id);
      if (winnerRecycler == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityEsportsJoiningBinding((LinearLayout) rootView, txtChallengeId, txtEntryFee,
          txtGameName, txtPlayers, txtPrizePool, txtStatus, winnerRecycler);
    }
    // getResourceName turns the int id back into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
