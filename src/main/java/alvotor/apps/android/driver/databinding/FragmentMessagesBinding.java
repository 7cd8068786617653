/*
 * Gives the chat screen typed references to its message input and message list. bind() looks up
 * the input, casts the root to LinearLayout for both rootView and messageContainer, then looks up
 * the list. The first null result ends the search and throws NullPointerException naming that id.
 */
package alvotor.apps.android.driver.databinding;

import android.view.View;
import android.widget.LinearLayout;

import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.messages.MessagesList;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import alvotor.apps.android.driver.R;

/**
 * Binds the chat screen built from chatkit's MessageInput and MessagesList; messageContainer is
 * the root.
 */
public final class FragmentMessagesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MessageInput messageInput;

  @NonNull
  public final LinearLayout messageContainer;

  @NonNull
  public final MessagesList messagesList;

  private FragmentMessagesBinding(@NonNull LinearLayout rootView, @NonNull MessageInput input,
      @NonNull LinearLayout messageContainer, @NonNull MessagesList messagesList) {
    this.rootView = rootView;
    // The constructor parameter input is stored as messageInput.
    this.messageInput = input;
    this.messageContainer = messageContainer;
    this.messagesList = messagesList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessagesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.input;
      // The result is cast to MessageInput, so a view with this id of another class throws
      // ClassCastException.
      MessageInput input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      // The root is reused as messageContainer and must be a LinearLayout.
      LinearLayout messageContainer = (LinearLayout) rootView;

      // This lookup runs only after the root cast succeeds, so a root of another type fails with
      // ClassCastException before messagesList is checked.
      id = R.id.messagesList;
      MessagesList messagesList = rootView.findViewById(id);
      if (messagesList == null) {
        break missingId;
      }

      return new FragmentMessagesBinding((LinearLayout) rootView, input, messageContainer, messagesList);
    }
    // id holds the failed lookup, so its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
