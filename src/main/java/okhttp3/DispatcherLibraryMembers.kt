package okhttp3

import androidx.emoji2.text.TypefaceEmojiRasterizer
import androidx.emoji2.text.flatbuffer.MetadataItem
import androidx.emoji2.text.flatbuffer.Table
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.savedstate.SavedStateRegistry
import coil.memory.RealStrongMemoryCache
import com.melrorio.xime.compat.LibraryCall
import net.objecthunter.exp4j.Expression
import net.objecthunter.exp4j.operator.Operator
import net.objecthunter.exp4j.tokenizer.Token
import okhttp3.internal.connection.RealCall
import org.eclipse.tm4e.core.internal.theme.Theme
import org.eclipse.tm4e.core.internal.theme.ThemeTrieElement
import org.eclipse.tm4e.core.internal.theme.ThemeTrieElementRule
import java.nio.ByteBuffer

/*
 * Library members that Dispatcher.kt reads under their own names but that the libraries keep
 * protected or private: the emoji metadata tables' buffer and offsets, the rasterizer's metadata
 * item, an async call's callback, a view-model store's map, a saved-state factory's lifecycle and
 * registry, an expression's tokens and variables, a theme's match tries and a memory cache's maps.
 * Reached by reflection (or the
 * library's public accessor where one says the same), under the same names.
 */

private val tableBbPosField by lazy { LibraryCall.field(Table::class.java, "bb_pos") }

private val tableOffsetMethod by lazy {
    Table::class.java.getDeclaredMethod("__offset", Int::class.javaPrimitiveType).apply { isAccessible = true }
}

private val metadataItemMethod by lazy {
    TypefaceEmojiRasterizer::class.java.getDeclaredMethod("getMetadataItem").apply { isAccessible = true }
}

private val responseCallbackField by lazy { LibraryCall.field(RealCall.AsyncCall::class.java, "responseCallback") }

private val viewModelStoreMapField by lazy { LibraryCall.field(ViewModelStore::class.java, "map") }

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


private val factoryLifecycleField by lazy { LibraryCall.field(SavedStateViewModelFactory::class.java, "lifecycle") }
private val factoryRegistryField by lazy { LibraryCall.field(SavedStateViewModelFactory::class.java, "savedStateRegistry") }
private val expressionTokensField by lazy { LibraryCall.field(Expression::class.java, "tokens") }
private val expressionVariablesField by lazy { LibraryCall.field(Expression::class.java, "variables") }
private val themeCachedMatchRootField by lazy { LibraryCall.field(Theme::class.java, "_cachedMatchRoot") }
private val themeRootField by lazy { LibraryCall.field(Theme::class.java, "_root") }
private val memoryCacheCacheField by lazy { LibraryCall.field(RealStrongMemoryCache::class.java, "cache") }
private val memoryCacheWeakField by lazy { LibraryCall.field(RealStrongMemoryCache::class.java, "weakMemoryCache") }

/** The lifecycle the factory was made with, if any. */
internal val SavedStateViewModelFactory.lifecycle: Lifecycle?
    get() = factoryLifecycleField.get(this) as Lifecycle?

/** The saved-state registry the factory was made with, if any. */
internal val SavedStateViewModelFactory.savedStateRegistry: SavedStateRegistry?
    get() = factoryRegistryField.get(this) as SavedStateRegistry?

/** The expression's tokens in postfix order. */
@Suppress("UNCHECKED_CAST")
internal val Expression.tokens: Array<Token>
    get() = expressionTokensField.get(this) as Array<Token>

/** The expression's variable values by name. */
@Suppress("UNCHECKED_CAST")
internal val Expression.variables: MutableMap<String, Double>
    get() = expressionVariablesField.get(this) as MutableMap<String, Double>

/** The theme's cached matches by scope name. */
@Suppress("UNCHECKED_CAST")
internal val Theme._cachedMatchRoot: MutableMap<String, List<ThemeTrieElementRule>>
    get() = themeCachedMatchRootField.get(this) as MutableMap<String, List<ThemeTrieElementRule>>

/** The root of the theme's rule trie. */
internal val Theme._root: ThemeTrieElement
    get() = themeRootField.get(this) as ThemeTrieElement

/** The strong cache's own map. */
internal val RealStrongMemoryCache.cache: Any
    get() = memoryCacheCacheField.get(this)!!

/** The weak cache the strong cache hands evicted entries to. */
internal val RealStrongMemoryCache.weakMemoryCache: Any
    get() = memoryCacheWeakField.get(this)!!
