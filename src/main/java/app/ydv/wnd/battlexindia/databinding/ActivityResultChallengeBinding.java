/*
 * Binds the activity_result_challenge layout, which requires chooseImgBtn, the ImageView
 * screenshotImg and submitBtn under a LinearLayout root. inflate builds the tree and delegates to
 * bind. bind finds the three by id in that order and builds the binding only if all exist,
 * otherwise throwing with the first missing id.
 */
package app.ydv.wnd.battlexindia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ydv.wnd.battlexindia.R;

/**
 * Holds the views of R.layout.activity_result_challenge.
 */
public final class ActivityResultChallengeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button chooseImgBtn;

  @NonNull
  public final ImageView screenshotImg;

  @NonNull
  public final Button submitBtn;

  private ActivityResultChallengeBinding(@NonNull LinearLayout rootView,
      @NonNull Button chooseImgBtn, @NonNull ImageView screenshotImg, @NonNull Button submitBtn) {
    this.rootView = rootView;
    this.chooseImgBtn = chooseImgBtn;
    this.screenshotImg = screenshotImg;
    this.submitBtn = submitBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResultChallengeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResultChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is handled below rather than by the inflater, so the returned view is the layout's
    // root; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_result_challenge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResultChallengeBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.chooseImgBtn;
      Button chooseImgBtn = ViewBindings.findChildViewById(rootView, id);
      if (chooseImgBtn == null) {
        break missingId;
      }

      // Reached only if chooseImgBtn was found. If screenshotImg is absent, submitBtn is not
      // searched and the message names screenshotImg.
      id = R.id.screenshotImg;
      ImageView screenshotImg = ViewBindings.findChildViewById(rootView, id);
      if (screenshotImg == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      Button submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityResultChallengeBinding((LinearLayout) rootView, chooseImgBtn,
          screenshotImg, submitBtn);
    }
    // The resource name comes back as package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
