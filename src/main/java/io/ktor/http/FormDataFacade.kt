package io.ktor.http

/** The owner the files name for okhttp's form parts: see the object this names. */
typealias QueryKt = com.melrorio.xime.compat.FormDataBridge
