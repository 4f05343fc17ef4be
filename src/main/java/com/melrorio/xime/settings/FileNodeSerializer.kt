package com.melrorio.xime.settings

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/** [FileNode]'s serializer as the serialization plugin would make it; [children] nests the same serializer. */
@OptIn(InternalSerializationApi::class)
internal object FileNodeSerializer : GeneratedSerializer<FileNode> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.melrorio.xime.settings.FileNode", this, 6).apply {
        addElement("name", false)
        addElement("path", false)
        addElement("isDir", false)
        addElement("size", true)
        addElement("mtime", true)
        addElement("children", true)
    }

    private val childrenSerializer = ListSerializer(this).nullable

    // Asked for lazily by the descriptor, so the nested list may name this serializer.
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), String.serializer(), Boolean.serializer(), Long.serializer(), Long.serializer(), childrenSerializer)

    override fun deserialize(decoder: Decoder): FileNode {
        val input = decoder.beginStructure(descriptor)
        var name: String? = null
        var path: String? = null
        var isDir: Boolean? = null
        var size = 0L
        var mtime = 0L
        var children: List<FileNode>? = null
        while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> name = input.decodeStringElement(descriptor, 0)
                1 -> path = input.decodeStringElement(descriptor, 1)
                2 -> isDir = input.decodeBooleanElement(descriptor, 2)
                3 -> size = input.decodeLongElement(descriptor, 3)
                4 -> mtime = input.decodeLongElement(descriptor, 4)
                5 -> children = input.decodeNullableSerializableElement(descriptor, 5, ListSerializer(this), children)
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        val missing = listOfNotNull("name".takeIf { name == null }, "path".takeIf { path == null }, "isDir".takeIf { isDir == null })
        if (missing.isNotEmpty()) throw MissingFieldException(missing, descriptor.serialName)
        return FileNode(name!!, path!!, isDir!!, size, mtime, children)
    }

    override fun serialize(encoder: Encoder, value: FileNode) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.name)
        output.encodeStringElement(descriptor, 1, value.path)
        output.encodeBooleanElement(descriptor, 2, value.isDir)
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.size != 0L) output.encodeLongElement(descriptor, 3, value.size)
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.mtime != 0L) output.encodeLongElement(descriptor, 4, value.mtime)
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.children != null) {
            output.encodeNullableSerializableElement(descriptor, 5, ListSerializer(this), value.children)
        }
        output.endStructure(descriptor)
    }
}
