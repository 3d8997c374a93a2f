package ktor.response

import io.ktor.client.plugins.observer.wrapWithContent
import io.ktor.client.statement.HttpResponse
import io.ktor.utils.io.ByteReadChannel

/**
 * The result shares this response's request and status, headers and timing, but reads its body
 * from content.
 */
fun HttpResponse.withContent(content: ByteReadChannel): HttpResponse {
    return call.wrapWithContent(content).response
}
