/*
 * Serializable sender name and user ID, with the ID read from the key "userid".
 */
package alvotor.apps.android.driver.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FromPacket(val name: String,
                      @SerialName("userid") val userID: String)
