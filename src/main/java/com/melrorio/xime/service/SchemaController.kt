package com.melrorio.xime.service

/** The service's schema actions as the keyboard's callbacks reach them; [array] is the service. */
class SchemaController(val array: XimeInputMethodService) {

    fun switchSchema(schemaId: String) = array.switchSchema(schemaId)
}
