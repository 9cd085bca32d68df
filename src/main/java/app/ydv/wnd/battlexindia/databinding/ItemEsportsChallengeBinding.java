/*
 * Wraps an inflated item_esports_challenge layout: a LinearLayout root holding twelve required
 * children, namely one Button, two ImageViews and nine TextViews. inflate creates the tree and
 * hands it to bind. bind looks up each child by id in a fixed alphabetical order and fails on the
 * first one that is absent. The private constructor only stores the views bind found, so once an
 * instance exists, every public field is set and final.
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

/**
 * Holds the views of R.layout.item_esports_challenge.
 */
public final class ItemEsportsChallengeBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which the ViewBinding interface requires and
   * which returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button acceptBtn;

  @NonNull
  public final TextView entryFee;

  @NonNull
  public final ImageView firstUserIcon;

  @NonNull
  public final TextView firstUserName;

  @NonNull
  public final TextView ludoUsername;

  @NonNull
  public final TextView prizePool;

  @NonNull
  public final ImageView secondtUserIcon;

  @NonNull
  public final TextView secondtUserName;

  @NonNull
  public final TextView txtGame;

  @NonNull
  public final TextView txtMatchStart;

  @NonNull
  public final TextView txtType;

  @NonNull
  public final TextView txtWaiting;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * no checks are repeated here.
   */
  private ItemEsportsChallengeBinding(@NonNull LinearLayout rootView, @NonNull Button acceptBtn,
      @NonNull TextView entryFee, @NonNull ImageView firstUserIcon, @NonNull TextView firstUserName,
      @NonNull TextView ludoUsername, @NonNull TextView prizePool,
      @NonNull ImageView secondtUserIcon, @NonNull TextView secondtUserName,
      @NonNull TextView txtGame, @NonNull TextView txtMatchStart, @NonNull TextView txtType,
      @NonNull TextView txtWaiting) {
    this.rootView = rootView;
    this.acceptBtn = acceptBtn;
    this.entryFee = entryFee;
    this.firstUserIcon = firstUserIcon;
    this.firstUserName = firstUserName;
    this.ludoUsername = ludoUsername;
    this.prizePool = prizePool;
    this.secondtUserIcon = secondtUserIcon;
    this.secondtUserName = secondtUserName;
    this.txtGame = txtGame;
    this.txtMatchStart = txtMatchStart;
    this.txtType = txtType;
    this.txtWaiting = txtWaiting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEsportsChallengeBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree. With a null parent, the layout_ attributes on the XML root have no
    // parent to apply to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEsportsChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_esports_challenge, parent, false);
    // Adding the view after inflating, instead of passing true to inflate, keeps root as the item
    // view itself, because LayoutInflater.inflate with attach set to true returns the parent
    // instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEsportsChallengeBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // The id variable is updated before each lookup, so a break leaves it holding the failed id.
      // For example, if acceptBtn is found but entryFee is not, the block exits with id equal to
      // R.id.entryFee, and the error names entryFee.
      id = R.id.acceptBtn;
      Button acceptBtn = ViewBindings.findChildViewById(rootView, id);
      if (acceptBtn == null) {
        break missingId;
      }

      id = R.id.entryFee;
      TextView entryFee = ViewBindings.findChildViewById(rootView, id);
      if (entryFee == null) {
        break missingId;
      }

      id = R.id.firstUserIcon;
      ImageView firstUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstUserIcon == null) {
        break missingId;
      }

      id = R.id.firstUserName;
      TextView firstUserName = ViewBindings.findChildViewById(rootView, id);
      if (firstUserName == null) {
        break missingId;
      }

      id = R.id.ludoUsername;
      TextView ludoUsername = ViewBindings.findChildViewById(rootView, id);
      if (ludoUsername == null) {
        break missingId;
      }

      id = R.id.prizePool;
      TextView prizePool = ViewBindings.findChildViewById(rootView, id);
      if (prizePool == null) {
        break missingId;
      }

      id = R.id.secondtUserIcon;
      ImageView secondtUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondtUserIcon == null) {
        break missingId;
      }

      id = R.id.secondtUserName;
      TextView secondtUserName = ViewBindings.findChildViewById(rootView, id);
      if (secondtUserName == null) {
        break missingId;
      }

      id = R.id.txtGame;
      TextView txtGame = ViewBindings.findChildViewById(rootView, id);
      if (txtGame == null) {
        break missingId;
      }

      id = R.id.txtMatchStart;
      TextView txtMatchStart = ViewBindings.findChildViewById(rootView, id);
      if (txtMatchStart == null) {
        break missingId;
      }

      id = R.id.txtType;
      TextView txtType = ViewBindings.findChildViewById(rootView, id);
      if (txtType == null) {
        break missingId;
      }

      id = R.id.txtWaiting;
      TextView txtWaiting = ViewBindings.findChildViewById(rootView, id);
      if (txtWaiting == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the cast requires the view passed to bind
      // to be a LinearLayout, or ClassCastException is thrown.
      return new ItemEsportsChallengeBinding((LinearLayout) rootView, acceptBtn, entryFee,
          firstUserIcon, firstUserName, ludoUsername, prizePool, secondtUserIcon, secondtUserName,
          txtGame, txtMatchStart, txtType, txtWaiting);
    }
    // getResourceName turns the numeric id into its full name, such as
    // app.ydv.wnd.battlexindia:id/entryFee, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing here catches this, so it reaches whoever called bind or inflate. Throwing, rather
    // than returning null, keeps their @NonNull result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
