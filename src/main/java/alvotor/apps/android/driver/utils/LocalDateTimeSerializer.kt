/*
 * kotlinx.serialization serializer that writes LocalDateTime as an ISO-8601 local date-time string
 * and parses that form back.
 */
package alvotor.apps.android.driver.utils

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LocalDateTimeSerializer : KSerializer<LocalDateTime> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("java.time.LocalDateTime", PrimitiveKind.STRING)
    override fun deserialize(decoder: Decoder): LocalDateTime {
        // Accepts fractional seconds, but a string with an offset or zone suffix throws
        // DateTimeParseException.
        return LocalDateTime.parse(decoder.decodeString())
    }

    override fun serialize(encoder: Encoder, value: LocalDateTime) {
        // Keeps nanoseconds, unlike the Room formatter; it always writes seconds and adds a
        // fraction only when nonzero, trimmed, e.g. 10:15:30.5.
        encoder.encodeString(value.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME))
    }
}
