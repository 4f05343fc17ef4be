package com.melrorio.xime.settings

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object DownloadItemSerializer : GeneratedSerializer<DownloadItem> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.melrorio.xime.settings.DownloadItem", DownloadItemSerializer, 4).apply {
        addElement("url", true)
        addElement("sha256", true)
        addElement("size", true)
        addElement("sizeBytes", true)
    }
    override fun childSerializers(): Array<KSerializer<*>> {
        val string = String.serializer()
        return arrayOf<KSerializer<*>>(string, string.nullable, string.nullable, Long.serializer().nullable)
    }
    override fun deserialize(decoder: Decoder): DownloadItem {
        val descriptor = this.descriptor
        val composite = decoder.beginStructure(descriptor)
        var url: String? = null
        var sha256: String? = null
        var size: String? = null
        var sizeBytes: Long? = null
        var seen = 0
        var reading = true
        while (reading) {
            val decodeElementIndex = composite.decodeElementIndex(descriptor)
            if (decodeElementIndex == -1) {
                reading = false
            } else if (decodeElementIndex == 0) {
                url = composite.decodeStringElement(descriptor, 0)
                seen = seen or 1
            } else if (decodeElementIndex == 1) {
                sha256 = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), sha256)
                seen = seen or 2
            } else if (decodeElementIndex == 2) {
                size = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), size)
                seen = seen or 4
            } else if (decodeElementIndex == 3) {
                sizeBytes = composite.decodeNullableSerializableElement(descriptor, 3, Long.serializer(), sizeBytes)
                seen = seen or 8
            } else {
                throw UnknownFieldException(decodeElementIndex)
            }
        }
        composite.endStructure(descriptor)
        return DownloadItem(seen, url, sha256, size, sizeBytes)
    }
    override fun serialize(encoder: Encoder, value: DownloadItem) {
        val descriptor = this.descriptor
        val composite = encoder.beginStructure(descriptor)
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.url != "") {
            composite.encodeStringElement(descriptor, 0, value.url)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.sha256 != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.sha256)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.size != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.size)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.sizeBytes != null) {
            composite.encodeNullableSerializableElement(descriptor, 3, Long.serializer(), value.sizeBytes)
        }
        composite.endStructure(descriptor)
    }
}
