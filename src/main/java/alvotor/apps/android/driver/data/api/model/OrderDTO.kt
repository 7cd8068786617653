/*
 * Describes one order in serialized form, nesting delivery info, customer and restaurant DTOs, and
 * reusing the persistence Order.OrderStatus enum for its status.
 */
package alvotor.apps.android.driver.data.api.model

import java.time.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import alvotor.apps.android.driver.persistence.model.Order
import alvotor.apps.android.driver.utils.LocalDateTimeSerializer

/**
 * Money amounts are kept as strings, and the keys cartid and paytype are renamed. All three
 * date-times go through LocalDateTimeSerializer; only entryTime is non-null, while lateDate and
 * quoteTime may be null.
 */
@Serializable
data class OrderDTO (@SerialName("cartid") val cartID: String, @SerialName("paytype") val paytype: String,
    val distance: String, val signatureRequired: Boolean,
    val foodTotal: String, val subtotal: String,
    val deliveryFee: String, val driverFee: String,
    val tip: String, val tipPerc: Int, val tipCalc: String,
    val total: String, val changeTip: Boolean,
    val status: Order.OrderStatus, val deliveryInfo: DeliveryInfoDTO,
    val customer: CustomerDTO, val restaurants: List<RestaurantDTO>,
    @Serializable(with= LocalDateTimeSerializer::class)
    val lateDate: LocalDateTime?,
    @Serializable(with = LocalDateTimeSerializer::class)
    val entryTime: LocalDateTime,
    @Serializable(with = LocalDateTimeSerializer::class)
    val quoteTime: LocalDateTime?
)
