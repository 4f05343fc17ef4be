package kotlin.text

/** A name that minification gave to composable bodies of the settings screens (ItemTextContent). */
typealias `StringsKt__StringsKt$$ExternalSyntheticLambda0` = com.melrorio.xime.compat.ItemTextContent
