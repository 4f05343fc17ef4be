/*
 * Reads and writes PluginToolCapability as a structure with one optional string element, display,
 * at index 0. Serialization leaves display out when it is the empty string, unless the format asks
 * for defaults. Deserialization loops over element indices until DECODE_DONE, sets bit 0 of a mask
 * when display appears, and rejects any other index with UnknownFieldException.
 */
package com.melrorio.xime.settings

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for [PluginToolCapability].
 */
@OptIn(InternalSerializationApi::class)
object PluginToolCapabilitySerializer : GeneratedSerializer<PluginToolCapability> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.melrorio.xime.settings.PluginToolCapability", this, 1).apply {
            addElement("display", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer())

    override fun serialize(encoder: Encoder, value: PluginToolCapability) {
        val spec = descriptor
        encoder.beginStructure(spec).run {
            if (shouldEncodeElementDefault(spec, 0) || value.display != "") {
                encodeStringElement(spec, 0, value.display)
            }
            endStructure(spec)
        }
    }

    override fun deserialize(decoder: Decoder): PluginToolCapability {
        val spec = descriptor
        var display: String? = null
        var seen = 0
        decoder.beginStructure(spec).run {
            while (true) {
                when (val i = decodeElementIndex(spec)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        display = decodeStringElement(spec, 0)
                        // If display is absent, the mask stays 0 and display is still null when it
                        // reaches the constructor.
                        seen = seen or 0b1
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
            endStructure(spec)
        }
        // Unlike the other capability serializers, this constructor takes the mask after the
        // value, so the argument order must follow that signature.
        return PluginToolCapability(display, seen)
    }
}
