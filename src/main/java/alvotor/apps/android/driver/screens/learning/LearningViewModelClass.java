/*
 * Returns LearningViewModel's fully qualified class name, which the key provider uses as its key.
 */
package alvotor.apps.android.driver.screens.learning;

public final class LearningViewModelClass {
    public static String viewModelClassName() {
        return "alvotor.apps.android.driver.screens.learning.LearningViewModel";
    }
}
