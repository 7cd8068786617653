/*
 * Restaurant describes one restaurant's share of a delivery cart: its IDs, address, total, status,
 * optional instructions and pickup timestamps. create copies the fields from a RestaurantDTO,
 * attaches the cart ID passed in by the caller and leaves instructions null. Parcel support
 * follows the same pattern as Order, so writeToParcel and CREATOR must agree on field order.
 * Timestamps travel as Serializable values, and the nullable prepTime is encoded as a presence
 * flag.
 */
package alvotor.apps.android.driver.persistence.model

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import alvotor.apps.android.driver.data.api.model.RestaurantDTO
import alvotor.apps.android.driver.persistence.model.Order.OrderStatus

/**
 * restTotal is kept as a String, unlike Order's Double amounts. status uses Order.OrderStatus
 * rather than the nested RestaurantStatus.
 */
class Restaurant(
    val cartID: String,
    val restId: String,
    val orderName: String,
    val restName: String,
    val restStreet: String,
    val restZip: String,
    val restTotal: String,
    val status: OrderStatus,
    val instructions: String?,
    val sentTime: LocalDateTime? = null,
    val confirmedTime: LocalDateTime? = null,
    val prepTime: Int? = null,
    val completedTime: LocalDateTime? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is the one CREATOR reads back. instructions may be null, and
     * writeString accepts that.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(cartID)
            writeString(restId)
            writeString(orderName)
            writeString(restName)
            writeString(restStreet)
            writeString(restZip)
            writeString(restTotal)
            writeString(status.name)
            writeString(instructions)
            writeSerializable(sentTime)
            writeSerializable(confirmedTime)
            // presence flag, followed by the value when set
            if (prepTime == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // For example, a prepTime of 15 is written as 1 followed by 15, while null is a
                // single 0. A reader must therefore consume the flag before deciding whether to
                // read a value.
                writeInt(prepTime)
            }
            writeSerializable(completedTime)
        }
    }

    companion object {

        /**
         * The cart ID comes from the cartId argument rather than from restaurantDTO, and
         * instructions always start as null.
         */
        fun create(restaurantDTO: RestaurantDTO, cartId: String) = Restaurant(
            cartId,
            restaurantDTO.restID,
            restaurantDTO.orderName,
            restaurantDTO.restName,
            restaurantDTO.restStreet,
            restaurantDTO.restZip,
            restaurantDTO.restTotal,
            restaurantDTO.status,
            null,
            restaurantDTO.sent,
            restaurantDTO.confirmed,
            restaurantDTO.prepTime,
            restaurantDTO.completed
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<Restaurant> {
            // Reads follow writeToParcel's order. instructions is read without !! because it may
            // be null, and prepTime reads its flag first, then reads a second int only when the
            // flag is not 0.
            override fun createFromParcel(parcel: Parcel): Restaurant {
                return with(parcel) {
                    Restaurant(
                        readString()!!,                       // cartID
                        readString()!!,                       // restId
                        readString()!!,                       // orderName
                        readString()!!,                       // restName
                        readString()!!,                       // restStreet
                        readString()!!,                       // restZip
                        readString()!!,                       // restTotal
                        OrderStatus.valueOf(readString()!!),  // status
                        readString(),                         // instructions
                        readSerializable() as LocalDateTime?, // sentTime
                        readSerializable() as LocalDateTime?, // confirmedTime
                        if (readInt() == 0) null else readInt(), // prepTime
                        readSerializable() as LocalDateTime?  // completedTime
                    )
                }
            }

            override fun newArray(size: Int): Array<Restaurant?> = arrayOfNulls(size)
        }
    }

    /**
     * Without SerialName annotations, these constants serialize under their own names, such as
     * ATREST, unlike the lowercase names used by OrderStatus.
     */
    @Serializable
    enum class RestaurantStatus {
        SENT,
        ATREST,
        PICKEDUP
    }
}
