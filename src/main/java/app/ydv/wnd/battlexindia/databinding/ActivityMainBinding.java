/*
 * Binds the activity_main layout under a FrameLayout root. It has eight required children: two
 * containers (loginLayout and the NestedScrollView homeLayout), two buttons, a phone field and
 * three RecyclerViews. inflate builds the tree and hands it to bind, which looks up all eight by
 * id and builds a binding only if every one is found. Any gap ends bind with an exception naming
 * the first missing id in lookup order.
 */
package app.ydv.wnd.battlexindia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ydv.wnd.battlexindia.R;

/**
 * Holds the views of R.layout.activity_main.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * getRoot returns this FrameLayout, the object bind was given.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button addMoneyBtn;

  @NonNull
  public final RecyclerView contestRecycler;

  @NonNull
  public final RecyclerView gameRecycler;

  /**
   * Typed as NestedScrollView. The lookup is generic, so a different view class under this id
   * surfaces in bind as a ClassCastException, not as a missing-view error.
   */
  @NonNull
  public final NestedScrollView homeLayout;

  @NonNull
  public final Button loginBtn;

  @NonNull
  public final LinearLayout loginLayout;

  @NonNull
  public final RecyclerView ludoRecycler;

  @NonNull
  public final EditText phoneEdt;

  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull Button addMoneyBtn,
      @NonNull RecyclerView contestRecycler, @NonNull RecyclerView gameRecycler,
      @NonNull NestedScrollView homeLayout, @NonNull Button loginBtn,
      @NonNull LinearLayout loginLayout, @NonNull RecyclerView ludoRecycler,
      @NonNull EditText phoneEdt) {
    this.rootView = rootView;
    this.addMoneyBtn = addMoneyBtn;
    this.contestRecycler = contestRecycler;
    this.gameRecycler = gameRecycler;
    this.homeLayout = homeLayout;
    this.loginBtn = loginBtn;
    this.loginLayout = loginLayout;
    this.ludoRecycler = ludoRecycler;
    this.phoneEdt = phoneEdt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so the inflater returns the layout's root instead of
    // parent. The add is done afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Lookups run in declaration order and stop at the first failure. When several ids are
      // absent, only the earliest is reported; for example, addMoneyBtn is reported before
      // phoneEdt.
      id = R.id.addMoneyBtn;
      Button addMoneyBtn = ViewBindings.findChildViewById(rootView, id);
      if (addMoneyBtn == null) {
        break missingId;
      }

      id = R.id.contestRecycler;
      RecyclerView contestRecycler = ViewBindings.findChildViewById(rootView, id);
      if (contestRecycler == null) {
        break missingId;
      }

      id = R.id.gameRecycler;
      RecyclerView gameRecycler = ViewBindings.findChildViewById(rootView, id);
      if (gameRecycler == null) {
        break missingId;
      }

      id = R.id.homeLayout;
      NestedScrollView homeLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeLayout == null) {
        break missingId;
      }

      id = R.id.loginBtn;
      Button loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.loginLayout;
      LinearLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.ludoRecycler;
      RecyclerView ludoRecycler = ViewBindings.findChildViewById(rootView, id);
      if (ludoRecycler == null) {
        break missingId;
      }

      id = R.id.phoneEdt;
      EditText phoneEdt = ViewBindings.findChildViewById(rootView, id);
      if (phoneEdt == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new ActivityMainBinding((FrameLayout) rootView, addMoneyBtn, contestRecycler,
          gameRecycler, homeLayout, loginBtn, loginLayout, ludoRecycler, phoneEdt);
    }
    // Only reachable by break; the id's resource name, in package:type/entry form, identifies the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
