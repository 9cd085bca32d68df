/*
 * Binds the item_coupon layout: one coupon's views under a LinearLayout root. These are an apply
 * Button, a copy ImageButton, a Material Chip and five TextViews for code, description, title,
 * full description and terms. inflate builds the tree and passes it to bind, which looks up all
 * eight children by id and calls the private constructor only if each is found, so no public field
 * is ever null. When a child is missing, bind throws, naming the first absent id in lookup order.
 */
package app.ydv.wnd.battlexindia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ydv.wnd.battlexindia.R;

import com.google.android.material.chip.Chip;

/**
 * Holds the views of R.layout.item_coupon.
 */
public final class ItemCouponBinding implements ViewBinding {
  /**
   * The root given to bind; getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnApplyCoupon;

  @NonNull
  public final ImageButton btnCopy;

  /**
   * Chip is the Material Components class; the view under this id must be a Chip or subclass, or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final Chip chipOfferTag;

  @NonNull
  public final TextView tvCouponCode;

  @NonNull
  public final TextView tvCouponDescription;

  @NonNull
  public final TextView tvCouponTitle;

  @NonNull
  public final TextView tvFullDescription;

  @NonNull
  public final TextView tvTerms;

  private ItemCouponBinding(@NonNull LinearLayout rootView, @NonNull Button btnApplyCoupon,
      @NonNull ImageButton btnCopy, @NonNull Chip chipOfferTag, @NonNull TextView tvCouponCode,
      @NonNull TextView tvCouponDescription, @NonNull TextView tvCouponTitle,
      @NonNull TextView tvFullDescription, @NonNull TextView tvTerms) {
    this.rootView = rootView;
    this.btnApplyCoupon = btnApplyCoupon;
    this.btnCopy = btnCopy;
    this.chipOfferTag = chipOfferTag;
    this.tvCouponCode = tvCouponCode;
    this.tvCouponDescription = tvCouponDescription;
    this.tvCouponTitle = tvCouponTitle;
    this.tvFullDescription = tvFullDescription;
    this.tvTerms = tvTerms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, the root gets parent's layout parameters but is not added, so the
   * holder of the binding decides when it joins parent.
   */
  @NonNull
  public static ItemCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so the inflater returns the row's root rather than parent;
    // with true, addView needs a non-null parent.
    View root = inflater.inflate(R.layout.item_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCouponBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Order matters for errors only: if tvCouponCode and tvTerms are both absent, the block
      // exits at tvCouponCode after four lookups.
      id = R.id.btnApplyCoupon;
      Button btnApplyCoupon = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyCoupon == null) {
        break missingId;
      }

      id = R.id.btnCopy;
      ImageButton btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.chipOfferTag;
      Chip chipOfferTag = ViewBindings.findChildViewById(rootView, id);
      if (chipOfferTag == null) {
        break missingId;
      }

      id = R.id.tvCouponCode;
      TextView tvCouponCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponCode == null) {
        break missingId;
      }

      id = R.id.tvCouponDescription;
      TextView tvCouponDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponDescription == null) {
        break missingId;
      }

      id = R.id.tvCouponTitle;
      TextView tvCouponTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponTitle == null) {
        break missingId;
      }

      id = R.id.tvFullDescription;
      TextView tvFullDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvFullDescription == null) {
        break missingId;
      }

      id = R.id.tvTerms;
      TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemCouponBinding((LinearLayout) rootView, btnApplyCoupon, btnCopy, chipOfferTag,
          tvCouponCode, tvCouponDescription, tvCouponTitle, tvFullDescription, tvTerms);
    }
    // id still names the failed lookup; getResourceName renders it as package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
