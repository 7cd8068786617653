package alvotor.apps.android.driver;

interface BaseActivityInjector { void injectActivity(BaseActivity activity); }
