/*
 * Holds the root LinearLayout and the RecyclerView of the cart screen layout. inflate creates the
 * layout and then calls bind, which throws with the resource name of the RecyclerView's ID if that
 * view is absent.
 */
package alvotor.apps.android.driver.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import alvotor.apps.android.driver.R;

public final class CartViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView cartListView;

  private CartViewBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView cartListView) {
    this.rootView = rootView;
    this.cartListView = cartListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the returned root is not yet in any view
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach off and adding the view by hand means bind always receives the
    // layout's own root rather than the parent; passing attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.cartview_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cartListView;
      RecyclerView cartListView = rootView.findViewById(id);
      if (cartListView == null) {
        break missingId;
      }

      return new CartViewBinding((LinearLayout) rootView, cartListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
