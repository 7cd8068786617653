/*
 * Maps field names to the labels people see. The street, unit, city, state and zip fields share
 * "Customer address", and the two phone fields share "Customer phone".
 */
package alvotor.apps.android.driver.utils

object FieldLabels {
    /**
     * With a null default, getValue on an unknown key returns null instead of throwing.
     */
    private val LABELS = mapOf(
        "firstName" to "First name",
        "lastName" to "Last name",
        "distance" to "Order distance",
        "driverFee" to "Driver fee",
        "tip" to "Tip",
        "instructions" to "restaurant instructions",
        "sentTime" to "sent time",
        "confirmedTime" to "confirmed time",
        "prepTime" to "prep time",
        "completedTime" to "completed time",
        "phone" to "Customer phone",
        "phoneExt" to "Customer phone",
        "street" to "Customer address",
        "unitNumber" to "Customer address",
        "city" to "Customer address",
        "state" to "Customer address",
        "zip" to "Customer address",
        "description" to "Customer address description",
        "directions" to "Customer address directions"
    ).withDefault { null }

    val labels: Map<String, String?> get() = LABELS
}
