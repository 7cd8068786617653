/*
 * Checks plain data rules with no Android runtime: merge-joining two key-ordered lists, choosing
 * and formatting an order's time label, the Room type converters, and decoding chat and version
 * DTOs into models.
 */
package alvotor.apps.android.driver.utils

import alvotor.apps.android.driver.data.api.model.AppVersionsDTO
import alvotor.apps.android.driver.data.api.model.ChatDTO
import alvotor.apps.android.driver.model.ChatMessage
import alvotor.apps.android.driver.persistence.model.Order
import java.time.LocalDateTime
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class DataRulesTest {

    @Test
    fun mergeJoinPairsEqualIdsAndKeepsTheRestInIdOrder() {
        // Both inputs are in ascending key order, and the strings are keyed by their integer
        // value. Trace: 1<2 gives Left(1), 2<3 gives Right("2"), 3=3 pairs them, 5<6 gives
        // Left(5), and the leftover 6 comes last as Right.
        val pairs = MergeJoinIterable(listOf(1, 3, 5), { it }, listOf("2", "3", "6"), { it.toInt() }).toList()
        assertEquals(
            listOf(
                Either.Left(1), Either.Right("2"), Either.BothSides(3, "3"),
                Either.Left(5), Either.Right("6")
            ),
            pairs
        )
    }

    @Test
    fun orderTimeLabelPrefersDueThenQuotedThenOrdered() {
        val ordered = LocalDateTime.of(2024, 1, 1, 15, 5)
        val quoted = ordered.plusMinutes(30)
        val due = ordered.plusHours(1)
        // Ordered 15:05, quoted 15:35, due 16:05: the label uses the first time present of due,
        // quoted, ordered, on a 12-hour clock with no leading zero; only the start of the label is
        // checked.
        assertTrue(OrderTimeText(ordered, due, quoted).timeLabel().startsWith("Time Due: 4:05"))
        assertTrue(OrderTimeText(ordered, null, quoted).timeLabel().startsWith("Time Quoted: 3:35"))
        assertTrue(OrderTimeText(ordered, null, null).timeLabel().startsWith("Time Ordered: 3:05"))
        // With no time at all the label is empty rather than null.
        assertEquals("", OrderTimeText(null, null, null).timeLabel())
    }

    @Test
    fun roomConvertersRoundTripEnumsAndTimesAndPassNull() {
        val converters = EnumDateTimeConverters()
        val time = LocalDateTime.of(2024, 5, 6, 7, 8, 9)
        assertEquals(time, converters.parseDateTime(converters.formatDateTime(time)))
        // Zero nanoseconds leave no fractional part in the stored text.
        assertEquals("2024-05-06T07:08:09", converters.formatDateTime(time))
        assertNull(converters.parseDateTime(null))
        assertEquals(Order.LocalState.IDLE, converters.toLocalState(converters.localStateToString(Order.LocalState.IDLE)))
        assertEquals(
            ChatMessage.SendStatus.FAILED,
            converters.toSendStatus(converters.sendStatusToString(ChatMessage.SendStatus.FAILED))
        )
    }

    @Test
    fun chatDtoTimestampDecodesAndBecomesAnUnreadSentMessage() {
        val dto = Json.decodeFromString(
            ChatDTO.serializer(),
            """{"mid":"9","username":"d1","message":"hi","staffInfo":{"name":"Ann","userid":"s1"},"timestamp":"2024-05-06T07:08:09"}"""
        )
        val message = ChatMessage.fromChatDto(dto)
        assertEquals(LocalDateTime.of(2024, 5, 6, 7, 8, 9), message.timestamp)
        assertEquals("s1", message.staffId)
        assertEquals(ChatMessage.SendStatus.SENT, message.sendStatus)
        // An MD5 digest written as hex is 32 characters, and changing only the message text
        // changes it.
        assertEquals(32, message.md5Hash.length)
        assertNotEquals(message.md5Hash, ChatMessage.fromChatDto(dto.copy(message = "hi!")).md5Hash)
    }

    @Test
    fun supportedVersionsParseAsSemanticVersions() {
        val versions = AppVersionsDTO.toModel(
            Json.decodeFromString(
                AppVersionsDTO.serializer(),
                """{"android":{"blocked_versions":["1.2.0"],"minimum_recommended_version":"1.10.0","minimum_supported_version":"1.3.0"}}"""
            )
        )
        // Compared as versions, 1.10.0 is above 1.3.0, even though as plain strings "1.10.0" sorts
        // before "1.3.0".
        assertTrue(versions.minimumRecommendedVersion.greaterThan(versions.minimumSupportedVersion))
        assertEquals("1.2.0", versions.blockedVersions.single().toString())
    }
}
