// Stand-in for the Pushy SDK's PushyException (me.pushy:sdk), which this registry does not serve.
// Written from the app's callers: a checked exception that Pushy.register declares.
package me.pushy.sdk.util.exceptions;

/**
 * Checked exception holding a message, which Pushy.register here throws only when the token cannot
 * be saved.
 */
public class PushyException extends Exception {
  public PushyException(String message) {
    super(message);
  }
}
