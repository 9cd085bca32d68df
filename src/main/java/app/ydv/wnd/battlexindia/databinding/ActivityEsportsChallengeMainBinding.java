/*
 * Binds the activity_esports_challenge_main layout, whose sole required child is
 * challengeRecycler. inflate builds the tree and passes its root to bind, which either returns a
 * binding holding the LinearLayout root and the list or throws if the list is absent.
 */
package app.ydv.wnd.battlexindia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ydv.wnd.battlexindia.R;

/**
 * Holds the views of R.layout.activity_esports_challenge_main.
 */
public final class ActivityEsportsChallengeMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView challengeRecycler;

  private ActivityEsportsChallengeMainBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView challengeRecycler) {
    this.rootView = rootView;
    this.challengeRecycler = challengeRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEsportsChallengeMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a container and is left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEsportsChallengeMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_esports_challenge_main, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEsportsChallengeMainBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.challengeRecycler;
      RecyclerView challengeRecycler = ViewBindings.findChildViewById(rootView, id);
      // With only one lookup, the id reported on failure is always R.id.challengeRecycler.
      if (challengeRecycler == null) {
        break missingId;
      }

      // Throws ClassCastException instead if the root view is not a LinearLayout.
      return new ActivityEsportsChallengeMainBinding((LinearLayout) rootView, challengeRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
