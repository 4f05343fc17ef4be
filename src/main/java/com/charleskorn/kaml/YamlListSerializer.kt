/*
 * Connects YamlList values to kotlinx.serialization for the YAML format. Its descriptor is that of
 * a list of YamlNodeSerializer elements. Decoding succeeds only with a YamlListInput decoder,
 * which already holds the parsed list and simply hands it back.
 */
package com.charleskorn.kaml

import androidx.core.math.MathUtils
import androidx.core.view.`DifferentialMotionFlingController$$ExternalSyntheticLambda1`
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object YamlListSerializer : KSerializer<YamlList?> {
    /**
     * Reusing the list descriptor makes the format treat this type as a sequence of nodes.
     */
    override val descriptor: SerialDescriptor = ListSerializer(YamlNodeSerializer).descriptor

    /**
     * Only YamlListInput decoders carry a parsed list. Any other decoder raises an
     * IllegalStateException carrying the mismatch message.
     */
    override fun deserialize(decoder: Decoder): YamlList? = when (decoder) {
        is YamlListInput -> decoder.list
        else -> {
            // The message names the expected YamlListInput and the class of the decoder actually
            // received.
            throw IllegalStateException(`DifferentialMotionFlingController$$ExternalSyntheticLambda1`.m(
                "This serializer can be used only with Yaml format. Expected Decoder to be ",
                YamlListInput::class.simpleName,
                ", got ",
                decoder::class,
            ).toString())
            null
        }
    }

    override fun serialize(encoder: Encoder, value: YamlList?) {
        MathUtils.`_access$asYamlOutput`(encoder)
        throw NullPointerException()
    }
}
