/*
 * Order holds a driver-side snapshot of one delivery cart: the customer's name, the status, the
 * money amounts, the timestamps and a local send state. createOrder builds an Order from an
 * OrderDTO by joining the restaurants' order names and converting the amounts to Double. It starts
 * each order as IDLE with no delivery time. Instances cross Android Parcels, where writeToParcel
 * writes the fields in a fixed order and CREATOR reads them back in that same order, so the two
 * must change together. Timestamps travel as Serializable values and enums travel by constant
 * name.
 */
package alvotor.apps.android.driver.persistence.model

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import alvotor.apps.android.driver.data.api.model.OrderDTO
import alvotor.apps.android.driver.data.api.model.RestaurantDTO

/**
 * The primary constructor takes all eighteen fields. timeDue and timeQuoted default to null, but
 * deliveryTime has no default, so every caller must pass it explicitly, even when it is null.
 */
data class Order(
    val cartID: String,
    val orderName: String,
    val firstName: String,
    val lastName: String,
    val status: OrderStatus,
    val distance: Double,
    val payType: String,
    val foodTotal: Double,
    val subTotal: Double,
    val driverFee: Double,
    val tip: Double,
    val tipPercent: Int,
    val total: Double,
    val timeOrder: LocalDateTime,
    val timeDue: LocalDateTime? = null,
    val timeQuoted: LocalDateTime? = null,
    val deliveryTime: LocalDateTime?,
    val localState: LocalState
) : Parcelable {

    /**
     * createOrder always starts an order at IDLE.
     */
    enum class LocalState { IDLE, SENDING }

    /**
     * Serialized form uses the lowercase SerialName strings, while parcels use the constant name
     * through name and valueOf. Renaming a constant therefore changes the parcel format but not
     * the serialized one.
     */
    @Serializable
    enum class OrderStatus {
        @SerialName("dispatched") DISPATCHED,
        @SerialName("accept") ACCEPT,
        @SerialName("enroute") ENROUTE,
        @SerialName("atcust") ATCUST,
        @SerialName("delivered") DELIVERED,
        @SerialName("complete") COMPLETE,
        @SerialName("reject") REJECT,
        @SerialName("sent") SENT,
        @SerialName("atrest") ATREST,
        @SerialName("pickedup") PICKEDUP,
        @SerialName("remove") REMOVE
    }

    /**
     * This overload is for callers without a quote time; it forwards everything with timeQuoted
     * set to null.
     */
    constructor(
        cartID: String,
        orderName: String,
        firstName: String,
        lastName: String,
        status: OrderStatus,
        distance: Double,
        payType: String,
        foodTotal: Double,
        subTotal: Double,
        driverFee: Double,
        tip: Double,
        tipPercent: Int,
        total: Double,
        timeOrder: LocalDateTime,
        timeDue: LocalDateTime?,
        deliveryTime: LocalDateTime?,
        localState: LocalState
    ) : this(
        cartID,
        orderName,
        firstName,
        lastName,
        status,
        distance,
        payType,
        foodTotal,
        subTotal,
        driverFee,
        tip,
        tipPercent,
        total,
        timeOrder,
        timeDue,
        null,
        deliveryTime,
        localState
    )

    /**
     * The shortest overload forwards with both timeDue and timeQuoted set to null.
     */
    constructor(
        cartID: String,
        orderName: String,
        firstName: String,
        lastName: String,
        status: OrderStatus,
        distance: Double,
        payType: String,
        foodTotal: Double,
        subTotal: Double,
        driverFee: Double,
        tip: Double,
        tipPercent: Int,
        total: Double,
        timeOrder: LocalDateTime,
        deliveryTime: LocalDateTime?,
        localState: LocalState
    ) : this(
        cartID,
        orderName,
        firstName,
        lastName,
        status,
        distance,
        payType,
        foodTotal,
        subTotal,
        driverFee,
        tip,
        tipPercent,
        total,
        timeOrder,
        null,
        null,
        deliveryTime,
        localState
    )

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the exact format that CREATOR reads back. Adding, removing or
     * reordering a write needs the matching change there. Nullable timestamps go through
     * writeSerializable, which also records null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(cartID)
            writeString(orderName)
            writeString(firstName)
            writeString(lastName)
            // Status is written as the constant name so that CREATOR can restore it with valueOf;
            // an unrecognised name would make valueOf throw when reading.
            writeString(status.name)
            writeDouble(distance)
            writeString(payType)
            writeDouble(foodTotal)
            writeDouble(subTotal)
            writeDouble(driverFee)
            writeDouble(tip)
            writeInt(tipPercent)
            writeDouble(total)
            writeSerializable(timeOrder)
            writeSerializable(timeDue)
            writeSerializable(timeQuoted)
            writeSerializable(deliveryTime)
            writeString(localState.name)
        }
    }

    companion object {

        /**
         * Each name gets a trailing ", " in the fold, and dropLast(2) strips the last separator.
         * For example, [A, B] becomes "A, B, " and then "A, B". An empty list gives "", because
         * dropLast on an empty string stays empty.
         */
        private fun createOrderName(list: List<RestaurantDTO>): String {
            return list.map {
                it.orderName
            }.fold("") { all, new ->
                "$all$new, "
            }.dropLast(2)
        }

        fun createOrder(orderDTO: OrderDTO): Order = Order(
            orderDTO.cartID,
            createOrderName(orderDTO.restaurants),
            orderDTO.customer.firstName,
            orderDTO.customer.lastName,
            orderDTO.status,
            orderDTO.distance.toDouble(),
            orderDTO.paytype,
            orderDTO.foodTotal.toDouble(),
            orderDTO.subtotal.toDouble(),
            orderDTO.driverFee.toDouble(),
            orderDTO.tip.toDouble(),
            orderDTO.tipPerc,
            orderDTO.total.toDouble(),
            orderDTO.entryTime,
            orderDTO.lateDate,
            orderDTO.quoteTime,
            null,
            LocalState.IDLE
        )

        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable mechanism looks
         * up by that name.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<Order> {
            // Reads happen in exactly the order writeToParcel wrote them. The !! assertions and
            // the non-null cast for timeOrder rely on those fields having been written from
            // non-null properties.
            override fun createFromParcel(parcel: Parcel): Order {
                return with(parcel) {
                    Order(
                        readString()!!,            // cartID
                        readString()!!,            // orderName
                        readString()!!,            // firstName
                        readString()!!,            // lastName
                        OrderStatus.valueOf(readString()!!), // status
                        readDouble(),              // distance
                        readString()!!,            // payType
                        readDouble(),              // foodTotal
                        readDouble(),              // subTotal
                        readDouble(),              // driverFee
                        readDouble(),              // tip
                        readInt(),                 // tipPercent
                        readDouble(),              // total
                        readSerializable() as LocalDateTime,       // timeOrder
                        readSerializable() as LocalDateTime?,      // timeDue
                        readSerializable() as LocalDateTime?,      // timeQuoted
                        readSerializable() as LocalDateTime?,      // deliveryTime
                        LocalState.valueOf(readString()!!) // localState
                    )
                }
            }

            // Parcelable.Creator requires this for building typed arrays; each entry starts as
            // null.
            override fun newArray(size: Int): Array<Order?> {
                return arrayOfNulls(size)
            }
        }
    }


}
