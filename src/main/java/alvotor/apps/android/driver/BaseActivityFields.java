/*
 * Static setters that assign the authorization and push repositories to a BaseActivity; each
 * overwrites the field with the given value, null included.
 */
package alvotor.apps.android.driver;

import alvotor.apps.android.driver.repository.AuthorizationRepository;
import alvotor.apps.android.driver.repository.PushRepository;

public final class BaseActivityFields {
  public static void setAuthorizationRepository(BaseActivity instance,
      AuthorizationRepository authorizationRepository) {
    instance.authorizationRepository = authorizationRepository;
  }

  public static void setPushRepository(BaseActivity instance, PushRepository pushRepository) {
    instance.pushRepository = pushRepository;
  }
}
