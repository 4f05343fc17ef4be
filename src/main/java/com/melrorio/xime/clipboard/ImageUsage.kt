package com.melrorio.xime.clipboard

/** How many clipboard images are stored and how many bytes their files take. */
data class ImageUsage(val count: Int, val fileBytes: Long)
