/*
 * Plain holder of update-check values; nothing here parses or checks them.
 */
package cc.solsavia.tv.util

data class OtaInfo(
    val latestVersion: String,
    val latestVersionCode: Int,
    val updateUrl: String,
    val isRequired: Boolean,
    val changelog: String,
    val maxSkips: Int
)
