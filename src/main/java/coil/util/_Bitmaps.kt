package coil.util

typealias _Bitmaps = com.melrorio.xime.compat.BitmapsBridge
