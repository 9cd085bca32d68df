/*
 * Wraps an inflated item_my_contest layout: a LinearLayout root with fourteen required children,
 * namely a Material Chip, two ImageViews, ten TextViews and one Button. Both inflate overloads end
 * in bind. bind finds each child by id in alphabetical order, stops at the first one absent and
 * throws an error naming it. Only when every child is found does the private constructor store
 * them, so a built instance has every final field non-null.
 */
package app.ydv.wnd.battlexindia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ydv.wnd.battlexindia.R;

import com.google.android.material.chip.Chip;

/**
 * Holds the views of R.layout.item_my_contest.
 */
public final class ItemMyContestBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as the Material Chip, so the lookup's unchecked result is cast to Chip on assignment;
   * a plain view with this id would fail with ClassCastException.
   */
  @NonNull
  public final Chip chipMatchStatus;

  @NonNull
  public final ImageView imgCreator;

  @NonNull
  public final ImageView imgOpponent;

  @NonNull
  public final TextView txtChallengeId;

  @NonNull
  public final TextView txtCreatorName;

  @NonNull
  public final TextView txtEntryFee;

  @NonNull
  public final TextView txtGameName;

  @NonNull
  public final TextView txtHostingType;

  @NonNull
  public final TextView txtMatchDate;

  @NonNull
  public final TextView txtMatchTime;

  @NonNull
  public final TextView txtOpponentName;

  @NonNull
  public final TextView txtPlayers;

  @NonNull
  public final TextView txtPrizePool;

  @NonNull
  public final Button viewDetailsBtn;

  /**
   * Only bind calls this, after checking all fourteen views, so the constructor does no checks of
   * its own.
   */
  private ItemMyContestBinding(@NonNull LinearLayout rootView, @NonNull Chip chipMatchStatus,
      @NonNull ImageView imgCreator, @NonNull ImageView imgOpponent,
      @NonNull TextView txtChallengeId, @NonNull TextView txtCreatorName,
      @NonNull TextView txtEntryFee, @NonNull TextView txtGameName,
      @NonNull TextView txtHostingType, @NonNull TextView txtMatchDate,
      @NonNull TextView txtMatchTime, @NonNull TextView txtOpponentName,
      @NonNull TextView txtPlayers, @NonNull TextView txtPrizePool,
      @NonNull Button viewDetailsBtn) {
    this.rootView = rootView;
    this.chipMatchStatus = chipMatchStatus;
    this.imgCreator = imgCreator;
    this.imgOpponent = imgOpponent;
    this.txtChallengeId = txtChallengeId;
    this.txtCreatorName = txtCreatorName;
    this.txtEntryFee = txtEntryFee;
    this.txtGameName = txtGameName;
    this.txtHostingType = txtHostingType;
    this.txtMatchDate = txtMatchDate;
    this.txtMatchTime = txtMatchTime;
    this.txtOpponentName = txtOpponentName;
    this.txtPlayers = txtPlayers;
    this.txtPrizePool = txtPrizePool;
    this.viewDetailsBtn = viewDetailsBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyContestBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree: with a null parent, the layout_ attributes from the XML root get no
    // parent to apply to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyContestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view by hand below means the method returns the binding of the
    // new item root. With attachToParent true and a null parent, parent.addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_my_contest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyContestBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // The id variable is updated before every lookup so that, on a break, it still holds the id
      // that failed.
      id = R.id.chipMatchStatus;
      Chip chipMatchStatus = ViewBindings.findChildViewById(rootView, id);
      if (chipMatchStatus == null) {
        break missingId;
      }

      id = R.id.imgCreator;
      ImageView imgCreator = ViewBindings.findChildViewById(rootView, id);
      if (imgCreator == null) {
        break missingId;
      }

      id = R.id.imgOpponent;
      ImageView imgOpponent = ViewBindings.findChildViewById(rootView, id);
      if (imgOpponent == null) {
        break missingId;
      }

      id = R.id.txtChallengeId;
      TextView txtChallengeId = ViewBindings.findChildViewById(rootView, id);
      if (txtChallengeId == null) {
        break missingId;
      }

      id = R.id.txtCreatorName;
      TextView txtCreatorName = ViewBindings.findChildViewById(rootView, id);
      if (txtCreatorName == null) {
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

      id = R.id.txtHostingType;
      TextView txtHostingType = ViewBindings.findChildViewById(rootView, id);
      if (txtHostingType == null) {
        break missingId;
      }

      id = R.id.txtMatchDate;
      TextView txtMatchDate = ViewBindings.findChildViewById(rootView, id);
      if (txtMatchDate == null) {
        break missingId;
      }

      id = R.id.txtMatchTime;
      TextView txtMatchTime = ViewBindings.findChildViewById(rootView, id);
      if (txtMatchTime == null) {
        break missingId;
      }

      id = R.id.txtOpponentName;
      TextView txtOpponentName = ViewBindings.findChildViewById(rootView, id);
      if (txtOpponentName == null) {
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

      // viewDetailsBtn is checked last, so a layout missing both it and an earlier view reports
      // the earlier one.
      id = R.id.viewDetailsBtn;
      Button viewDetailsBtn = ViewBindings.findChildViewById(rootView, id);
      if (viewDetailsBtn == null) {
        break missingId;
      }

      // Runs only after all fourteen lookups succeed; the cast requires the view passed to bind to
      // be a LinearLayout, else ClassCastException is thrown.
      return new ItemMyContestBinding((LinearLayout) rootView, chipMatchStatus, imgCreator,
          imgOpponent, txtChallengeId, txtCreatorName, txtEntryFee, txtGameName, txtHostingType,
          txtMatchDate, txtMatchTime, txtOpponentName, txtPlayers, txtPrizePool, viewDetailsBtn);
    }
    // Converts the numeric id into its full resource name, for example
    // app.ydv.wnd.battlexindia:id/txtPlayers, so the error names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise of bind and of both inflate
    // methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
