package alvotor.apps.android.driver.screens.metrics;

import g.b.d_2;

import i.a.a;

public final class MetricsViewModelKey implements a {
  public static String getKey() {
    // Derived from the class-name string, so a change to that string changes the key too.
    return d_2.d(MetricsViewModelClassName.getClassName());
  }
}
