/*
 * Binds the sign-in layout's two text links, login button, and username and password fields to
 * typed fields. bind() looks them up in a fixed order and reuses the root as contentLayout. It
 * then either builds the binding through the private constructor or throws NullPointerException
 * with the resource name of the first absent id. The binding only holds references; it reads no
 * text and attaches no listeners.
 */
package alvotor.apps.android.driver.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import alvotor.apps.android.driver.R;

/**
 * Binds the login screen; contentLayout is the root RelativeLayout itself.
 */
public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView driverSignUp;

  @NonNull
  public final AppCompatTextView joinTheTeam;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final AppCompatButton loginButton;

  @NonNull
  public final AppCompatEditText passwordField;

  @NonNull
  public final AppCompatEditText usernameField;

  private FragmentLoginBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatTextView driverSignUp,
      @NonNull AppCompatTextView joinTheTeam, @NonNull RelativeLayout contentLayout,
      @NonNull AppCompatButton loginButton, @NonNull AppCompatEditText passwordField,
      @NonNull AppCompatEditText usernameField) {
    this.rootView = rootView;
    this.driverSignUp = driverSignUp;
    this.joinTheTeam = joinTheTeam;
    this.contentLayout = contentLayout;
    this.loginButton = loginButton;
    this.passwordField = passwordField;
    this.usernameField = usernameField;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // id tracks the current lookup, so the exception names the missing view.
    int id;
    // Each break jumps past the return to the error lines below; the block can only end normally
    // by returning.
    missingId: {
      id = R.id.driver_sign_up;
      // Assigning to a typed local casts the found view, so a view with this id but another class
      // throws ClassCastException rather than being reported missing.
      AppCompatTextView driverSignUp = rootView.findViewById(id);
      if (driverSignUp == null) {
        break missingId;
      }

      id = R.id.join_the_team;
      AppCompatTextView joinTheTeam = rootView.findViewById(id);
      if (joinTheTeam == null) {
        break missingId;
      }

      // No lookup here: the root is reused as contentLayout and must be a RelativeLayout.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.loginButton;
      AppCompatButton loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.passwordField;
      AppCompatEditText passwordField = rootView.findViewById(id);
      if (passwordField == null) {
        break missingId;
      }

      // Checked last, so a layout lacking both the password and username fields reports
      // passwordField.
      id = R.id.usernameField;
      AppCompatEditText usernameField = rootView.findViewById(id);
      if (usernameField == null) {
        break missingId;
      }

      // Only the first missing view is reported; later lookups are skipped.
      return new FragmentLoginBinding((RelativeLayout) rootView, driverSignUp, joinTheTeam, contentLayout,
          loginButton, passwordField, usernameField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the package:id/entry name; it ends in
    // id/usernameField when the username field is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
