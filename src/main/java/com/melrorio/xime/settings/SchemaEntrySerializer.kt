/*
 * Serializes SchemaEntry with four optional fields: schema_id, name, version and description.
 * deserialize reads elements in whatever order the decoder yields them and records which ones
 * appeared in a bitmask. It hands that mask and the values to the SchemaEntry constructor.
 * serialize writes a field only when it differs from its default ("" or null) or when the format
 * asks for defaults.
 */
package com.melrorio.xime.settings

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object SchemaEntrySerializer : GeneratedSerializer<SchemaEntry> {
    /**
     * Passing true marks every element optional, so input with missing keys still decodes.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.melrorio.xime.settings.SchemaEntry", this, 4).apply {
        addElement("schema_id", true)
        addElement("name", true)
        addElement("version", true)
        addElement("description", true)
    }
    /**
     * Order must match the element indices above, and only description is nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer(), String.serializer().nullable)
    override fun deserialize(decoder: Decoder): SchemaEntry {
        val input = decoder.beginStructure(descriptor)
        // Bit i is set when element i was present in the input.
        var mask = 0
        var schemaId: String? = null
        var name: String? = null
        var version: String? = null
        var description: String? = null
        var index: Int
        do {
            index = input.decodeElementIndex(descriptor)
            when (index) {
                // DECODE_DONE needs no action; the loop condition then ends decoding.
                CompositeDecoder.DECODE_DONE -> {}
                0 -> { schemaId = input.decodeStringElement(descriptor, 0); mask = mask or 1 }
                1 -> { name = input.decodeStringElement(descriptor, 1); mask = mask or 2 }
                2 -> { version = input.decodeStringElement(descriptor, 2); mask = mask or 4 }
                // The value decoded so far is passed as the old value for the nullable element.
                3 -> { description = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), description); mask = mask or 8 }
                else -> throw UnknownFieldException(index)
            }
        } while (index != CompositeDecoder.DECODE_DONE)
        input.endStructure(descriptor)
        // For example, input holding only schema_id and version gives mask 1 or 4 = 5, and the
        // other fields stay null here.
        return SchemaEntry(mask, schemaId, name, version, description)
    }
    override fun serialize(encoder: Encoder, value: SchemaEntry) {
        val output = encoder.beginStructure(descriptor)
        // With default settings, an empty schemaId is omitted from the output.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.schemaId != "") output.encodeStringElement(descriptor, 0, value.schemaId)
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.name != "") output.encodeStringElement(descriptor, 1, value.name)
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.version != "") output.encodeStringElement(descriptor, 2, value.version)
        // A null description is omitted unless the encoder requests defaults.
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.description != null) output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.description)
        output.endStructure(descriptor)
    }
}
