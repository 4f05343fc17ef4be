/*
 * Picks how a ColorSchemeModeConfig is read from YAML through kaml. A scalar node becomes a config
 * naming only the light scheme, and any other node is handed to the class's own serializer.
 * Writing first looks up a serializer registered polymorphically for the base class in the
 * encoder's module, then falls back to the class's own serializer, and throws if neither exists.
 * The companion object implements the same serializer by delegating to an instance built for
 * ColorSchemeModeConfig.
 */
package com.melrorio.xime.settings

import com.charleskorn.kaml.YamlInput
import com.charleskorn.kaml.YamlScalar
import kotlin.reflect.KClass
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.serializerOrNull

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
class ColorSchemeModeConfigSerializer(val baseClass: KClass<ColorSchemeModeConfig>): KSerializer<ColorSchemeModeConfig> {
  /**
   * Gives a name such as "ColorSchemeModeConfigSerializer<ColorSchemeModeConfig>", with an open
   * polymorphic kind and no elements.
   */
  override val descriptor: SerialDescriptor = buildSerialDescriptor(this::class.simpleName + '<' + baseClass.simpleName + '>', PolymorphicKind.OPEN) {
  }

  // A plain scalar only names the light scheme; a mapping is decoded as the full config.
  override fun deserialize(decoder: Decoder): ColorSchemeModeConfig {
    // The cast means this works only with kaml's YamlInput; any other decoder throws
    // ClassCastException. For example, "scheme: nord" yields light "nord" and dark null.
    return decoder.decodeSerializableValue(if (((decoder as YamlInput).node is YamlScalar)) (ScalarColorSchemeDeserializer) else (ColorSchemeModeConfig.serializer()))
  }

  override fun serialize(encoder: Encoder, value: ColorSchemeModeConfig) {
    val actualClass = value::class
    val actualSerializer = encoder.serializersModule.getPolymorphic(baseClass, value) ?: actualClass.serializerOrNull()
    if (actualSerializer == null) throw SerializationException(("Class '" + (actualClass.simpleName ?: actualClass.toString())) + "' is not registered for polymorphic serialization in the scope of '" + baseClass.simpleName + "'.\n" + "Mark the base class as 'sealed' or register the serializer explicitly.")
    @Suppress("UNCHECKED_CAST")
    (actualSerializer as KSerializer<Any>).serialize(encoder, value)
  }

  /**
   * The single-string form of a config: reading fills only light.
   */
  object ScalarColorSchemeDeserializer : KSerializer<ColorSchemeModeConfig> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ScalarColorScheme", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): ColorSchemeModeConfig {
      return ColorSchemeModeConfig(decoder.decodeString(), null)
    }

    override fun serialize(encoder: Encoder, value: ColorSchemeModeConfig) {
      // Dark is not written, and a null light becomes an empty string.
      encoder.encodeString(value.light ?: "")
    }
  }

  companion object : KSerializer<ColorSchemeModeConfig> by ColorSchemeModeConfigSerializer(ColorSchemeModeConfig::class) {
    @JvmField
    public val INSTANCE: ColorSchemeModeConfigSerializer = ColorSchemeModeConfigSerializer(ColorSchemeModeConfig::class)
  }
}
