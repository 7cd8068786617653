package alvotor.apps.android.driver.screens.earnings;

import android.content.Context;

import alvotor.apps.android.driver.BaseActivity;

abstract class EarningsActivityBase extends BaseActivity {
  private boolean injected = false;

  /**
   * Registration happens in the constructor, ahead of every lifecycle callback of the activity.
   */
  EarningsActivityBase() {
    registerBackCallback();
  }

  // Injects the activity as soon as a context is available.
  private void registerBackCallback() {
    r(new androidx.activity.d.b() {
      @Override
      public void a(Context context) {
        EarningsActivityBase.this.inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The flag makes repeat calls no-ops, so the callback and any direct call inject only once.
    if (!injected) {
      injected = true;
      ((EarningsActivityInjector) ((g.a.c.c) g.a.c.e_2.a(this)).e())
              .inject((EarningsActivity) g.a.c.e_2.a(this));
    }
  }
}
