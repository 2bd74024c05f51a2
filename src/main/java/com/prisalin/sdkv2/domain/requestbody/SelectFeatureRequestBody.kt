/*
 * Feature-selection request body; featureName defaults to null and may be left out, but ticket
 * must always be given.
 */
package com.prisalin.sdkv2.domain.requestbody

import kotlinx.serialization.Serializable

@Serializable
data class SelectFeatureRequestBody(var featureName: String? = null, var ticket: String)
