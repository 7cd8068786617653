package alvotor.apps.android.driver.screens.login;

import android.content.Context;

import alvotor.apps.android.driver.BaseActivity;

public abstract class LoginActivityBase extends BaseActivity {
    private boolean injected2 = false;

    LoginActivityBase() {
        addOnContextAvailableListener();
    }

    private void addOnContextAvailableListener() {
        r(new androidx.activity.d.b() {
            @Override
            public void a(Context context) {
                LoginActivityBase.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        if (!this.injected2) {
            this.injected2 = true;
            ((LoginActivityInjector) ((g.a.c.c) g.a.c.e_2.a(this)).e()).injectActivity((LoginActivity) g.a.c.e_2.a(this));
        }
    }
}
