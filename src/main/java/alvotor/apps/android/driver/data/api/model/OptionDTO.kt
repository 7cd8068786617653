/*
 * Holds one serialized order option; the JSON key quantity maps to qty, which may be null.
 */
package alvotor.apps.android.driver.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OptionDTO (val option: String, @SerialName("optionid") val optionid: String, val price: String, @SerialName("quantity") val qty: Double?)
