package com.charleskorn.kaml

/**
 * The keyboard controller the theme effect (com.melrorio.xime.MainActivityLambda3) hands to the
 * window insets controller, named under kaml by minification; kaml's own parser is untouched.
 */
typealias YamlParser = androidx.core.view.SoftwareKeyboardControllerCompat
