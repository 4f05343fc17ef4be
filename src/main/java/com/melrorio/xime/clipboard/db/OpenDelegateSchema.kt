package com.melrorio.xime.clipboard.db

import androidx.room3.RoomOpenDelegate
import androidx.room3.util.TableInfo

/** A schema column as the open delegate names its parts: isNotNull for Room's notNull. */
internal fun Column(
    name: String,
    type: String,
    isNotNull: Boolean,
    primaryKeyPosition: Int,
    defaultValue: String?,
    createdFrom: Int,
): TableInfo.Column = TableInfo.Column(name, type, isNotNull, primaryKeyPosition, defaultValue, createdFrom)

/** A validation result as the open delegate writes it: the message first, then whether it passed. */
internal fun ValidationResult(expectedFoundMsg: String?, isValid: Boolean): RoomOpenDelegate.ValidationResult =
    RoomOpenDelegate.ValidationResult(isValid, expectedFoundMsg)
