/*
 * Gson-mapped wrapper around a response's optional "meta" detail object.
 */
package cc.solsavia.tv.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MetaDetailResponse(
    @SerializedName("meta") val meta: MediaDetail?
) : Serializable
