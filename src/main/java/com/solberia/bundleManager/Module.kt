package com.solberia.bundleManager

/**
 * A module handled by the bundle manager.
 */
internal data class Module(
    val name: String,
    val bundleId: Int?,
    val bundleVersion: String?,
    val updatedAt: String?,
    val variant: String,
    val mode: String,
    val downloadUrl: String?,
    var pendingBundle: Boolean
)
