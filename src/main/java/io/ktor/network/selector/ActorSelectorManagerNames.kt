package io.ktor.network.selector

/** The R8 name of the app's merged launch bodies (no class of the library). */
typealias `ActorSelectorManager$2` = com.melrorio.xime.compat.ActorSelectorManagerBodies
