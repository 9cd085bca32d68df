/*
 * Binds the views of the item_lotteryresult layout to typed fields so callers can reach them
 * without their own id lookups. Both inflate overloads end in bind. bind looks up ten child views
 * by id under the root and throws naming the first one missing. Only after all ten are found does
 * it call the private constructor, so every instance holds all ten views plus the root. The root
 * must be a ConstraintLayout, since bind casts it to that type.
 */
package app.ydv.wnd.battlexindia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ydv.wnd.battlexindia.R;

public final class ItemLotteryresultBinding implements ViewBinding {
  /**
   * Returned by getRoot; each public field below is a view that bind found under it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView atTxt;

  @NonNull
  public final CardView cardView8;

  @NonNull
  public final TextView dateTxt;

  @NonNull
  public final ImageView imageView26;

  @NonNull
  public final TextView lotteryName;

  @NonNull
  public final TextView playerWonTxt;

  @NonNull
  public final TextView prizeWonTxt;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView wonByTxt;

  /**
   * Private so that only bind builds an instance, and only after every argument has passed its
   * null check.
   */
  private ItemLotteryresultBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appIcon,
      @NonNull TextView atTxt, @NonNull CardView cardView8, @NonNull TextView dateTxt,
      @NonNull ImageView imageView26, @NonNull TextView lotteryName,
      @NonNull TextView playerWonTxt, @NonNull TextView prizeWonTxt, @NonNull TextView textView4,
      @NonNull TextView wonByTxt) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.atTxt = atTxt;
    this.cardView8 = cardView8;
    this.dateTxt = dateTxt;
    this.imageView26 = imageView26;
    this.lotteryName = lotteryName;
    this.playerWonTxt = playerWonTxt;
    this.prizeWonTxt = prizeWonTxt;
    this.textView4 = textView4;
    this.wonByTxt = wonByTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLotteryresultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLotteryresultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so inflate returns the item root
    // rather than the parent and bind binds the right view; a given parent still supplies layout
    // params.
    View root = inflater.inflate(R.layout.item_lotteryresult, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException if any of the ten ids has no view under rootView, and
   * ClassCastException if rootView is not a ConstraintLayout.
   */
  @NonNull
  public static ItemLotteryresultBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.appIcon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.atTxt;
      TextView atTxt = ViewBindings.findChildViewById(rootView, id);
      if (atTxt == null) {
        break missingId;
      }

      id = R.id.cardView8;
      CardView cardView8 = ViewBindings.findChildViewById(rootView, id);
      if (cardView8 == null) {
        break missingId;
      }

      id = R.id.dateTxt;
      TextView dateTxt = ViewBindings.findChildViewById(rootView, id);
      if (dateTxt == null) {
        break missingId;
      }

      id = R.id.imageView26;
      ImageView imageView26 = ViewBindings.findChildViewById(rootView, id);
      if (imageView26 == null) {
        break missingId;
      }

      id = R.id.lotteryName;
      TextView lotteryName = ViewBindings.findChildViewById(rootView, id);
      if (lotteryName == null) {
        break missingId;
      }

      id = R.id.playerWonTxt;
      TextView playerWonTxt = ViewBindings.findChildViewById(rootView, id);
      if (playerWonTxt == null) {
        break missingId;
      }

      id = R.id.prizeWonTxt;
      TextView prizeWonTxt = ViewBindings.findChildViewById(rootView, id);
      if (prizeWonTxt == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.wonByTxt;
      TextView wonByTxt = ViewBindings.findChildViewById(rootView, id);
      if (wonByTxt == null) {
        break missingId;
      }

      return new ItemLotteryresultBinding((ConstraintLayout) rootView, appIcon, atTxt, cardView8,
          dateTxt, imageView26, lotteryName, playerWonTxt, prizeWonTxt, textView4, wonByTxt);
    }
    // id still holds the id whose lookup failed. For example, if appIcon is found but atTxt is
    // not, the message ends with the atTxt entry in the package:type/entry form that
    // getResourceName gives.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
