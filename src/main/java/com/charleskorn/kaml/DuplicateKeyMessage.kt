package com.charleskorn.kaml

/**
 * The duplicate-key error as YamlMap raises it, from its message and the duplicate's path (kaml's
 * DuplicateKeyException is built from both paths and the key, which that call does not pass).
 */
fun DuplicateKeyException(message: String, path: YamlPath, cause: Throwable?): YamlException =
    YamlException(message, path, cause)
