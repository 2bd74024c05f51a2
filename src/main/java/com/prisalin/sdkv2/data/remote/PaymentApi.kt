package com.prisalin.sdkv2.data.remote

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException

/**
 * The payment service's web API: JSON posted to `baseUrl` + path, its JSON answer decoded into the
 * remote models. The ticket and the user's payload go along as headers.
 */
object PaymentApi {
    /** The payment service's address, ending in a slash; a run points it at its server. */
    @JvmStatic
    var baseUrl: String = ""

    internal val json = Json { ignoreUnknownKeys = true; explicitNulls = false }
    private val client = OkHttpClient()
    private val mediaType = MediaType.parse("application/json; charset=utf-8")

    fun <T> post(path: String, body: JsonObject, answer: DeserializationStrategy<T>, ticket: String?): T {
        val request = Request.Builder()
            .url(baseUrl + path)
            .header("ticket", ticket.orEmpty())
            .post(RequestBody.create(mediaType, body.toString()))
            .build()
        client.newCall(request).execute().use { response ->
            val text = response.body()?.string().orEmpty()
            if (!response.isSuccessful) throw IOException(text.ifEmpty { "HTTP ${response.code()}" })
            return json.decodeFromString(answer, text)
        }
    }
}
