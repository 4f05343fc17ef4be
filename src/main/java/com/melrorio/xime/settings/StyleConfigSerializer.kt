/*
 * Hand-written kotlinx.serialization serializer that maps StyleConfig to six optional, nullable
 * elements with snake_case names. The descriptor fixes each element's index, and childSerializers,
 * deserialize and serialize all address elements by those same indices. Decoding accepts elements
 * in whatever order the decoder reports them and records which ones appeared in a bit mask. It
 * passes that mask to StyleConfig's constructor along with the values. Encoding writes an element
 * only when it is non-null or the format asks for defaults.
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
object StyleConfigSerializer : GeneratedSerializer<StyleConfig> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.melrorio.xime.settings.StyleConfig", this, 6).apply {
            // Element indices 0 to 5 follow the order of these addElement calls, and the second
            // argument marks each element optional, so a missing key does not fail decoding.
            addElement("color_scheme", true)
            addElement("dark_mode", true)
            addElement("key_font", true)
            addElement("key_label_font", true)
            addElement("candidate_font", true)
            addElement("comment_font", true)
        }

    /**
     * Must stay in descriptor index order: entry 1 is the nullable Int for dark_mode, and entries
     * 2 to 5 are the nullable strings for the font keys.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val s = String.serializer()
        return arrayOf(
            ColorSchemeModeConfigSerializer.nullable,
            Int.serializer().nullable,
            s.nullable,
            s.nullable,
            s.nullable,
            s.nullable
        )
    }

    override fun deserialize(decoder: Decoder): StyleConfig {
        val dec = decoder.beginStructure(descriptor)
        var colorScheme: ColorSchemeModeConfig? = null
        var darkMode: Int? = null
        var keyFont: String? = null
        var keyLabelFont: String? = null
        var candidateFont: String? = null
        var commentFont: String? = null

        var hasMember = true
        // Bit mask of the elements that were present in the input
        var idx = 0

        // Loops until the decoder reports DECODE_DONE; an element absent from the input leaves its
        // variable null and its mask bit clear.
        while (hasMember) {
            val index = dec.decodeElementIndex(descriptor)
            // Any index other than DECODE_DONE or 0 to 5 ends decoding with UnknownFieldException.
            when (index) {
                CompositeDecoder.DECODE_DONE -> hasMember = false
                0 -> {
                    colorScheme = dec.decodeNullableSerializableElement(descriptor, 0, ColorSchemeModeConfigSerializer, colorScheme)
                    // Example: input holding only dark_mode and key_font sets bits 1 and 2, so the
                    // mask ends as 6; a repeated key sets the same bit again and leaves the mask
                    // unchanged.
                    idx = idx or (1 shl 0)
                }
                1 -> {
                    darkMode = dec.decodeNullableSerializableElement(descriptor, 1, Int.serializer(), darkMode)
                    idx = idx or (1 shl 1)
                }
                2 -> {
                    keyFont = dec.decodeNullableSerializableElement(descriptor, 2, String.serializer(), keyFont)
                    idx = idx or (1 shl 2)
                }
                3 -> {
                    keyLabelFont = dec.decodeNullableSerializableElement(descriptor, 3, String.serializer(), keyLabelFont)
                    idx = idx or (1 shl 3)
                }
                4 -> {
                    candidateFont = dec.decodeNullableSerializableElement(descriptor, 4, String.serializer(), candidateFont)
                    idx = idx or (1 shl 4)
                }
                5 -> {
                    commentFont = dec.decodeNullableSerializableElement(descriptor, 5, String.serializer(), commentFont)
                    idx = idx or (1 shl 5)
                }
                else -> throw UnknownFieldException(index)
            }
        }

        // Called only after DECODE_DONE, so the decoder can close the structure it opened.
        dec.endStructure(descriptor)
        // The mask goes in as the first constructor argument, ahead of the six values in
        // descriptor order.
        return StyleConfig(idx, colorScheme, darkMode, keyFont, keyLabelFont, candidateFont, commentFont)
    }

    override fun serialize(encoder: Encoder, value: StyleConfig) {
        val enc = encoder.beginStructure(descriptor)
        // An element is skipped when it is null and shouldEncodeElementDefault is false, as with
        // Json encodeDefaults off; a StyleConfig with only keyFont set then writes just key_font.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.colorScheme != null) {
            enc.encodeNullableSerializableElement(descriptor, 0, ColorSchemeModeConfigSerializer, value.colorScheme)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 1) || value.darkMode != null) {
            enc.encodeNullableSerializableElement(descriptor, 1, Int.serializer(), value.darkMode)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 2) || value.keyFont != null) {
            enc.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.keyFont)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 3) || value.keyLabelFont != null) {
            enc.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.keyLabelFont)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 4) || value.candidateFont != null) {
            enc.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.candidateFont)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 5) || value.commentFont != null) {
            enc.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.commentFont)
        }
        enc.endStructure(descriptor)
    }
}
