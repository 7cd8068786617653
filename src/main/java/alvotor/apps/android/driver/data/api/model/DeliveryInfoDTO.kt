/*
 * Serializable delivery contact and address payload, in which four fields may be null.
 */
package alvotor.apps.android.driver.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON keys phoneext and unitno map to phoneExt and unitNumber; with no default values, decoding
 * by default requires every key.
 */
@Serializable
data class DeliveryInfoDTO(
    val phone: String,
    @SerialName("phoneext")
    val phoneExt: String?,
    val street: String,
    @SerialName("unitno")
    val unitNumber: String?,
    val city: String,
    val state: String,
    val zip: String,
    val description: String?,
    val directions: String?,
)
