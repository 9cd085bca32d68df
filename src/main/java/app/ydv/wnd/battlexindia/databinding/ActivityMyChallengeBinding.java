/*
 * Binds the activity_my_challenge layout: seventeen required children under a LinearLayout root.
 * These are seven TextViews, five Buttons, three ImageViews, a LinearLayout and a CardView.
 * inflate builds the view tree and passes it to bind, which finds each child by id in field order
 * and calls the private constructor only when all seventeen were found. Every public field is
 * therefore non-null for the life of the binding, and any missing child makes bind throw instead.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ydv.wnd.battlexindia.R;

/**
 * Holds the views of R.layout.activity_my_challenge.
 */
public final class ActivityMyChallengeBinding implements ViewBinding {
  /**
   * The root passed to bind, typed LinearLayout for getRoot; it is not among the seventeen
   * looked-up children.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * backArrow is typed TextView, so the view with this id must be a TextView or subclass, or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final TextView backArrow;

  @NonNull
  public final LinearLayout buttonGroup;

  @NonNull
  public final CardView cardView44;

  @NonNull
  public final TextView entryFee;

  @NonNull
  public final Button errorBtn;

  @NonNull
  public final ImageView firstUserIcon;

  @NonNull
  public final TextView firstUserName;

  @NonNull
  public final ImageView imageView17;

  @NonNull
  public final Button lostBtn;

  @NonNull
  public final TextView ludoUsername;

  @NonNull
  public final TextView prizePool;

  @NonNull
  public final TextView roomCode;

  /**
   * Field names mirror the layout ids exactly as spelled, so renaming an id in the layout means
   * renaming the lookup here too.
   */
  @NonNull
  public final ImageView secondtUserIcon;

  @NonNull
  public final TextView secondtUserName;

  /**
   * All five Button fields (errorBtn, lostBtn, statusBtn, updateRoomBtn, winBtn) are required;
   * removing any from the layout breaks bind for the whole screen.
   */
  @NonNull
  public final Button statusBtn;

  @NonNull
  public final Button updateRoomBtn;

  @NonNull
  public final Button winBtn;

  /**
   * Private: instances come only from bind, which guarantees each argument was found; the
   * arguments follow the same order as the lookups.
   */
  private ActivityMyChallengeBinding(@NonNull LinearLayout rootView, @NonNull TextView backArrow,
      @NonNull LinearLayout buttonGroup, @NonNull CardView cardView44, @NonNull TextView entryFee,
      @NonNull Button errorBtn, @NonNull ImageView firstUserIcon, @NonNull TextView firstUserName,
      @NonNull ImageView imageView17, @NonNull Button lostBtn, @NonNull TextView ludoUsername,
      @NonNull TextView prizePool, @NonNull TextView roomCode, @NonNull ImageView secondtUserIcon,
      @NonNull TextView secondtUserName, @NonNull Button statusBtn, @NonNull Button updateRoomBtn,
      @NonNull Button winBtn) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.buttonGroup = buttonGroup;
    this.cardView44 = cardView44;
    this.entryFee = entryFee;
    this.errorBtn = errorBtn;
    this.firstUserIcon = firstUserIcon;
    this.firstUserName = firstUserName;
    this.imageView17 = imageView17;
    this.lostBtn = lostBtn;
    this.ludoUsername = ludoUsername;
    this.prizePool = prizePool;
    this.roomCode = roomCode;
    this.secondtUserIcon = secondtUserIcon;
    this.secondtUserName = secondtUserName;
    this.statusBtn = statusBtn;
    this.updateRoomBtn = updateRoomBtn;
    this.winBtn = winBtn;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower LinearLayout return type, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyChallengeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): a detached root with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout's root. attachToParent then
    // triggers addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_my_challenge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyChallengeBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Lookups stop at the first null. With errorBtn and winBtn both missing, the block exits
      // after five lookups at errorBtn, and the other twelve are never searched.
      id = R.id.backArrow;
      TextView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.buttonGroup;
      LinearLayout buttonGroup = ViewBindings.findChildViewById(rootView, id);
      if (buttonGroup == null) {
        break missingId;
      }

      id = R.id.cardView44;
      CardView cardView44 = ViewBindings.findChildViewById(rootView, id);
      if (cardView44 == null) {
        break missingId;
      }

      id = R.id.entryFee;
      TextView entryFee = ViewBindings.findChildViewById(rootView, id);
      if (entryFee == null) {
        break missingId;
      }

      id = R.id.errorBtn;
      Button errorBtn = ViewBindings.findChildViewById(rootView, id);
      if (errorBtn == null) {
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

      id = R.id.imageView17;
      ImageView imageView17 = ViewBindings.findChildViewById(rootView, id);
      if (imageView17 == null) {
        break missingId;
      }

      id = R.id.lostBtn;
      Button lostBtn = ViewBindings.findChildViewById(rootView, id);
      if (lostBtn == null) {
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

      id = R.id.roomCode;
      TextView roomCode = ViewBindings.findChildViewById(rootView, id);
      if (roomCode == null) {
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

      id = R.id.statusBtn;
      Button statusBtn = ViewBindings.findChildViewById(rootView, id);
      if (statusBtn == null) {
        break missingId;
      }

      id = R.id.updateRoomBtn;
      Button updateRoomBtn = ViewBindings.findChildViewById(rootView, id);
      if (updateRoomBtn == null) {
        break missingId;
      }

      id = R.id.winBtn;
      Button winBtn = ViewBindings.findChildViewById(rootView, id);
      if (winBtn == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityMyChallengeBinding((LinearLayout) rootView, backArrow, buttonGroup,
          cardView44, entryFee, errorBtn, firstUserIcon, firstUserName, imageView17, lostBtn,
          ludoUsername, prizePool, roomCode, secondtUserIcon, secondtUserName, statusBtn,
          updateRoomBtn, winBtn);
    }
    // id holds the failed lookup; getResourceName renders it as package:type/entry for the
    // message, ending in id/errorBtn for the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
