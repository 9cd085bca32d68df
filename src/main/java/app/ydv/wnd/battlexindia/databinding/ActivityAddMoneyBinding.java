/*
 * Turns the activity_add_money layout into typed view references. inflate builds the view tree and
 * hands its root to bind. bind finds the amount field, the balance text, the coupon list and the
 * two buttons by id, then passes them with the root to the private constructor. A binding is made
 * only when all five children were found, so its public fields are never null; otherwise bind
 * throws and nothing is returned.
 */
package app.ydv.wnd.battlexindia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ydv.wnd.battlexindia.R;

/**
 * Holds the views of R.layout.activity_add_money.
 */
public final class ActivityAddMoneyBinding implements ViewBinding {
  /**
   * The same object bind was given, narrowed to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText amountEdt;

  @NonNull
  public final TextView balanceTxt;

  @NonNull
  public final RecyclerView couponRecycler;

  @NonNull
  public final Button hostupiBtn;

  @NonNull
  public final Button zapupiBtn;

  private ActivityAddMoneyBinding(@NonNull LinearLayout rootView, @NonNull EditText amountEdt,
      @NonNull TextView balanceTxt, @NonNull RecyclerView couponRecycler,
      @NonNull Button hostupiBtn, @NonNull Button zapupiBtn) {
    this.rootView = rootView;
    this.amountEdt = amountEdt;
    this.balanceTxt = balanceTxt;
    this.couponRecycler = couponRecycler;
    this.hostupiBtn = hostupiBtn;
    this.zapupiBtn = zapupiBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddMoneyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddMoneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can resolve the root's layout parameters against
    // it. Attaching is kept out of the inflater and done by addView below, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_add_money, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddMoneyBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.amountEdt;
      EditText amountEdt = ViewBindings.findChildViewById(rootView, id);
      if (amountEdt == null) {
        break missingId;
      }

      id = R.id.balanceTxt;
      TextView balanceTxt = ViewBindings.findChildViewById(rootView, id);
      if (balanceTxt == null) {
        break missingId;
      }

      id = R.id.couponRecycler;
      RecyclerView couponRecycler = ViewBindings.findChildViewById(rootView, id);
      if (couponRecycler == null) {
        break missingId;
      }

      id = R.id.hostupiBtn;
      Button hostupiBtn = ViewBindings.findChildViewById(rootView, id);
      if (hostupiBtn == null) {
        break missingId;
      }

      id = R.id.zapupiBtn;
      Button zapupiBtn = ViewBindings.findChildViewById(rootView, id);
      if (zapupiBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityAddMoneyBinding((LinearLayout) rootView, amountEdt, balanceTxt,
          couponRecycler, hostupiBtn, zapupiBtn);
    }
    // Reached only by break, so id still holds the failing lookup. For example, with balanceTxt
    // and zapupiBtn both absent, the message names only balanceTxt, in getResourceName's
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
