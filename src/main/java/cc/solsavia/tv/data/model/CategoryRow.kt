/*
 * One labelled row of cards on the main screen.
 */
package cc.solsavia.tv.data.model

import java.io.Serializable

data class CategoryRow(
    val title: String,
    val items: List<MediaItem>
) : Serializable
