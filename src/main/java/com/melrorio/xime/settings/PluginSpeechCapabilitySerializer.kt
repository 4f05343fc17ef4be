/*
 * Reads and writes PluginSpeechCapability as a structure with a string inputMode at index 0 and a
 * boolean supportsPartialResults at index 1, both declared optional. Encoding writes each element
 * only when it differs from its default or the format requests defaults. Decoding accepts the
 * elements in any order until DECODE_DONE and builds the object only after the structure ends. The
 * presence mask built during decoding goes to the PluginSpeechCapability constructor as its first
 * argument.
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
 * Serializer for [PluginSpeechCapability].
 */
@OptIn(InternalSerializationApi::class)
object PluginSpeechCapabilitySerializer : GeneratedSerializer<PluginSpeechCapability> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.melrorio.xime.settings.PluginSpeechCapability", this, 2).apply {
            addElement("inputMode", true)
            addElement("supportsPartialResults", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), Boolean.serializer())

    override fun serialize(encoder: Encoder, value: PluginSpeechCapability) {
        val spec = descriptor
        encoder.beginStructure(spec).run {
            // An empty inputMode is left out unless defaults are requested, so decoding that
            // output leaves inputMode null and bit 0 of the mask clear.
            if (shouldEncodeElementDefault(spec, 0) || value.inputMode != "") {
                encodeStringElement(spec, 0, value.inputMode)
            }
            // False is the value that gets skipped here, so with defaults off only true is
            // written.
            if (shouldEncodeElementDefault(spec, 1) || value.supportsPartialResults) {
                encodeBooleanElement(spec, 1, value.supportsPartialResults)
            }
            endStructure(spec)
        }
    }

    override fun deserialize(decoder: Decoder): PluginSpeechCapability {
        val spec = descriptor
        var inputMode: String? = null
        var supportsPartialResults = false
        var seen = 0
        decoder.beginStructure(spec).run {
            while (true) {
                when (val i = decodeElementIndex(spec)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        inputMode = decodeStringElement(spec, 0)
                        seen = seen or 0b01
                    }
                    1 -> {
                        supportsPartialResults = decodeBooleanElement(spec, 1)
                        // For example, input holding only supportsPartialResults gives a mask of
                        // 0b10 and a null inputMode.
                        seen = seen or 0b10
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
            endStructure(spec)
        }
        return PluginSpeechCapability(seen, inputMode, supportsPartialResults)
    }
}
