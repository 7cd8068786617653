/*
 * Holds the delivery phone and address for one cart, copied field by field from a DeliveryInfoDTO,
 * with the cart ID passed in separately.
 */
package alvotor.apps.android.driver.persistence.model

import alvotor.apps.android.driver.data.api.model.DeliveryInfoDTO

class DeliveryInfo(
    val cartID: String,
    val phone: String,
    val phoneExt: String? = null,
    val street: String,
    val unitNumber: String? = "",
    val city: String,
    val state: String,
    val zip: String,
    val description: String? = null,
    val directions: String? = null,
) {
    companion object {
        /**
         * Every field is passed positionally from the DTO, so the constructor defaults, such as
         * the empty unitNumber, only take effect when DeliveryInfo is built directly and never
         * through create.
         */
        fun create(deliveryInfoDTO: DeliveryInfoDTO, cartId: String): DeliveryInfo {
            return DeliveryInfo(
                cartId, deliveryInfoDTO.phone, deliveryInfoDTO.phoneExt,
                deliveryInfoDTO.street, deliveryInfoDTO.unitNumber, deliveryInfoDTO.city,
                deliveryInfoDTO.state, deliveryInfoDTO.zip,
                deliveryInfoDTO.description, deliveryInfoDTO.directions
            )
        }
    }
}
