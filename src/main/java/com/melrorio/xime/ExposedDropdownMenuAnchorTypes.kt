package com.melrorio.xime

import androidx.compose.material3.ExposedDropdownMenuAnchorType

/**
 * `ExposedDropdownMenuAnchorType()` as MainActivityLambda4 writes it: the library's constructor is
 * private, so a new value is the anchor type an ExposedDropdownMenuBox starts with.
 */
fun ExposedDropdownMenuAnchorType(): ExposedDropdownMenuAnchorType = ExposedDropdownMenuAnchorType.PrimaryNotEditable
