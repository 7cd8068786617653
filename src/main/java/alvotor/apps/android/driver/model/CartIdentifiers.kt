package alvotor.apps.android.driver.model

/**
 * A cart's local row: the times the driver set off to and reached the customer.
 */
class CartIdentifiers(
    val cartId: String,
    val enrouteTime: String? = null,
    val atcustTime: String? = null
)
