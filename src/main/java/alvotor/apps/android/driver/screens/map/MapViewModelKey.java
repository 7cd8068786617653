package alvotor.apps.android.driver.screens.map;

import g.b.d_2;

import i.a.a;

public final class MapViewModelKey implements a {
  public static String getKey() {
    // Derived from the class-name string, so a change to that string changes the key too.
    return d_2.d(MapViewModelClassName.getClassName());
  }
}
