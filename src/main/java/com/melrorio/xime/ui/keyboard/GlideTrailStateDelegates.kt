package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.melrorio.xime.compat.LibraryCall
import com.melrorio.xime.glide.GlidePoint

// The states behind GlideTrailState's delegated properties, under the field names the
// compiled-style files read them by.

@Suppress("UNCHECKED_CAST")
val GlideTrailState.`points$delegate`: MutableState<List<GlidePoint>>
    get() = LibraryCall.field(GlideTrailState::class.java, "points\$delegate").get(this) as MutableState<List<GlidePoint>>

val GlideTrailState.`frameTimeMs$delegate`: MutableLongState
    get() = LibraryCall.field(GlideTrailState::class.java, "frameTimeMs\$delegate").get(this) as MutableLongState
