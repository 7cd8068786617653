package alvotor.apps.android.driver.screens.orderdetails;

/**
 * The literal is not checked by the compiler, so moving or renaming the view model breaks it.
 */
public final class OrderDetailsViewModelName {
    // Fully qualified view model class name, used as its key.
    public static String viewModelClassName() {
        return "alvotor.apps.android.driver.screens.orderdetails.OrderDetailsViewModel";
    }
}
