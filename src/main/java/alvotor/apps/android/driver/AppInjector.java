/*
 * One method fills an App instance's injected fields in a single call.
 */
package alvotor.apps.android.driver;

/**
 * BaseApplication.onCreate() casts the application component to this type to fill App's fields.
 */
public interface AppInjector {
  void injectApp(App app);
}
