/*
 * Wraps an inflated ludo_challenge_design layout: a LinearLayout root with ten required children,
 * namely two LinearLayouts, one ImageView and seven TextViews. inflate builds the tree and passes
 * it to bind. bind looks up the children by id in alphabetical order and throws on the first one
 * missing. Only then does the private constructor store the root and the found views in final
 * fields.
 */
package app.ydv.wnd.battlexindia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ydv.wnd.battlexindia.R;

/**
 * Holds the views of R.layout.ludo_challenge_design.
 */
public final class LudoChallengeDesignBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a LinearLayout, not a Button, so the view with this id must be a LinearLayout or a
   * subclass; anything else fails with ClassCastException when bind assigns it.
   */
  @NonNull
  public final LinearLayout cancelBtn;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView entryFee;

  @NonNull
  public final TextView ludoUsername;

  @NonNull
  public final TextView prizePool;

  @NonNull
  public final ImageView secondtUserIcon;

  @NonNull
  public final TextView secondtUserName;

  @NonNull
  public final TextView status;

  @NonNull
  public final LinearLayout statusBtn;

  @NonNull
  public final TextView teamtype;

  /**
   * Only bind calls this, after every one of the ten views has been found non-null.
   */
  private LudoChallengeDesignBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cancelBtn, @NonNull TextView cancelText, @NonNull TextView entryFee,
      @NonNull TextView ludoUsername, @NonNull TextView prizePool,
      @NonNull ImageView secondtUserIcon, @NonNull TextView secondtUserName,
      @NonNull TextView status, @NonNull LinearLayout statusBtn, @NonNull TextView teamtype) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.cancelText = cancelText;
    this.entryFee = entryFee;
    this.ludoUsername = ludoUsername;
    this.prizePool = prizePool;
    this.secondtUserIcon = secondtUserIcon;
    this.secondtUserName = secondtUserName;
    this.status = status;
    this.statusBtn = statusBtn;
    this.teamtype = teamtype;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LudoChallengeDesignBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller decides where the returned
    // root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LudoChallengeDesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the manual addView below means a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.ludo_challenge_design, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LudoChallengeDesignBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // cancelBtn is looked up first; if it and cancelText are both missing, the error names
      // cancelBtn, because id is set before each lookup.
      id = R.id.cancelBtn;
      LinearLayout cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.cancelText;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.entryFee;
      TextView entryFee = ViewBindings.findChildViewById(rootView, id);
      if (entryFee == null) {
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

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // Like cancelBtn, statusBtn is fetched as a LinearLayout, so the view with this id must be
      // one or a subclass of it.
      id = R.id.statusBtn;
      LinearLayout statusBtn = ViewBindings.findChildViewById(rootView, id);
      if (statusBtn == null) {
        break missingId;
      }

      id = R.id.teamtype;
      TextView teamtype = ViewBindings.findChildViewById(rootView, id);
      if (teamtype == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the cast requires the view passed to bind to be
      // a LinearLayout.
      return new LudoChallengeDesignBinding((LinearLayout) rootView, cancelBtn, cancelText,
          entryFee, ludoUsername, prizePool, secondtUserIcon, secondtUserName, status, statusBtn,
          teamtype);
    }
    // Builds a readable name such as app.ydv.wnd.battlexindia:id/teamtype from the failed id, for
    // the exception message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
