package androidx.compose.material3

/** Names the compiled-style files use in this package (see com.melrorio.xime.compat). */
typealias TextKt = com.melrorio.xime.compat.Material3Bridge
typealias CardKt = com.melrorio.xime.compat.Material3Bridge
typealias ColorSchemeKt = com.melrorio.xime.compat.Material3Bridge
typealias TypographyKt = com.melrorio.xime.compat.Material3Bridge
typealias IconKt = com.melrorio.xime.compat.Material3Bridge
typealias AppBarKt = com.melrorio.xime.compat.Material3Bridge
typealias TabRowKt = com.melrorio.xime.compat.Material3Bridge
typealias ProgressIndicatorKt = com.melrorio.xime.compat.Material3Bridge
typealias ChipKt = com.melrorio.xime.compat.Material3Bridge
typealias SliderKt = com.melrorio.xime.compat.Material3Bridge
typealias SurfaceKt = com.melrorio.xime.compat.Material3Bridge
typealias AndroidMenu_androidKt = com.melrorio.xime.compat.Material3Bridge
typealias NavigationDrawerKt = com.melrorio.xime.compat.Material3Bridge
