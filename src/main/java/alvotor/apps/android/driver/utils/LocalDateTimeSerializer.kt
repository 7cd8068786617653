package alvotor.apps.android.driver.utils

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object LocalDateTimeSerializer : KSerializer<LocalDateTime> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("java.time.LocalDateTime", null, 0)
    override fun deserialize(decoder: Decoder): LocalDateTime {
        // Throws DateTimeParseException when the string is not a valid ISO local date-time.
        return LocalDateTime.parse(decoder.decodeString())
    }

    override fun serialize(encoder: Encoder, value: LocalDateTime) {
        encoder.encodeString(value.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME))
    }
}
