package okhttp3

import androidx.emoji2.text.TypefaceEmojiRasterizer
import androidx.emoji2.text.flatbuffer.MetadataItem
import androidx.emoji2.text.flatbuffer.Table
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import net.objecthunter.exp4j.operator.Operator
import okhttp3.internal.connection.RealCall
import java.nio.ByteBuffer

/*
 * Library members that Dispatcher.kt reads under their own names but that the libraries keep
 * protected or private: the emoji metadata tables' buffer and offsets, the rasterizer's metadata
 * item, an async call's callback and a view-model store's map. Reached by reflection (or the
 * library's public accessor where one says the same), under the same names.
 */

private val tableBbPosField by lazy {
    Table::class.java.getDeclaredField("bb_pos").apply { isAccessible = true }
}

private val tableOffsetMethod by lazy {
    Table::class.java.getDeclaredMethod("__offset", Int::class.javaPrimitiveType).apply { isAccessible = true }
}

private val metadataItemMethod by lazy {
    TypefaceEmojiRasterizer::class.java.getDeclaredMethod("getMetadataItem").apply { isAccessible = true }
}

private val responseCallbackField by lazy {
    RealCall.AsyncCall::class.java.getDeclaredField("responseCallback").apply { isAccessible = true }
}

private val viewModelStoreMapField by lazy {
    ViewModelStore::class.java.getDeclaredField("map").apply { isAccessible = true }
}

/** The table's backing buffer. */
internal val Table.bb: ByteBuffer
    get() = byteBuffer

/** Where the table starts in [bb]. */
internal val Table.bb_pos: Int
    get() = tableBbPosField.getInt(this)

/** The offset of the field at [vtableOffset] in the table's vtable, 0 when absent. */
internal fun Table.__offset(vtableOffset: Int): Int = tableOffsetMethod.invoke(this, vtableOffset) as Int

/** The flatbuffer entry that describes this emoji. */
internal val TypefaceEmojiRasterizer.metadataItem: MetadataItem
    get() = metadataItemMethod.invoke(this) as MetadataItem

/** Whether the operator groups from the left. */
internal val Operator.leftAssociative: Boolean
    get() = isLeftAssociative

/** The callback the async call reports to. */
internal val RealCall.AsyncCall.responseCallback: Callback
    get() = responseCallbackField.get(this) as Callback

/** The store's view models by key. */
@Suppress("UNCHECKED_CAST")
internal val ViewModelStore.map: MutableMap<Any?, ViewModel>
    get() = viewModelStoreMapField.get(this) as MutableMap<Any?, ViewModel>
