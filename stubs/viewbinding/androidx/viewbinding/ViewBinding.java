// Stand-in for androidx.databinding:viewbinding, which the registry here does not serve (see README).
package androidx.viewbinding;

import android.view.View;
import androidx.annotation.NonNull;

public interface ViewBinding {
  @NonNull
  View getRoot();
}
