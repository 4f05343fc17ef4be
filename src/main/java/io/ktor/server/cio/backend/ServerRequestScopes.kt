package io.ktor.server.cio.backend

import com.melrorio.xime.compat.LibraryCall
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import java.net.SocketAddress
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred

/**
 * The request scope as the server pipeline makes it: the library keeps its constructor internal,
 * so it is reached under its own JVM signature with the arguments unchanged.
 */
fun ServerRequestScope(
    coroutineContext: CoroutineContext,
    input: ByteReadChannel,
    output: ByteWriteChannel,
    remoteAddress: SocketAddress?,
    localAddress: SocketAddress?,
    upgraded: CompletableDeferred<Boolean>?,
): ServerRequestScope = LibraryCall.construct(
    "io.ktor.server.cio.backend.ServerRequestScope",
    coroutineContext, input, output, remoteAddress, localAddress, upgraded,
)
