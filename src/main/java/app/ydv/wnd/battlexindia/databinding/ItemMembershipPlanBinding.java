/*
 * Binds the views of the item_membership_plan layout to typed fields and requires that layout's
 * root to be a CardView. Both inflate overloads end in bind. bind looks up fourteen child views by
 * id under the root and throws naming the first one missing. Only then does it cast the root to
 * CardView and call the private constructor, so every instance holds all fourteen views plus the
 * root, none of them null.
 */
package app.ydv.wnd.battlexindia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ydv.wnd.battlexindia.R;

import com.google.android.material.button.MaterialButton;

public final class ItemMembershipPlanBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as CardView, narrowing the View return type declared by the
   * ViewBinding interface.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView benefitCount;

  @NonNull
  public final TextView benefitOne;

  @NonNull
  public final TextView benefitTwo;

  @NonNull
  public final TextView bonusMultiplier;

  @NonNull
  public final MaterialButton btnViewBenefit;

  @NonNull
  public final Button buyNowBtn;

  @NonNull
  public final TextView freeMatches;

  @NonNull
  public final TextView planBadge;

  @NonNull
  public final TextView planName;

  @NonNull
  public final TextView planPrice;

  @NonNull
  public final TextView planValidity;

  @NonNull
  public final TextView premiumAccess;

  @NonNull
  public final TextView priceSuffix;

  @NonNull
  public final TextView purchaseBonus;

  /**
   * Private, so bind is the only way to build one and every argument has passed its null check.
   */
  private ItemMembershipPlanBinding(@NonNull CardView rootView, @NonNull TextView benefitCount,
      @NonNull TextView benefitOne, @NonNull TextView benefitTwo,
      @NonNull TextView bonusMultiplier, @NonNull MaterialButton btnViewBenefit,
      @NonNull Button buyNowBtn, @NonNull TextView freeMatches, @NonNull TextView planBadge,
      @NonNull TextView planName, @NonNull TextView planPrice, @NonNull TextView planValidity,
      @NonNull TextView premiumAccess, @NonNull TextView priceSuffix,
      @NonNull TextView purchaseBonus) {
    this.rootView = rootView;
    this.benefitCount = benefitCount;
    this.benefitOne = benefitOne;
    this.benefitTwo = benefitTwo;
    this.bonusMultiplier = bonusMultiplier;
    this.btnViewBenefit = btnViewBenefit;
    this.buyNowBtn = buyNowBtn;
    this.freeMatches = freeMatches;
    this.planBadge = planBadge;
    this.planName = planName;
    this.planPrice = planPrice;
    this.planValidity = planValidity;
    this.premiumAccess = premiumAccess;
    this.priceSuffix = priceSuffix;
    this.purchaseBonus = purchaseBonus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMembershipPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and never attaches, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMembershipPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the card itself rather than
    // the parent, which is the view bind must receive; a given parent still supplies layout
    // params.
    View root = inflater.inflate(R.layout.item_membership_plan, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first of the fourteen ids with no view under rootView,
   * and ClassCastException if rootView is not a CardView.
   */
  @NonNull
  public static ItemMembershipPlanBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.benefitCount;
      TextView benefitCount = ViewBindings.findChildViewById(rootView, id);
      if (benefitCount == null) {
        break missingId;
      }

      id = R.id.benefitOne;
      TextView benefitOne = ViewBindings.findChildViewById(rootView, id);
      if (benefitOne == null) {
        break missingId;
      }

      id = R.id.benefitTwo;
      TextView benefitTwo = ViewBindings.findChildViewById(rootView, id);
      if (benefitTwo == null) {
        break missingId;
      }

      id = R.id.bonusMultiplier;
      TextView bonusMultiplier = ViewBindings.findChildViewById(rootView, id);
      if (bonusMultiplier == null) {
        break missingId;
      }

      id = R.id.btnViewBenefit;
      // findChildViewById is generic, so a view under this id that is not a MaterialButton fails
      // with ClassCastException at this assignment rather than returning null; the same holds for
      // each lookup against its declared type.
      MaterialButton btnViewBenefit = ViewBindings.findChildViewById(rootView, id);
      if (btnViewBenefit == null) {
        break missingId;
      }

      id = R.id.buyNowBtn;
      Button buyNowBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyNowBtn == null) {
        break missingId;
      }

      id = R.id.freeMatches;
      TextView freeMatches = ViewBindings.findChildViewById(rootView, id);
      if (freeMatches == null) {
        break missingId;
      }

      id = R.id.planBadge;
      TextView planBadge = ViewBindings.findChildViewById(rootView, id);
      if (planBadge == null) {
        break missingId;
      }

      id = R.id.planName;
      TextView planName = ViewBindings.findChildViewById(rootView, id);
      if (planName == null) {
        break missingId;
      }

      id = R.id.planPrice;
      TextView planPrice = ViewBindings.findChildViewById(rootView, id);
      if (planPrice == null) {
        break missingId;
      }

      id = R.id.planValidity;
      TextView planValidity = ViewBindings.findChildViewById(rootView, id);
      if (planValidity == null) {
        break missingId;
      }

      id = R.id.premiumAccess;
      TextView premiumAccess = ViewBindings.findChildViewById(rootView, id);
      if (premiumAccess == null) {
        break missingId;
      }

      id = R.id.priceSuffix;
      TextView priceSuffix = ViewBindings.findChildViewById(rootView, id);
      if (priceSuffix == null) {
        break missingId;
      }

      id = R.id.purchaseBonus;
      TextView purchaseBonus = ViewBindings.findChildViewById(rootView, id);
      if (purchaseBonus == null) {
        break missingId;
      }

      // The root is cast only after all fourteen lookups pass, so a missing child is reported
      // before a wrong root type.
      return new ItemMembershipPlanBinding((CardView) rootView, benefitCount, benefitOne,
          benefitTwo, bonusMultiplier, btnViewBenefit, buyNowBtn, freeMatches, planBadge, planName,
          planPrice, planValidity, premiumAccess, priceSuffix, purchaseBonus);
    }
    // id holds the id that failed. For example, if benefitCount, the first lookup, is missing, id
    // is still R.id.benefitCount, no other view is searched for, and the message ends with that
    // entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
