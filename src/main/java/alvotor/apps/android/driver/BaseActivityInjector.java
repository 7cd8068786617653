/*
 * The activity component base implements this, and BaseActivityBase.inject() calls it once per
 * activity.
 */
package alvotor.apps.android.driver;

/**
 * The generated component is cast to this type to inject the fields every BaseActivity has.
 */
public interface BaseActivityInjector {
  void inject(BaseActivity activity);
}
