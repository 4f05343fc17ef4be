package com.melrorio.xime.glide

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Glide 滑行请求的单线程解码道。
 */
val glideDecodeDispatcher: CoroutineDispatcher = Dispatchers.Default.limitedParallelism(1)
