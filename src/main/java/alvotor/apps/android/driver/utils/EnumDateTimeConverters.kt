/*
 * Room type converters that store the three enums as their constant names and LocalDateTime as
 * text in the shared formatter pattern, then map both back when reading.
 */
package alvotor.apps.android.driver.utils

import androidx.room.TypeConverter
import alvotor.apps.android.driver.model.ChatMessage.SendStatus
import alvotor.apps.android.driver.persistence.model.Order.LocalState
import alvotor.apps.android.driver.persistence.model.Order.OrderStatus
import java.time.LocalDateTime

class EnumDateTimeConverters {

    @TypeConverter
    fun localStateToString(value: LocalState): String {
        return value.name
    }

    @TypeConverter
    fun sendStatusToString(value: SendStatus): String {
        return value.name
    }

    @TypeConverter
    fun orderStatusToString(value: OrderStatus): String {
        return value.name
    }

    @TypeConverter
    fun parseDateTime(value: String?) =
        value?.let { LocalDateTime.parse(value, formatter) }

    @TypeConverter
    fun formatDateTime(time: LocalDateTime?) = time?.let {
        // The pattern has no fraction, so a stored time reads back cut to whole seconds.
        formatter.format(time)
    }

    @TypeConverter
    fun toLocalState(value: String): LocalState {
        // enumValueOf throws IllegalArgumentException for any stored name that is not a current
        // constant.
        return enumValueOf(value)
    }

    @TypeConverter
    fun toSendStatus(value: String): SendStatus {
        return enumValueOf(value)
    }

    @TypeConverter
    fun toOrderStatus(value: String): OrderStatus {
        return enumValueOf(value)
    }

}
