/*
 * Reads and writes a ColorSchemeModeConfig as a structure with two optional, nullable string
 * elements: "light" at index 0 and "dark" at index 1. The descriptor fixes that index order, and
 * childSerializers, deserialize and serialize all rely on it. Decoding loops over whatever element
 * indices the decoder reports until DECODE_DONE, and it records in a bitmask which elements
 * actually appeared. That mask goes to the constructor with the two values. Encoding skips an
 * element only when the format declines defaults and that element is null.
 */
package com.melrorio.xime.settings

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ColorSchemeModeConfigGeneratedSerializer : GeneratedSerializer<ColorSchemeModeConfig> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.melrorio.xime.settings.ColorSchemeModeConfig") {
      element("light", String.serializer().nullable.descriptor, isOptional = true)
      element("dark", String.serializer().nullable.descriptor, isOptional = true)
    }

    /**
     * The order must match the descriptor's indices: index 0 is light and index 1 is dark.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer().nullable, String.serializer().nullable)

    override fun deserialize(decoder: Decoder): ColorSchemeModeConfig {
      val classDescriptor = descriptor
      val composite = decoder.beginStructure(classDescriptor)
      var light: String? = null
      var dark: String? = null
      // Bit 0 marks "light" as read, bit 1 marks "dark".
      var seenMask = 0b0
      var decoding = true
      while (decoding) {
        val index = composite.decodeElementIndex(classDescriptor)
        when (index) {
          CompositeDecoder.DECODE_DONE -> decoding = false
          0 -> {
            // The current value is passed as the previous one, so if a key appears twice, the
            // later read replaces the earlier.
            light = composite.decodeNullableSerializableElement(classDescriptor, 0, String.serializer(), light)
            seenMask = seenMask or (1 shl 0)
          }
          1 -> {
            dark = composite.decodeNullableSerializableElement(classDescriptor, 1, String.serializer(), dark)
            seenMask = seenMask or (1 shl 1)
          }
          else -> throw SerializationException("An unknown field for index $index")
        }
      }
      composite.endStructure(classDescriptor)
      // For example, input holding only "dark" leaves light null and seenMask 0b10 (2). A
      // structure with neither key gives both values null and mask 0.
      return ColorSchemeModeConfig(light, dark, seenMask)
    }

    override fun serialize(encoder: Encoder, value: ColorSchemeModeConfig) {
      val dark = value.dark
      val light = value.light
      val classDescriptor = descriptor
      val composite = encoder.beginStructure(classDescriptor)
      var shouldEncodeLight = true
      // If the format does not encode defaults, a null light counts as default and is left out.
      // For example, light null with dark "x" writes only dark.
      if (!(composite.shouldEncodeElementDefault(classDescriptor, 0))) {
        shouldEncodeLight = light != null
      }
      if (shouldEncodeLight) {
        composite.encodeNullableSerializableElement(classDescriptor, 0, String.serializer(), light)
      }
      var shouldEncodeDark = true
      if (!(composite.shouldEncodeElementDefault(classDescriptor, 1))) {
        shouldEncodeDark = dark != null
      }
      if (shouldEncodeDark) {
        composite.encodeNullableSerializableElement(classDescriptor, 1, String.serializer(), dark)
      }
      composite.endStructure(classDescriptor)
    }
}
