/*
 * Converts PluginCapabilities to and from any kotlinx.serialization format as a structure of two
 * nullable elements, tool and speech, each handled by its own element serializer. The descriptor
 * fixes the element names and their indices 0 and 1, and both serialize and deserialize depend on
 * those indices, so reordering the addElement calls changes the mapping. Decoding records which
 * elements were present in a bit mask and passes that mask to the PluginCapabilities constructor
 * along with the values.
 */
package com.melrorio.xime.settings

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for [PluginCapabilities].
 */
@OptIn(InternalSerializationApi::class)
object PluginCapabilitiesSerializer : GeneratedSerializer<PluginCapabilities> {

    /**
     * Both elements are marked optional, so input may leave out either one without a missing-field
     * error.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.melrorio.xime.settings.PluginCapabilities", this, 2).apply {
            addElement("tool", true)
            addElement("speech", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(PluginToolCapabilitySerializer.nullable, PluginSpeechCapabilitySerializer.nullable)

    override fun serialize(encoder: Encoder, value: PluginCapabilities) {
        val spec = descriptor
        encoder.beginStructure(spec).run {
            // A null element is skipped unless the format asks for defaults to be written, while a
            // non-null element is always written.
            if (shouldEncodeElementDefault(spec, 0) || value.tool != null) {
                encodeNullableSerializableElement(spec, 0, PluginToolCapabilitySerializer, value.tool)
            }
            if (shouldEncodeElementDefault(spec, 1) || value.speech != null) {
                encodeNullableSerializableElement(spec, 1, PluginSpeechCapabilitySerializer, value.speech)
            }
            endStructure(spec)
        }
    }

    override fun deserialize(decoder: Decoder): PluginCapabilities {
        val spec = descriptor
        var tool: PluginToolCapability? = null
        var speech: PluginSpeechCapability? = null
        var seen = 0
        decoder.beginStructure(spec).run {
            while (true) {
                when (val i = decodeElementIndex(spec)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        tool = decodeNullableSerializableElement(spec, 0, PluginToolCapabilitySerializer, tool)
                        // Bit 0 marks tool as read and bit 1 marks speech, so input with only
                        // speech leaves the mask at 0b10 and input with both leaves it at 0b11.
                        seen = seen or 0b01
                    }
                    1 -> {
                        speech = decodeNullableSerializableElement(spec, 1, PluginSpeechCapabilitySerializer, speech)
                        seen = seen or 0b10
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
            endStructure(spec)
        }
        return PluginCapabilities(seen, tool, speech)
    }
}
