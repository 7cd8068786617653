/*
 * Looks up the six child views of a chat row by id once and keeps them as final fields, so callers
 * reach them without repeated findViewById calls. inflate builds the row from item_message and
 * defers to bind. bind fails fast, naming the first id not found, so a layout missing a view is
 * reported at binding time. The root must be a ConstraintLayout, since bind casts it.
 */
package app.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.stfalcon.chatkit.views.MessageContainerView;

import app.chat.R;

/**
 * Holds the views of one chat row (layout item_message): the avatar, the four labels around the
 * message and the container the message content goes into.
 */
public final class ItemMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView avatar;

  @NonNull
  public final TextView cellTopLabel;

  @NonNull
  public final TextView messageTopLabel;

  @NonNull
  public final MessageContainerView messageContainer;

  @NonNull
  public final TextView messageBottomLabel;

  @NonNull
  public final TextView cellBottomLabel;

  private ItemMessageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView avatar,
      @NonNull TextView cellTopLabel, @NonNull TextView messageTopLabel,
      @NonNull MessageContainerView messageContainer, @NonNull TextView messageBottomLabel,
      @NonNull TextView cellBottomLabel) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.cellTopLabel = cellTopLabel;
    this.messageTopLabel = messageTopLabel;
    this.messageContainer = messageContainer;
    this.messageBottomLabel = messageBottomLabel;
    this.cellBottomLabel = cellBottomLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The root is the row itself, because inflate never lets the inflater attach it.
    return rootView;
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root is the row itself; parent only supplies layout params.
    View root = inflater.inflate(R.layout.item_message, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labelled block exits on the first missing view, and falling out of it reaches the throw
    // with id still holding that view's id; a full match returns from inside.
    missingId: {
      id = R.id.avatar;
      TextView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      // Lookups run in a fixed order, e.g. with avatar found but cellTopLabel missing, id holds
      // R.id.cellTopLabel when the block exits.
      id = R.id.cellTopLabel;
      TextView cellTopLabel = rootView.findViewById(id);
      if (cellTopLabel == null) {
        break missingId;
      }

      id = R.id.messageTopLabel;
      TextView messageTopLabel = rootView.findViewById(id);
      if (messageTopLabel == null) {
        break missingId;
      }

      id = R.id.messageContainer;
      MessageContainerView messageContainer = rootView.findViewById(id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.messageBottomLabel;
      TextView messageBottomLabel = rootView.findViewById(id);
      if (messageBottomLabel == null) {
        break missingId;
      }

      id = R.id.cellBottomLabel;
      TextView cellBottomLabel = rootView.findViewById(id);
      if (cellBottomLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the row's root is any other view type.
      return new ItemMessageBinding((ConstraintLayout) rootView, avatar, cellTopLabel,
          messageTopLabel, messageContainer, messageBottomLabel, cellBottomLabel);
    }
    // getResourceName gives the full "package:type/entry" name, so the message points at the exact
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
