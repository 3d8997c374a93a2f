/*
 * An HttpResponse that keeps the given call and body channel but reports status, version, headers
 * and both timestamps from origin. Those values are read through origin on every access, while
 * coroutineContext is copied once at construction.
 */
package ktor.response

import io.ktor.client.call.HttpClientCall
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Headers
import io.ktor.http.HttpProtocolVersion
import io.ktor.http.HttpStatusCode
import io.ktor.util.date.GMTDate
import io.ktor.utils.io.ByteReadChannel
import kotlin.coroutines.CoroutineContext

class WrappedHttpResponse(
    override val call: HttpClientCall,
    override val content: ByteReadChannel,
    private val origin: HttpResponse,
) : HttpResponse() {
    override val coroutineContext: CoroutineContext = origin.coroutineContext
    override val requestTime: GMTDate
        get() = origin.requestTime
    override val responseTime: GMTDate
        get() = origin.responseTime
    override val status: HttpStatusCode
        get() = origin.status
    override val version: HttpProtocolVersion
        get() = origin.version
    override val headers: Headers
        get() = origin.headers
}
