package alvotor.apps.android.driver.screens.learning;

/**
 * LearningFragmentBase.inject() casts generatedComponent()'s result to this type, so it must implement it.
 */
public interface LearningFragmentInjector {
    void injectFragment(LearningFragment learningFragment);
}
