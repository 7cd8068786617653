package alvotor.apps.android.driver.screens.learning;

import g.b.d_2;

import i.a.a;

public final class LearningViewModelKeyProvider implements a {
    public static String viewModelKey() {
        // The key is derived from viewModelClassName(), so both strings change together.
        return d_2.d(LearningViewModelClass.viewModelClassName());
    }
}
