package alvotor.apps.android.driver.model

/**
 * Simple wrapper class for carrying basic information about a cart item.
 */
class CartIdentifiers(
    val cartId: String,
    val enrouteTime: String? = null,
    val atcustTime: String? = null
)
