package com.charleskorn.kaml

/** The key-action callbacks of [YamlMapLambda0] under the class name the key registry creates. */
class YamlKeyAction(classId: Int) : Function2<Any?, Any?, Any?> by YamlMapLambda0(classId)
