package com.melrorio.xime.settings

/** The key-action callbacks of [SchemaManagerExternalSyntheticLambda6] under the class name the key registry creates. */
class SchemaKeyAction(classId: Int) : Function2<Any?, Any?, Any?> by SchemaManagerExternalSyntheticLambda6(classId)
