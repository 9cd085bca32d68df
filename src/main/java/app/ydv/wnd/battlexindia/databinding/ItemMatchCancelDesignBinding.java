/*
 * Binds the views of the item_match_cancel_design layout to typed fields. Both inflate overloads
 * end in bind. bind looks up nineteen child views by id under the root and throws with the name of
 * the first one missing before the private constructor stores them. One field,
 * matchCancelConstraint, is not looked up; it is the root itself, so it and getRoot return the
 * same ConstraintLayout. The layout's root must therefore be a ConstraintLayout, since bind casts
 * it twice.
 */
package app.ydv.wnd.battlexindia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ydv.wnd.battlexindia.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ItemMatchCancelDesignBinding implements ViewBinding {
  /**
   * Same object as matchCancelConstraint; both come from casting the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cancelImgScreenshot;

  @NonNull
  public final TextView cancelSubtitle;

  @NonNull
  public final Button chooseImgCancel;

  /**
   * Typed only as View, so widget-specific calls on it need a cast by the caller.
   */
  @NonNull
  public final View headerAccent;

  @NonNull
  public final CardView infoCard;

  /**
   * Not a child: bind fills it from the root view, so anything done through it acts on the whole
   * item.
   */
  @NonNull
  public final ConstraintLayout matchCancelConstraint;

  @NonNull
  public final CardView previewCard;

  @NonNull
  public final Button roomBtn;

  /**
   * Found by its own id, separately from textInputLayout, and bind requires both ids to resolve.
   */
  @NonNull
  public final TextInputEditText roomCodeEdt;

  @NonNull
  public final TextView textImgCan;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final CardView uploadCard;

  /**
   * Private, so bind is the only way to build one and every argument has passed its null check;
   * rootView and matchCancelConstraint receive the same object.
   */
  private ItemMatchCancelDesignBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cancelImgScreenshot, @NonNull TextView cancelSubtitle,
      @NonNull Button chooseImgCancel, @NonNull View headerAccent, @NonNull CardView infoCard,
      @NonNull ConstraintLayout matchCancelConstraint, @NonNull CardView previewCard,
      @NonNull Button roomBtn, @NonNull TextInputEditText roomCodeEdt, @NonNull TextView textImgCan,
      @NonNull TextInputLayout textInputLayout, @NonNull TextView textView1,
      @NonNull TextView textView10, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView textView5, @NonNull TextView textView7, @NonNull TextView textView8,
      @NonNull TextView textView9, @NonNull CardView uploadCard) {
    this.rootView = rootView;
    this.cancelImgScreenshot = cancelImgScreenshot;
    this.cancelSubtitle = cancelSubtitle;
    this.chooseImgCancel = chooseImgCancel;
    this.headerAccent = headerAccent;
    this.infoCard = infoCard;
    this.matchCancelConstraint = matchCancelConstraint;
    this.previewCard = previewCard;
    this.roomBtn = roomBtn;
    this.roomCodeEdt = roomCodeEdt;
    this.textImgCan = textImgCan;
    this.textInputLayout = textInputLayout;
    this.textView1 = textView1;
    this.textView10 = textView10;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView5 = textView5;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.uploadCard = uploadCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMatchCancelDesignBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and never attaches, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMatchCancelDesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the item root and not the
    // parent, which bind must receive; a given parent still supplies layout params.
    View root = inflater.inflate(R.layout.item_match_cancel_design, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first of the nineteen ids with no view under rootView,
   * and ClassCastException if rootView is not a ConstraintLayout.
   */
  @NonNull
  public static ItemMatchCancelDesignBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.cancelImgScreenshot;
      ImageView cancelImgScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (cancelImgScreenshot == null) {
        break missingId;
      }

      id = R.id.cancelSubtitle;
      TextView cancelSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (cancelSubtitle == null) {
        break missingId;
      }

      id = R.id.chooseImgCancel;
      Button chooseImgCancel = ViewBindings.findChildViewById(rootView, id);
      if (chooseImgCancel == null) {
        break missingId;
      }

      id = R.id.headerAccent;
      View headerAccent = ViewBindings.findChildViewById(rootView, id);
      if (headerAccent == null) {
        break missingId;
      }

      id = R.id.infoCard;
      CardView infoCard = ViewBindings.findChildViewById(rootView, id);
      if (infoCard == null) {
        break missingId;
      }

      // Taken from the root without a lookup and without updating id, so a root of another type
      // throws ClassCastException here instead of reaching the missing-id message.
      ConstraintLayout matchCancelConstraint = (ConstraintLayout) rootView;

      id = R.id.previewCard;
      CardView previewCard = ViewBindings.findChildViewById(rootView, id);
      if (previewCard == null) {
        break missingId;
      }

      id = R.id.roomBtn;
      Button roomBtn = ViewBindings.findChildViewById(rootView, id);
      if (roomBtn == null) {
        break missingId;
      }

      id = R.id.roomCodeEdt;
      TextInputEditText roomCodeEdt = ViewBindings.findChildViewById(rootView, id);
      if (roomCodeEdt == null) {
        break missingId;
      }

      id = R.id.textImgCan;
      TextView textImgCan = ViewBindings.findChildViewById(rootView, id);
      if (textImgCan == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.uploadCard;
      CardView uploadCard = ViewBindings.findChildViewById(rootView, id);
      if (uploadCard == null) {
        break missingId;
      }

      // Casts rootView again for the root field, giving the same object already held in
      // matchCancelConstraint.
      return new ItemMatchCancelDesignBinding((ConstraintLayout) rootView, cancelImgScreenshot,
          cancelSubtitle, chooseImgCancel, headerAccent, infoCard, matchCancelConstraint,
          previewCard, roomBtn, roomCodeEdt, textImgCan, textInputLayout, textView1, textView10,
          textView2, textView3, textView5, textView7, textView8, textView9, uploadCard);
    }
    // id holds the id that failed. For example, if the first eighteen lookups succeed and
    // uploadCard is missing, id is R.id.uploadCard and the message ends with that entry's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
