/*
 * Holds four untyped slots plus a classId tag, and what the slots mean depends on which
 * constructor filled them. Each method casts the slots to the types its role wrote. The roles
 * include an async-call dispatcher that moves calls from a ready queue to a running queue under a
 * 64-call total and 5-per-host limit, a 512-point FFT band analyzer, an infix-to-postfix
 * expression tokenizer, a two-operand calculator, annotation-argument visitors that collect
 * constant values, a view-model lookup and per-component animation vectors. Calling a method on an
 * instance built for a different role makes its first non-nullable cast throw ClassCastException.
 */
package okhttp3

import android.graphics.Typeface
import android.os.SystemClock
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import androidx.collection.ArrayMap
import androidx.collection.LongSparseArray
import androidx.collection.SimpleArrayMap
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.Animations
import androidx.compose.animation.core.FloatAnimationSpec
import androidx.compose.animation.core.VectorizedFiniteAnimationSpec
import androidx.compose.runtime.composer.gapbuffer.changelist.Operation
import androidx.core.util.Pools
import androidx.emoji2.text.MetadataRepo
import androidx.emoji2.text.TypefaceEmojiRasterizer
import androidx.emoji2.text.flatbuffer.MetadataList
import androidx.fragment.app.`Fragment$2`
import androidx.lifecycle.DefaultLifecycleObserverAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandleController
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelKt
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.internal.SynchronizedObject
import coil.memory.RealStrongMemoryCache
import java.io.IOException
import java.io.InterruptedIOException
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.LinkedHashMap
import java.util.Stack
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.regex.Pattern
import kotlin.enums.EnumEntries
import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.math.cos
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.reflect.KClass
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.`NotFoundClasses$$Lambda$0`
import kotlin.reflect.jvm.internal.impl.descriptors.NotFoundClasses
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.findNonGenericClassAcrossDependencies
import kotlin.reflect.jvm.internal.impl.descriptors.impl.AbstractTypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ModuleAwareClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ModuleDescriptorImpl
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectAnnotationSource
import kotlin.reflect.jvm.internal.impl.km.KmClass
import kotlin.reflect.jvm.internal.impl.km.internal.FlagImpl
import kotlin.reflect.jvm.internal.impl.load.java.lazy.JavaResolverComponents
import kotlin.reflect.jvm.internal.impl.load.java.lazy.TypeParameterResolver
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.load.kotlin.MemberSignature
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.builtins.BuiltInsBinaryVersion
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolverImpl
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.protobuf.Internal
import kotlin.reflect.jvm.internal.impl.resolve.`OverridingUtil$7`
import kotlin.reflect.jvm.internal.impl.resolve.constants.AnnotationValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValueFactory
import kotlin.reflect.jvm.internal.impl.resolve.constants.EnumValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.ErrorValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.KClassValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.TypedArrayValue
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassData
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDataFinder
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedClassDescriptor
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.getClassId
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.getName
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager
import kotlin.reflect.jvm.internal.impl.types.`StarProjectionImpl$$Lambda$0`
import kotlin.reflect.jvm.internal.impl.utils.DFS
import net.objecthunter.exp4j.Expression
import net.objecthunter.exp4j.function.Function
import net.objecthunter.exp4j.function.Functions
import net.objecthunter.exp4j.operator.Operator
import net.objecthunter.exp4j.operator.Operators
import net.objecthunter.exp4j.tokenizer.FunctionToken
import net.objecthunter.exp4j.tokenizer.NumberToken
import net.objecthunter.exp4j.tokenizer.OpenParenthesesToken
import net.objecthunter.exp4j.tokenizer.OperatorToken
import net.objecthunter.exp4j.tokenizer.Token
import net.objecthunter.exp4j.tokenizer.UnknownFunctionOrVariableException
import net.objecthunter.exp4j.tokenizer.VariableToken
import okhttp3.internal.connection.`Exchange$upgradeToSocket$1`
import okhttp3.internal.connection.RealCall
import okhttp3.internal.connection.RealCall.AsyncCall
import okhttp3.internal.okHttpName
import okhttp3.internal.threadFactory
import okio.Sink
import okio.Socket
import okio.Source
import okio.internal.DefaultSocket
import org.eclipse.tm4e.core.internal.grammar.raw.RawGrammar
import org.eclipse.tm4e.core.internal.theme.StyleAttributes
import org.eclipse.tm4e.core.internal.theme.Theme
import org.eclipse.tm4e.core.internal.theme.`Theme$$ExternalSyntheticLambda1`
import org.eclipse.tm4e.core.internal.theme.ThemeTrieElementRule
import org.lanroren.ObjPtr
import org.slf4j.Logger
import org.snakeyaml.engine.v2.api.LoadSettings

/**
 * Policy on when async requests are executed.
 *
 * The four slots are shared by several roles; [classId] tells which role an instance plays.
 */
class Dispatcher : VectorizedFiniteAnimationSpec<AnimationVector>, KotlinJvmBinaryClass.AnnotationVisitor,
    KotlinJvmBinaryClass.AnnotationArgumentVisitor, KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor,
    ClassDataFinder, Socket {
    /**
     * Role tag set by every constructor; toString checks for 24 to print the wrapped socket, and
     * visitEnd picks its branch from 17, 18 or any other value, so those numbers select behaviour.
     */
    @JvmField
    var classId: Int = 0

    /**
     * In the dispatcher role this is the deque of calls waiting for a slot. Other roles store an
     * FFT real buffer, a dependency map, a function table, a grammar map, the calculator operator
     * or the annotation list here, so every read casts it to what its own constructor wrote.
     */
    @JvmField
    var readyAsyncCalls: Any? = null

    @JvmField
    var runningAsyncCalls: Any? = null

    @JvmField
    var runningSyncCalls: Any? = null

    /**
     * Left null in the dispatcher role so that executorService() builds the thread pool on first
     * use. Other roles keep the first operand, the expression text, the socket, the FFT band
     * edges, the animation list or the collected constant values here.
     */
    @JvmField
    var executorServiceOrNull: Any? = null

    /**
     * Fills preset containers by role. 4 builds a pool, a dependency map (read by dfs), a list and
     * a set. 7 builds empty maps. 9 prepares the FFT buffers, window and band edges that analyze
     * reads. Any other value builds the three empty dispatcher deques and leaves the executor null
     * until first use.
     */
    constructor(i: Int) {
        classId = i
        when (i) {
            4 -> {
                executorServiceOrNull = Pools.SimplePool<Any>(10)
                readyAsyncCalls = SimpleArrayMap<Any, ArrayList<Any>>(0)
                runningAsyncCalls = ArrayList<Any>()
                runningSyncCalls = HashSet<Any>()
            }
            7 -> {
                executorServiceOrNull = ArrayMap<Any, Any>(0)
                readyAsyncCalls = SparseArray<Any>()
                runningAsyncCalls = LongSparseArray<Any>()
                runningSyncCalls = ArrayMap<Any, Any>(0)
            }
            9 -> {
                // Real and imaginary work buffers for analyze; they are overwritten on every call
                // rather than allocated per call.
                readyAsyncCalls = FloatArray(512)
                runningAsyncCalls = FloatArray(512)
                // Hann window over 512 samples
                val window = FloatArray(512)
                for (index in 0 until 512) {
                    // The cosine argument covers one full turn over 511 steps, so the weight is
                    // 0.5 - 0.5 = 0 at index 0, rises to 1 near the middle and falls back to 0 at
                    // index 511.
                    window[index] = 0.5f - cos(index * 6.283185307179586 / 511.0).toFloat() * 0.5f
                }
                runningSyncCalls = window
                // 16 logarithmically spaced band edges, forced to be strictly increasing
                val bands = IntArray(17)
                for (band in 0..16) {
                    // Edges grow geometrically with the band number. Band 0 gives 93.75^0 * 80 /
                    // 31.25 = 2.56, truncated to bin 2, and band 16 gives 93.75 * 2.56 = 240. All
                    // 17 edges therefore lie in the lower half of the 512 bins, and the clamp
                    // keeps them in 0..255.
                    bands[band] = (93.75.pow(band / 16.0) * 80.0 / 31.25).toInt().coerceIn(0, 255)
                }
                // Pushes any edge that truncated onto or below its predecessor up by one, so each
                // band spans at least one bin and analyze never sums an empty range. For the
                // constants above, the first edges come out as 2, 3, 4, 5, 7.
                for (band in 1..16) {
                    if (bands[band] <= bands[band - 1]) {
                        bands[band] = bands[band - 1] + 1
                    }
                }
                executorServiceOrNull = bands
            }
            else -> {
                // Dispatcher role: calls waiting to start, async calls running and sync calls
                // running. promoteAndExecute touches all three only while holding this instance's
                // monitor.
                readyAsyncCalls = ArrayDeque<AsyncCall>()
                runningAsyncCalls = ArrayDeque<AsyncCall>()
                runningSyncCalls = ArrayDeque<RealCall>()
            }
        }
    }

    /**
     * Stores four values as given. The slot order is first→executorServiceOrNull,
     * second→readyAsyncCalls, third→runningAsyncCalls, fourth→runningSyncCalls, so a caller must
     * pass them in the order its role's methods read them.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, i: Int) {
        classId = i
        executorServiceOrNull = first
        readyAsyncCalls = second
        runningAsyncCalls = third
        runningSyncCalls = fourth
    }

    /**
     * Builds two memoized functions from lambdas bound to this instance. getClass calls the one
     * kept in runningSyncCalls, so its results come back through the memoization for repeated
     * requests.
     */
    constructor(storageManager: LockBasedStorageManager, module: ModuleDescriptor) {
        classId = 13
        executorServiceOrNull = storageManager
        readyAsyncCalls = module
        runningAsyncCalls = storageManager.createMemoizedFunction(`NotFoundClasses$$Lambda$0`(this, 0))
        runningSyncCalls = storageManager.createMemoizedFunction(`NotFoundClasses$$Lambda$0`(this, 1))
    }

    /**
     * Indexes the fragment's class protos by ClassId, so findClassData is a single map lookup.
     * associateBy keeps the last proto when two protos resolve to the same id.
     */
    constructor(
        fragment: ProtoBuf.PackageFragment,
        nameResolver: NameResolverImpl,
        metadataVersion: BuiltInsBinaryVersion,
        classSource: (ClassId) -> SourceElement
    ) {
        classId = 20
        executorServiceOrNull = nameResolver
        readyAsyncCalls = metadataVersion
        runningAsyncCalls = classSource
        // The key selector reads the name resolver back from executorServiceOrNull, so that slot
        // must be assigned before this map is built; otherwise the cast fails on null.
        runningSyncCalls = fragment.class__.associateBy {
            (executorServiceOrNull as NameResolverImpl).getClassId(it.fqName_)
        }
    }

    /**
     * View-model lookup role. The SynchronizedObject in runningSyncCalls is the lock getViewModel
     * holds, so a lookup and a create for the same key cannot interleave.
     */
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, extras: CreationExtras) {
        classId = 6
        executorServiceOrNull = store
        readyAsyncCalls = factory
        runningAsyncCalls = extras
        runningSyncCalls = SynchronizedObject()
    }

    /**
     * Sets only the tag and leaves all four slots null.
     */
    constructor(i: Int, z: Boolean) {
        classId = i
    }

    /**
     * Socket role: the source and sink both wrap this instance. cancel closes the java.net.Socket
     * and toString prints it.
     */
    @Throws(IOException::class)
    constructor(socket: java.net.Socket) {
        classId = 24
        executorServiceOrNull = socket
        readyAsyncCalls = AtomicInteger()
        runningAsyncCalls = DefaultSocket.SocketSource(this)
        runningSyncCalls = DefaultSocket.SocketSink(this)
    }

    /**
     * The trim treats every character up to ' ' as blank, so text made only of spaces or control
     * characters is rejected here. The operator and function tables start empty, and build fills
     * the variable set.
     */
    constructor(expression: String) {
        classId = 23
        if (expression.trim { it <= ' ' }.length == 0) {
            throw IllegalArgumentException("Expression can not be empty")
        }
        executorServiceOrNull = expression
        runningAsyncCalls = HashMap<String, Operator>(4)
        readyAsyncCalls = HashMap<String, Function>(4)
        runningSyncCalls = HashSet<String>(4)
    }

    /**
     * Grammar and theme role: lookup reads the map in readyAsyncCalls by scope name, and
     * themeMatch consults the theme in runningSyncCalls.
     */
    constructor(theme: Theme) {
        classId = 25
        executorServiceOrNull = HashMap<Any, Any>()
        readyAsyncCalls = HashMap<Any, Any>()
        runningAsyncCalls = HashMap<Any, Any>()
        runningSyncCalls = theme
    }

    constructor(classLoader: ClassLoader, logger: Logger, memoryCache: RealStrongMemoryCache) {
        classId = 1
        val ptr = ObjPtr(9)
        executorServiceOrNull = classLoader
        readyAsyncCalls = logger
        runningAsyncCalls = memoryCache
        runningSyncCalls = ptr
    }

    /**
     * Builds the emoji lookup from flatbuffer metadata. Each item's id is written as UTF-16 into
     * readyAsyncCalls at index * 2, and each item is inserted into the root node by its codepoint
     * list.
     */
    constructor(typeface: Typeface, metadataList: MetadataList) {
        classId = 5
        runningSyncCalls = typeface
        executorServiceOrNull = metadataList
        runningAsyncCalls = MetadataRepo.Node(1024)
        // A zero field offset means the list is absent, so the count is 0 and the char array is
        // empty. Otherwise the count is the int found by following the relative offset stored at
        // the field to the vector's start.
        val listOffset = metadataList.__offset(6)
        val itemCount: Int
        if (listOffset != 0) {
            val vectorOffset = listOffset + metadataList.bb_pos
            val vectorStart = (metadataList.bb as ByteBuffer).getInt(vectorOffset) + vectorOffset
            itemCount = (metadataList.bb as ByteBuffer).getInt(vectorStart)
        } else {
            itemCount = 0
        }
        // Two chars per item because Character.toChars writes a surrogate pair for a supplementary
        // code point. A code point in the basic plane fills only the first char and leaves the
        // second at zero.
        readyAsyncCalls = CharArray(itemCount * 2)
        val listOffset1 = metadataList.__offset(6)
        val itemCount1: Int
        if (listOffset1 != 0) {
            val vectorOffset = listOffset1 + metadataList.bb_pos
            val vectorStart = (metadataList.bb as ByteBuffer).getInt(vectorOffset) + vectorOffset
            itemCount1 = (metadataList.bb as ByteBuffer).getInt(vectorStart)
        } else {
            itemCount1 = 0
        }
        for (index in 0 until itemCount1) {
            val rasterizer = TypefaceEmojiRasterizer(this, index)
            val metadataItem = rasterizer.metadataItem
            val idOffset = metadataItem.__offset(4)
            // An item with no id field is written as code point 0.
            Character.toChars(
                if (idOffset != 0) (metadataItem.bb as ByteBuffer).getInt(idOffset + metadataItem.bb_pos) else 0,
                readyAsyncCalls as CharArray,
                index * 2
            )
            val metadataItem1 = rasterizer.metadataItem
            val codepointsOffset = metadataItem1.__offset(16)
            val codepointsLength: Int
            if (codepointsOffset != 0) {
                val vectorOffset = codepointsOffset + metadataItem1.bb_pos
                val vectorStart = (metadataItem1.bb as ByteBuffer).getInt(vectorOffset) + vectorOffset
                codepointsLength = (metadataItem1.bb as ByteBuffer).getInt(vectorStart)
            } else {
                codepointsLength = 0
            }
            // Every item must carry at least one codepoint; an empty list would give put an end
            // index of -1.
            require(codepointsLength > 0) { "invalid metadata codepoint length" }
            val rootNode = runningAsyncCalls as MetadataRepo.Node
            val metadataItem2 = rasterizer.metadataItem
            val codepointsOffset1 = metadataItem2.__offset(16)
            val codepointsLength1: Int
            if (codepointsOffset1 != 0) {
                val vectorOffset = codepointsOffset1 + metadataItem2.bb_pos
                val vectorStart = (metadataItem2.bb as ByteBuffer).getInt(vectorOffset) + vectorOffset
                codepointsLength1 = (metadataItem2.bb as ByteBuffer).getInt(vectorStart)
            } else {
                codepointsLength1 = 0
            }
            // Passes 0 and length - 1 as the codepoint range for this rasterizer in the root node.
            rootNode.put(rasterizer, 0, codepointsLength1 - 1)
        }
    }

    /**
     * Collects one member's annotations into readyAsyncCalls. At visitEnd the list is stored in
     * the cache under the signature, but only when it is non-empty. Both cache slots hold the same
     * object, so visitAnnotation and visitParameterAnnotation share one map.
     */
    constructor(cache: RealStrongMemoryCache, signature: MemberSignature) {
        classId = 17
        runningSyncCalls = cache
        runningAsyncCalls = cache
        executorServiceOrNull = signature
        readyAsyncCalls = ArrayList<AnnotationDescriptor>()
    }

    /**
     * Keeps the resolver components, the type parameter resolver and the lazy value as given, and
     * builds a helper bound to this instance and the same resolver.
     */
    constructor(components: JavaResolverComponents, typeParameterResolver: TypeParameterResolver, lazy: Lazy<*>) {
        classId = 16
        executorServiceOrNull = components
        readyAsyncCalls = typeParameterResolver
        runningAsyncCalls = lazy
        runningSyncCalls = `Exchange$upgradeToSocket$1`(this, typeParameterResolver)
    }

    /**
     * Array-argument role: each visited element is converted and appended to
     * executorServiceOrNull. visitEnd's default branch then turns the whole list into a single
     * argument stored under name.
     */
    constructor(request: Request, name: Name, settings: LoadSettings) {
        classId = 19
        readyAsyncCalls = request
        runningAsyncCalls = name
        runningSyncCalls = settings
        executorServiceOrNull = ArrayList<ConstantValue<*>>()
    }

    /**
     * Nested-annotation role: settings is kept in two slots so every forwarded visit call reaches
     * it. At visitEnd the single descriptor in annotations is wrapped and appended to the parent's
     * element list.
     */
    constructor(settings: LoadSettings, parent: Dispatcher, annotations: ArrayList<AnnotationDescriptor>) {
        classId = 18
        readyAsyncCalls = settings
        runningAsyncCalls = parent
        runningSyncCalls = annotations
        executorServiceOrNull = settings
    }

    /**
     * Indexes the class's enum entries by resolved name. readyAsyncCalls holds a memoized function
     * that may return null per key, and runningAsyncCalls a value computed once on first access.
     */
    constructor(descriptor: DeserializedClassDescriptor) {
        classId = 21
        runningSyncCalls = descriptor
        executorServiceOrNull = descriptor.classProto.enumEntry_.associateBy {
            descriptor.c.nameResolver.getName(it.name_)
        }
        val classDescriptor = runningSyncCalls as DeserializedClassDescriptor
        readyAsyncCalls = classDescriptor.c.components.storageManager.createMemoizedFunctionWithNullableValues(
            `OverridingUtil$7`(11, this, classDescriptor)
        )
        val storageManager = (runningSyncCalls as DeserializedClassDescriptor).c.components.storageManager
        val compute = `StarProjectionImpl$$Lambda$0`(8, this)
        runningAsyncCalls = LockBasedStorageManager.LockBasedNotNullLazyValue(storageManager, compute)
    }

    /**
     * Per-component animation role: each vector getter asks the animation at the matching
     * component index.
     */
    constructor(animations: Animations) {
        classId = 2
        executorServiceOrNull = animations
    }

    /**
     * Wraps spec and hands it to the one-argument constructor.
     */
    constructor(spec: FloatAnimationSpec) : this(`Fragment$2`(7, spec))

    /**
     * Promotes eligible calls from [readyAsyncCalls] to [runningAsyncCalls] and runs them on the
     * executor service. Must not be called with synchronization because executing calls can call
     * into user code.
     */
    fun promoteAndExecute(
        enqueuedCall: AsyncCall? = null,
        finishedCall: RealCall? = null,
        finishedAsyncCall: AsyncCall? = null
    ) {
        // Read once, before locking, so the choice made inside the lock and the per-call branch
        // below agree even if the executor shuts down in between.
        val isShutdown = executorService().isShutdown
        val callsToExecute: List<AsyncCall> = synchronized(this) {
            val ready = readyAsyncCalls as ArrayDeque<AsyncCall>
            val running = runningAsyncCalls as ArrayDeque<AsyncCall>
            // Removing a finished call frees its slot before promotion, so the same pass can start
            // a waiting call. A call missing from its running collection throws instead of being
            // ignored.
            if (finishedCall != null && !(runningSyncCalls as ArrayDeque<RealCall>).remove(finishedCall)) {
                throw IllegalStateException("Call wasn't in-flight!")
            }
            if (finishedAsyncCall != null) {
                // Releases the per-host slot that promotion added when this call started.
                finishedAsyncCall.callsPerHost.decrementAndGet()
                if (!running.remove(finishedAsyncCall)) {
                    throw IllegalStateException("Call wasn't in-flight!")
                }
            }
            // New calls always enter the ready queue first; the loop below decides in queue order
            // whether they start now.
            if (enqueuedCall != null) {
                ready.add(enqueuedCall)
                val call = enqueuedCall.call
                // Web socket calls never adopt another call's counter, so they stay out of the
                // per-host count of other calls to their host.
                if (!call.forWebSocket) {
                    val host = (call.originalRequest.url as HttpUrl).host
                    // Share the per-host counter with a running or waiting call to the same host.
                    val existingCall = running.firstOrNull { (it.call.originalRequest.url as HttpUrl).host == host }
                        ?: ready.firstOrNull { (it.call.originalRequest.url as HttpUrl).host == host }
                    if (existingCall != null) {
                        enqueuedCall.callsPerHost = existingCall.callsPerHost
                    }
                }
            }
            if (!isShutdown) {
                val executableCalls = ArrayList<AsyncCall>()
                val iterator = ready.iterator()
                while (iterator.hasNext()) {
                    val asyncCall = iterator.next()
                    // Reaching 64 running calls stops the scan entirely, while a host already at 5
                    // only skips that call. For example, with 10 running and one host at 5, that
                    // host's calls stay queued while later calls to other hosts are promoted.
                    if (running.size >= 64) break
                    if (asyncCall.callsPerHost.get() < 5) {
                        iterator.remove()
                        asyncCall.callsPerHost.incrementAndGet()
                        executableCalls.add(asyncCall)
                        running.add(asyncCall)
                    }
                }
                executableCalls
            } else {
                // After shutdown nothing starts: every ready call is drained here and failed in
                // the loop below.
                val remaining = ready.toList()
                ready.clear()
                remaining
            }
        }

        for (index in 0 until callsToExecute.size) {
            val asyncCall = callsToExecute[index]
            // Drained calls are closed with an InterruptedIOException that has no cause and
            // reported through onFailure. They were never added to running, so finished is not
            // called for them.
            if (isShutdown) {
                val e = InterruptedIOException("executor rejected")
                e.initCause(null)
                val call = asyncCall.call
                call.noMoreExchanges(e)
                asyncCall.responseCallback.onFailure(call, e)
            } else {
                val executorService = executorService()
                val call = asyncCall.call
                var success = false
                try {
                    // A call that reached this point is already in running and counted against its
                    // host. If execute throws, the finally block calls finished, which removes it
                    // and decrements the count through another promotion pass.
                    executorService.execute(asyncCall)
                    success = true
                } catch (e: RejectedExecutionException) {
                    val ioe = InterruptedIOException("executor rejected")
                    ioe.initCause(e)
                    val rejectedCall = asyncCall.call
                    rejectedCall.noMoreExchanges(ioe)
                    asyncCall.responseCallback.onFailure(rejectedCall, ioe)
                } finally {
                    if (!success) {
                        call.client.dispatcher.finished(asyncCall)
                    }
                }
            }
        }
    }

    /** Returns 16 band levels in 0..1 computed by an FFT over the last 512 samples. */
    fun analyze(samples: ShortArray, length: Int): FloatArray {
        // Both buffers belong to the instance and are reused; only the returned array is new on
        // each call.
        val imag = runningAsyncCalls as FloatArray
        val real = readyAsyncCalls as FloatArray
        // Analyzes the newest 512 samples. With fewer, it starts at 0 and pads with zeros; for
        // example, length 300 fills indices 0..299 and leaves 300..511 at 0.
        var start = length - 512
        if (start < 0) {
            start = 0
        }
        for (i in 0 until 512) {
            val sampleIndex = start + i
            real[i] = (if (sampleIndex < length) samples[sampleIndex].toFloat() else 0.0f) *
                (runningSyncCalls as FloatArray)[i]
            imag[i] = 0.0f
        }
        // Bit-reversal permutation
        var j = 0
        // Builds j as i with its 9 bits reversed, by clearing set bits from 256 downward and then
        // setting the first clear one. For example, i=1 gives j=256 and i=2 gives j=128. Swapping
        // only when i<j exchanges each pair once.
        for (i in 1 until 512) {
            var bit = 256
            while (j and bit != 0) {
                j = j xor bit
                bit = bit shr 1
            }
            j = j xor bit
            if (i < j) {
                val realTemp = real[i]
                real[i] = real[j]
                real[j] = realTemp
                val imagTemp = imag[i]
                imag[i] = imag[j]
                imag[j] = imagTemp
            }
        }
        // Iterative radix-2 butterflies: the stage size doubles 2, 4, …, 512. The twiddle w starts
        // at 1 and is rotated by the stage angle after each butterfly, so cos and sin are called
        // only once per stage.
        var size = 2
        while (size <= 512) {
            val angle = -6.283185307179586 / size
            val stepRe = cos(angle).toFloat()
            val stepIm = sin(angle).toFloat()
            for (blockStart in 0 until 512 step size) {
                val half = size / 2
                var wRe = 1.0f
                var wIm = 0.0f
                for (k in 0 until half) {
                    val top = blockStart + k
                    val topRe = real[top]
                    val topIm = imag[top]
                    val bottom = top + half
                    val bottomRe = real[bottom]
                    val bottomIm = imag[bottom]
                    val productRe = bottomRe * wRe - bottomIm * wIm
                    val productIm = bottomIm * wRe + bottomRe * wIm
                    real[top] = topRe + productRe
                    imag[top] = topIm + productIm
                    real[bottom] = topRe - productRe
                    imag[bottom] = topIm - productIm
                    val nextRe = wRe * stepRe - wIm * stepIm
                    wIm = wIm * stepRe + wRe * stepIm
                    wRe = nextRe
                }
            }
            size = size shl 1
        }
        // Each band's energy is the sum of squared magnitudes from its edge up to, but not
        // including, the next edge. Only bins below bands[16] are read.
        val levels = FloatArray(16)
        var maxLevel = -120.0f
        var band = 0
        while (band < 16) {
            val bands = executorServiceOrNull as IntArray
            var bin = bands[band]
            val nextBand = band + 1
            val end = bands[nextBand]
            var energy = 0.0f
            while (bin < end) {
                val re = real[bin]
                val im = imag[bin]
                energy += im * im + re * re
                bin++
            }
            // Converts the magnitude to decibels relative to 32768. The 1e-05 term keeps log10
            // finite, so a silent band gives 20 * log10(1e-05) = -100 dB.
            val level = log10(sqrt(energy) / 32768.0f + 1e-05f) * 20.0f
            if (level > maxLevel) {
                maxLevel = level
            }
            levels[band] = level
            band = nextBand
        }
        // Normalizes against a fixed -55 dB floor and the loudest band. For example, a maximum of
        // -10 gives a range of 45, so a band at -32.5 maps to 0.5. The minimum of 1 avoids
        // dividing by zero or a negative number when every band is quiet, and levels under -55
        // clamp to 0.
        var range = maxLevel - (-55.0f)
        if (range < 1.0f) {
            range = 1.0f
        }
        val result = FloatArray(16)
        for (i in 0 until 16) {
            result[i] = ((levels[i] - (-55.0f)) / range).coerceIn(0.0f, 1.0f)
        }
        return result
    }

    /** Tokenizes the expression and converts it to postfix order. */
    fun build(): Expression {
        val functions = readyAsyncCalls as HashMap<String, Function>
        val variables = runningSyncCalls as HashSet<String>
        val expression = executorServiceOrNull as String
        if (expression.length != 0) {
            // These four constant names are added as variables on every build, so the next check
            // rejects functions with those names and the tokenizer resolves them as VariableToken.
            variables.add("pi")
            variables.add("\u03c0")
            variables.add("e")
            variables.add("\u03c6")
            // Any variable whose name matches a built-in or custom function throws before
            // tokenizing begins.
            for (name in variables) {
                if (Functions.getBuiltinFunction(name) == null && !functions.containsKey(name)) {
                    continue
                }
                throw IllegalArgumentException("A variable can not have the same name as a function [" + name + "]")
            }
            val operators = runningAsyncCalls as HashMap<String, Operator>?
            val stack = Stack<Token>()
            val output = ArrayList<Token>()
            val cs = expression.trim { it <= ' ' }.toCharArray()
            val length = cs.size
            var token: Token? = null
            var i = 0
            while (cs.size > i) {
                var c = cs[i]
                while (Character.isWhitespace(c)) {
                    i++
                    c = cs[i]
                }
                // The do-while(false) block is a labelled scope: each branch sets token and leaves
                // it by break@tokenize or falls through. token also serves as the previous token
                // for the next pass's implicit-multiplication and arity decisions.
                tokenize@ do {
                    if (!Character.isDigit(c) && c != '.') {
                        // A comma becomes the separator token 7, an opening bracket of any shape
                        // becomes 4 and a closing bracket becomes 5, so (), {} and [] are
                        // interchangeable.
                        if (c == ',') {
                            i++
                            token = OpenParenthesesToken(7)
                        } else if (c != '(' && c != '{' && c != '[') {
                            if (c != ')' && c != '}' && c != ']') {
                                // Collects the longest run of allowed operator characters, then
                                // shrinks it from the right until a custom operator or a
                                // one-character built-in matches. For example, '*-' with no custom
                                // operator is tried as '*-' and then as '*', leaving '-' for the
                                // next pass.
                                for (charIndex in 0 until 18) {
                                    val allowedChars = Operator.ALLOWED_OPERATOR_CHARS
                                    if (c == allowedChars[charIndex]) {
                                        val builder = StringBuilder()
                                        builder.append(c)
                                        var runLength = 1
                                        operatorChars@ while (true) {
                                            val position = i + runLength
                                            if (length <= position) {
                                                break
                                            }
                                            val next = cs[position]
                                            for (allowedIndex in 0 until 18) {
                                                if (next == allowedChars[allowedIndex]) {
                                                    runLength++
                                                    builder.append(cs[position])
                                                    continue@operatorChars
                                                }
                                            }
                                            break
                                        }
                                        // Longest known operator symbol wins
                                        var operator: Operator?
                                        while (true) {
                                            if (builder.length <= 0) {
                                                operator = null
                                                break
                                            }
                                            val symbol = builder.toString()
                                            operator = operators?.get(symbol)
                                            if (operator == null && symbol.length == 1) {
                                                val previous = token
                                                // A one-character built-in is chosen by arity. At
                                                // the start, or after an opening bracket or a
                                                // separator, it is unary, as with the minus in
                                                // '(-3'. After a binary operator or a unary one that
                                                // is not left-associative it is also unary. After
                                                // anything else, including a left-associative unary
                                                // operator, it is binary.
                                                val argc = if (previous != null) {
                                                    val type = previous.type
                                                    if (type != 4 && type != 7) {
                                                        if (type == 2) {
                                                            val lastOperator = (previous as OperatorToken).operator
                                                            val numOperands = lastOperator.numOperands
                                                            if (numOperands == 2 ||
                                                                numOperands == 1 && !lastOperator.leftAssociative
                                                            ) {
                                                                1
                                                            } else {
                                                                2
                                                            }
                                                        } else {
                                                            2
                                                        }
                                                    } else {
                                                        1
                                                    }
                                                } else {
                                                    1
                                                }
                                                operator = Operators.getBuiltinOperator(symbol[0], argc)
                                            }
                                            if (operator != null) {
                                                break
                                            }
                                            builder.setLength(builder.length - 1)
                                        }
                                        // Advances only past the matched symbol, so any unmatched
                                        // trailing operator characters are scanned again.
                                        i = builder.length + i
                                        token = OperatorToken(operator)
                                        break@tokenize
                                    }
                                }
                                if (!Character.isLetter(c) && c != '_') {
                                    throw IllegalArgumentException(
                                        "Unable to parse char '" + c + "' (Code:" + c.code + ") at [" + i + "]"
                                    )
                                }
                                val previous = token
                                val previousType = previous?.type ?: 0
                                // Implicit multiplication: a name directly after an operand or
                                // closing bracket emits a '*' token without consuming input. So
                                // '2x' becomes 2 * x over two passes.
                                if (previous != null && previousType != 2 && previousType != 4 &&
                                    previousType != 3 && previousType != 7
                                ) {
                                    token = OperatorToken(Operators.getBuiltinOperator('*', 2))
                                } else {
                                    val startPosition = if (length <= i) i + 1 else i
                                    token = null
                                    var matchedLength = 1
                                    var candidateLength = 1
                                    var position = i
                                    // Tries every prefix of the run of letters, digits, '_' and
                                    // '.', keeping the longest that names a variable (checked
                                    // first) or a custom or built-in function. For example, 'sinx'
                                    // with variable x matches 'sin' and leaves 'x' for the next
                                    // pass.
                                    while (length > position) {
                                        val next = cs[position]
                                        if (!Character.isLetter(next) && !Character.isDigit(next) &&
                                            next != '_' && next != '.'
                                        ) {
                                            break
                                        }
                                        val name = String(cs, i, candidateLength)
                                        if (variables.contains(name)) {
                                            token = VariableToken(name)
                                            matchedLength = candidateLength
                                        } else {
                                            var function = functions[name]
                                            if (function == null) {
                                                function = Functions.getBuiltinFunction(name)
                                            }
                                            if (function != null) {
                                                token = FunctionToken(function)
                                                matchedLength = candidateLength
                                            }
                                        }
                                        candidateLength++
                                        position = i + candidateLength - 1
                                    }
                                    if (token == null) {
                                        // No prefix matched: the exception carries the whole text,
                                        // the start position and how far the scan reached.
                                        throw UnknownFunctionOrVariableException(String(cs), startPosition, candidateLength)
                                    }
                                    i = startPosition + matchedLength
                                }
                            } else {
                                token = OpenParenthesesToken(5)
                                i++
                            }
                        } else {
                            // An opening bracket after an operand or closing bracket also emits an
                            // implicit '*' first, so '2(3)' is parsed as 2 * (3).
                            val previous = token
                            val previousType = previous?.type ?: 0
                            if (previous != null && previousType != 2 && previousType != 4 &&
                                previousType != 3 && previousType != 7
                            ) {
                                token = OperatorToken(Operators.getBuiltinOperator('*', 2))
                            } else {
                                token = OpenParenthesesToken(4)
                                i++
                            }
                        }
                    } else {
                        // A number directly after a token of type 1 throws, as in '2 3'. After a
                        // closing bracket or a variable, an implicit '*' is emitted first and the
                        // number is read on the next pass.
                        val previous = token
                        if (previous != null) {
                            val type = previous.type
                            if (type == 1) {
                                throw IllegalArgumentException(
                                    "Unable to parse char '" + c + "' (Code:" + c.code + ") at [" + i + "]"
                                )
                            }
                            if (type != 2 && type != 4 && type != 3 && type != 7) {
                                token = OperatorToken(Operators.getBuiltinOperator('*', 2))
                                break@tokenize
                            }
                        }
                        var nextIndex = i + 1
                        if (length > nextIndex) {
                            var numberLength = 1
                            var position = i
                            // Extends the number over digits, '.', 'e' or 'E', and a sign directly
                            // after an exponent letter, so '1.5e-3*2' reads '1.5e-3'. A trailing
                            // exponent letter is dropped, so '2e' reads 2 and then the constant e
                            // with an implicit '*'.
                            while (true) {
                                position = i + numberLength
                                if (length <= position) {
                                    break
                                }
                                val current = cs[position]
                                val before = cs[position - 1]
                                val afterExponent = before == 'e' || before == 'E'
                                if (!Character.isDigit(current) && current != '.' && current != 'e' && current != 'E' &&
                                    (!afterExponent || current != '-' && current != '+')
                                ) {
                                    break
                                }
                                numberLength++
                                nextIndex++
                            }
                            position--
                            val last = cs[position]
                            if (last == 'e' || last == 'E') {
                                numberLength--
                                nextIndex--
                            }
                            token = NumberToken(String(cs, i, numberLength).toDouble())
                        } else {
                            // A digit that is the last character is parsed alone, and nextIndex
                            // already points past it.
                            token = NumberToken(c.toString().toDouble())
                        }
                        i = nextIndex
                    }
                } while (false)
                val current = token!!
                // Shunting-yard step. Types 1 and 6 go straight to output, and functions and
                // opening brackets are stacked. A closing bracket unwinds to its opening bracket
                // and then emits a function found below it. A separator unwinds to the nearest
                // opening bracket but leaves that bracket on the stack.
                when (current.type) {
                    1, 6 -> output.add(current)
                    2 -> {
                        // Pops stacked operators of higher precedence, or of equal precedence when
                        // the new operator is left-associative, but a unary operator never pops a
                        // binary one. For example, 'a-b+c' pops '-' before pushing '+', giving a b
                        // - c +, while a right-associative '^' in 2^3^2 stays stacked.
                        while (!stack.empty() && stack.peek().type == 2) {
                            val currentOperator = current as OperatorToken
                            val topOperator = stack.peek() as OperatorToken
                            val operator = currentOperator.operator
                            val numOperands = operator.numOperands
                            val precedence = operator.precedence
                            if (numOperands == 1 && topOperator.operator.numOperands == 2 ||
                                (!operator.leftAssociative || precedence > topOperator.operator.precedence) &&
                                precedence >= topOperator.operator.precedence
                            ) {
                                break
                            }
                            output.add(stack.pop())
                        }
                        stack.push(current)
                    }
                    3 -> stack.add(current)
                    4 -> stack.push(current)
                    5 -> {
                        while (stack.peek().type != 4) {
                            output.add(stack.pop())
                        }
                        stack.pop()
                        if (!stack.isEmpty() && stack.peek().type == 3) {
                            output.add(stack.pop())
                        }
                    }
                    7 -> {
                        while (!stack.empty() && stack.peek().type != 4) {
                            output.add(stack.pop())
                        }
                        if (stack.empty() || stack.peek().type != 4) {
                            throw IllegalArgumentException("Misplaced function separator ',' or mismatched parentheses")
                        }
                    }
                    else -> throw IllegalArgumentException("Unknown Token type encountered. This should not happen")
                }
            }
            // A bracket still on the stack at the end is an unmatched opener and throws;
            // everything else is appended in pop order.
            while (!stack.empty()) {
                val remaining = stack.pop()
                val type = remaining.type
                if (type == 5 || type == 4) {
                    throw IllegalArgumentException("Mismatched parentheses detected. Please check the expression")
                }
                output.add(remaining)
            }
            val tokens = output.toTypedArray()
            return Expression(tokens)
        }
        // Empty text is rejected with the same kind of error as the constructor raises for blank
        // input.
        throw IllegalArgumentException("The expression can not be empty")
    }

    /**
     * Closes the wrapped java.net.Socket; a read or write blocked on it then fails with an
     * exception, as java.net.Socket documents.
     */
    override fun cancel() {
        (executorServiceOrNull as java.net.Socket).close()
    }

    /**
     * Puts all four slots into the blank calculator state: first operand, operator, second operand
     * and the typed display text, which handleDigit, handleOperator and isActive all read as
     * strings.
     */
    fun clear() {
        executorServiceOrNull = ""
        readyAsyncCalls = ""
        runningAsyncCalls = ""
        runningSyncCalls = ""
    }

    /** Depth-first topological visit; throws on a cycle. */
    fun dfs(
        callAdapter: Any,
        visited: ArrayList<Any>,
        visiting: HashSet<Any>
    ) {
        // Post-order visit: a node joins visited only after all of its dependencies, so visited
        // ends up dependency-first. visiting holds the current path, and meeting a node on it
        // means a cycle. For example, edges a→b and b→c give visited [c, b, a] starting from a,
        // and adding c→a makes it throw.
        when {
            visited.contains(callAdapter) -> return
            visiting.contains(callAdapter) -> throw RuntimeException("This graph contains cyclic dependencies")
            else -> {
                visiting.add(callAdapter)
                val dependencies1 = (readyAsyncCalls as SimpleArrayMap<Any, ArrayList<Any>>)[callAdapter]
                if (dependencies1 != null) {
                    for (i in 0 until dependencies1.size) {
                        dfs(dependencies1[i], visited, visiting)
                    }
                }
                visiting.remove(callAdapter)
                visited.add(callAdapter)
            }
        }
    }

    @Synchronized
    fun executorService(): ExecutorService {
        // Built on first use with no core threads, no practical maximum, a 60-second idle timeout
        // and a SynchronousQueue. Each execute therefore hands work to an idle thread or starts a
        // new one and never queues it, so the 64-call cap in promoteAndExecute is what bounds
        // concurrency. @Synchronized ensures concurrent first calls create a single pool.
        if ((executorServiceOrNull as ThreadPoolExecutor?) == null) {
            executorServiceOrNull = ThreadPoolExecutor(
                0,
                Integer.MAX_VALUE,
                60L,
                TimeUnit.SECONDS,
                SynchronousQueue(),
                threadFactory("$okHttpName Dispatcher", false)
            )
        }
        return executorServiceOrNull as ThreadPoolExecutor
    }

    /**
     * Returns null when the id names no class in the fragment. Otherwise it combines the resolver,
     * the version and the proto with the source element produced for that id.
     */
    override fun findClassData(id: ClassId): ClassData? {
        val classProto = (runningSyncCalls as LinkedHashMap<ClassId, ProtoBuf.Class>)[id] ?: return null
        return ClassData(
            executorServiceOrNull as NameResolverImpl,
            classProto,
            readyAsyncCalls as BuiltInsBinaryVersion,
            (runningAsyncCalls as (ClassId) -> SourceElement).invoke(id)
        )
    }

    /**
     * Removes the call from running and releases its host slot through a promotion pass, which may
     * start waiting calls on the calling thread.
     */
    internal fun finished(call: AsyncCall) {
        promoteAndExecute(
            null,
            null,
            call
        )
    }

    /**
     * For example, typing 12, + and 3 gives '12+3 = 15'. It returns null while an operand or the
     * operator is missing, or when getResult yields nothing.
     */
    fun getCandidate(): String? {
        if (isActive()) {
            val result = getResult()
            if (result.length != 0) {
                return (runningSyncCalls as String) + " = " + result
            }
        }
        return null
    }

    /**
     * Goes through the memoized function built in the constructor, keyed by the id and the type
     * parameter counts.
     */
    fun getClass(id: ClassId, typeParametersCount: List<Int>): ModuleAwareClassDescriptor {
        return (runningSyncCalls as LockBasedStorageManager.MapBasedMemoizedFunctionToNotNull<NotFoundClasses.ClassRequest, *>)
            .invoke(NotFoundClasses.ClassRequest(id, typeParametersCount)) as ModuleAwareClassDescriptor
    }

    /**
     * The vector's duration is the longest of its components' durations, each asked of the
     * animation at that index; an empty vector gives 0.
     */
    override fun getDurationNanos(
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector
    ): Long {
        val size = initialValue.size
        var duration = 0L
        for (index in 0 until size) {
            duration = max(
                duration,
                (executorServiceOrNull as Animations).get(index)
                    .getDurationNanos(initialValue[index], targetValue[index], initialVelocity[index])
            )
        }
        return duration
    }

    /**
     * The result vector is allocated on the first call and reused afterwards, so each call
     * overwrites the vector returned by the previous one. Value, velocity and end velocity each
     * use a different slot, so they do not overwrite one another.
     */
    override fun getEndVelocity(
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector
    ): AnimationVector {
        if ((runningSyncCalls as AnimationVector?) == null) {
            runningSyncCalls = initialVelocity.newVector()
        }
        val endVelocityVector = runningSyncCalls as AnimationVector
        val size = endVelocityVector.size
        for (index in 0 until size) {
            endVelocityVector[index] = (executorServiceOrNull as Animations).get(index)
                .getEndVelocity(initialValue[index], targetValue[index], initialVelocity[index])
        }
        return endVelocityVector
    }

    /**
     * Evaluates only when the text has no run of two or more operator signs, or when it contains
     * 'e' or 'E' so that exponent forms pass. For example, '3*-2' is skipped and gives '', while
     * '2e-3*-1' is evaluated. Infinite or NaN results and any exception also give ''.
     */
    fun getResult(): String {
        if (!isActive()) {
            return ""
        }
        val expression = runningSyncCalls as String
        val result: String? =
            if (!Pattern.compile(".*[+\\-*/]{2,}.*").matcher(expression).matches() ||
                Pattern.compile(".*[eE].*").matcher(expression).matches()
            ) {
                try {
                    val evaluate = Dispatcher(expression).build().evaluate()
                    if (!evaluate.isInfinite() && !evaluate.isNaN()) {
                        // Rounds half-up to 10 decimals, then strips trailing zeros and prints
                        // without an exponent. For example, 0.1+0.2 evaluates to
                        // 0.30000000000000004 and prints '0.3'. A zero result is replaced by a
                        // scale-0 value so it prints '0'.
                        val decimal = BigDecimal(evaluate).setScale(10, RoundingMode.HALF_UP)
                        (if (decimal.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else decimal.stripTrailingZeros())
                            .toPlainString()
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
        return result ?: ""
    }

    /**
     * Sink and source are the wrappers built around this instance in the socket constructor.
     */
    override val sink: Sink
        get() = runningSyncCalls as DefaultSocket.SocketSink

    override val source: Source
        get() = runningAsyncCalls as DefaultSocket.SocketSource

    /**
     * Reads an int from the owner's property and maps it through the Operation lookup to an
     * enum-lite. That enum-lite's number indexes entries, so a number outside entries throws
     * IndexOutOfBoundsException.
     */
    fun getValue(owner: Any): Enum<*> {
        val entries = runningAsyncCalls as EnumEntries<*>
        val rawValue = ((executorServiceOrNull as MutablePropertyReference1Impl).get(owner) as Number).toInt()
        val number = ((readyAsyncCalls as Operation).get(rawValue) as Internal.EnumLite).number
        return entries[number] as Enum<*>
    }

    override fun getValueFromNanos(
        playTimeNanos: Long,
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector
    ): AnimationVector {
        if ((readyAsyncCalls as AnimationVector?) == null) {
            readyAsyncCalls = initialValue.newVector()
        }
        val valueVector = readyAsyncCalls as AnimationVector
        val size = valueVector.size
        for (index in 0 until size) {
            valueVector[index] = (executorServiceOrNull as Animations).get(index)
                .getValueFromNanos(playTimeNanos, initialValue[index], targetValue[index], initialVelocity[index])
        }
        return valueVector
    }

    override fun getVelocityFromNanos(
        playTimeNanos: Long,
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector
    ): AnimationVector {
        if ((runningAsyncCalls as AnimationVector?) == null) {
            runningAsyncCalls = initialVelocity.newVector()
        }
        val velocityVector = runningAsyncCalls as AnimationVector
        val size = velocityVector.size
        for (index in 0 until size) {
            velocityVector[index] = (executorServiceOrNull as Animations).get(index)
                .getVelocityFromNanos(playTimeNanos, initialValue[index], targetValue[index], initialVelocity[index])
        }
        return velocityVector
    }

    /**
     * Returns the stored model when it is an instance of the requested class. Otherwise it creates
     * a new one and stores it under key, and put hands back any model it replaced, which is then
     * cleared.
     */
    internal fun <T : ViewModel> getViewModel(key: String, modelClass: KClass<T>): T {
        return synchronized(runningSyncCalls as SynchronizedObject) {
            val existing = (executorServiceOrNull as ViewModelStore).map[key]
            if (existing != null && modelClass.isInstance(existing)) {
                val factory = readyAsyncCalls as ViewModelProvider.Factory
                if (factory is SavedStateViewModelFactory) {
                    val lifecycle = factory.lifecycle
                    if (lifecycle != null) {
                        val savedStateRegistry = factory.savedStateRegistry
                        val controller =
                            existing.getCloseable<SavedStateHandleController>("androidx.lifecycle.savedstate.vm.tag")
                        // A reused model whose saved-state controller is detached is re-attached
                        // to the factory's registry and lifecycle. If the lifecycle is past
                        // INITIALIZED but not yet STARTED an observer is added; otherwise
                        // runOnNextRecreation is called on the registry right away.
                        if (controller != null && !controller.isAttached) {
                            controller.attachToLifecycle(savedStateRegistry, lifecycle)
                            val currentState = lifecycle.currentState
                            if (currentState != Lifecycle.State.INITIALIZED &&
                                !currentState.isAtLeast(Lifecycle.State.STARTED)
                            ) {
                                lifecycle.addObserver(DefaultLifecycleObserverAdapter(2, lifecycle, savedStateRegistry))
                            } else {
                                savedStateRegistry.runOnNextRecreation()
                            }
                        }
                    }
                }
                existing as T
            } else {
                val extras = MutableCreationExtras(runningAsyncCalls as CreationExtras)
                extras.set(ViewModelKt.VIEW_MODEL_KEY, key)
                val factory = readyAsyncCalls as ViewModelProvider.Factory
                // AbstractMethodError means the factory does not implement that overload, so the
                // Class-with-extras overload and then the plain Class overload are tried in turn.
                val model: T = try {
                    factory.create(modelClass, extras)
                } catch (e: AbstractMethodError) {
                    try {
                        factory.create(modelClass.java, extras)
                    } catch (e1: AbstractMethodError) {
                        factory.create(modelClass.java)
                    }
                }
                (executorServiceOrNull as ViewModelStore).map.put(key, model)?.clear()
                model
            }
        }
    }

    /** Appends a digit or decimal point to the operand being entered. */
    fun handleDigit(digit: String) {
        // Digits go to the first operand until an operator is set, and to the second operand
        // afterwards. A second '.' in the same operand is ignored, and a leading '.' becomes '0.'.
        // The display receives the raw key, so '.' then '5' stores operand '0.5' but display '.5'.
        if ((readyAsyncCalls as String).length == 0) {
            val isDot = digit == "."
            val firstOperand = executorServiceOrNull as String
            if (isDot) {
                if (firstOperand.contains(".")) {
                    return
                }
                if ((executorServiceOrNull as String).length == 0) {
                    executorServiceOrNull = "0."
                } else {
                    executorServiceOrNull = (executorServiceOrNull as String) + "."
                }
            } else {
                executorServiceOrNull = firstOperand + digit
            }
            runningSyncCalls = (runningSyncCalls as String) + digit
            return
        }
        val isDot = digit == "."
        val secondOperand = runningAsyncCalls as String
        if (isDot) {
            if (secondOperand.contains(".")) {
                return
            }
            if ((runningAsyncCalls as String).length == 0) {
                runningAsyncCalls = "0."
            } else {
                runningAsyncCalls = (runningAsyncCalls as String) + "."
            }
        } else {
            runningAsyncCalls = secondOperand + digit
        }
        runningSyncCalls = (runningSyncCalls as String) + digit
    }

    /**
     * Ignored until a first operand exists. A new operator replaces the previous one and clears
     * the second operand, but the display keeps both symbols: 5, +, - gives operator '-' and
     * display '5+-'.
     */
    fun handleOperator(operator: String) {
        if ((executorServiceOrNull as String).length == 0) {
            return
        }
        readyAsyncCalls = operator
        runningAsyncCalls = ""
        runningSyncCalls = (runningSyncCalls as String) + operator
    }

    /**
     * True only when both operands and the operator are non-empty; getResult and getCandidate
     * return nothing until then.
     */
    fun isActive(): Boolean {
        return (executorServiceOrNull as String).length > 0 && (readyAsyncCalls as String).length > 0 &&
            (runningAsyncCalls as String).length > 0
    }

    /**
     * Walks up the chain of parent instances in executorServiceOrNull and returns true as soon as
     * one holds descriptor in readyAsyncCalls; reaching a null parent gives false.
     */
    fun isRecursion(descriptor: AbstractTypeAliasDescriptor): Boolean {
        if ((readyAsyncCalls as AbstractTypeAliasDescriptor) != descriptor) {
            val parent = executorServiceOrNull as Dispatcher?
            if (parent == null || !parent.isRecursion(descriptor)) {
                return false
            }
        }
        return true
    }

    /** Looks up a grammar by scope name, falling back to the name without its '@' suffix. */
    fun lookup(scopeName: String): RawGrammar? {
        // For example, a missing 'source.x@2' falls back to 'source.x'. A name with no '@' returns
        // its direct entry or null.
        val grammars = readyAsyncCalls as HashMap<String, Any>
        val grammar = grammars[scopeName] as RawGrammar?
        if (grammar == null) {
            val atIndex = scopeName.indexOf('@')
            val baseName = if (atIndex == -1) scopeName else scopeName.substring(0, atIndex)
            if (baseName != scopeName) {
                return grammars[baseName] as RawGrammar?
            }
        }
        return grammar
    }

    /** Scrolls the list by simulating a touch drag of the given distance. */
    fun performScrollList(distance: Int) {
        // All three events share one timestamp and drag from y 0 to distance. The final
        // ACTION_CANCEL ends the gesture without a release. Each event is recycled right after
        // dispatch because MotionEvent.obtain draws from a shared pool.
        val listView: View = executorServiceOrNull as ListView
        val uptimeMillis = SystemClock.uptimeMillis()
        val down = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_DOWN, 0.0f, 0.0f, 0)
        listView.onTouchEvent(down)
        down.recycle()
        val y = distance.toFloat()
        val move = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_MOVE, 0.0f, y, 0)
        listView.onTouchEvent(move)
        move.recycle()
        val cancel = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, y, 0)
        listView.onTouchEvent(cancel)
        cancel.recycle()
    }

    /**
     * The enum's ordinal picks the flag. The flag's bit field is cleared and the new value added
     * in place; for example, bitWidth 2 and offset 3 give mask 0b11, which clears bits 3 and 4
     * before adding value << 3.
     */
    fun setValue(kmClass: KmClass, value: Enum<*>) {
        val property = executorServiceOrNull as MutablePropertyReference1Impl
        val flag = (runningSyncCalls as ArrayList<*>)[value.ordinal] as FlagImpl
        val intValue = (property.get(kmClass) as Number).toInt()
        val mask = (1 shl flag.bitWidth) - 1
        val offset = flag.offset
        property.set(kmClass, (intValue and (mask shl offset).inv()) + (flag.value shl offset))
    }

    /** Returns the style of the first rule whose parent scopes all appear in the scope stack. */
    fun themeMatch(scopeStack: Expression): StyleAttributes? {
        val theme = runningSyncCalls as Theme
        val scopeName = scopeStack.variables as String
        val cachedMatchRoot = theme._cachedMatchRoot
        val root = theme._root
        // Candidate rules for the innermost scope name are computed once and cached in the theme's
        // map.
        val rules = cachedMatchRoot.computeIfAbsent(scopeName, `Theme$$ExternalSyntheticLambda1`(0, root)) as List<*>
        var match: ThemeTrieElementRule? = null
        rules@ for (candidate in rules) {
            val rule = candidate as ThemeTrieElementRule
            val parentScopes = rule.parentScopes
            if (parentScopes != null) {
                var expected = parentScopes[0] as String
                var matchedCount = 0
                var matched = false
                // Walks outward starting from the parent scope, matching parentScopes in order and
                // allowing scopes in between to be skipped. A scope matches a selector exactly or
                // as a dotted prefix, so 'meta.function' matches 'meta'.
                var scope = scopeStack.tokens as Expression?
                while (scope != null) {
                    val name = scope.variables as String
                    if (expected == name || name.startsWith(expected) && name[expected.length] == '.') {
                        matchedCount++
                        if (matchedCount == parentScopes.size) {
                            matched = true
                            break
                        }
                        expected = parentScopes[matchedCount] as String
                    }
                    scope = scope.tokens as Expression?
                }
                // A rule whose parent scopes are only partly found is skipped; a rule with no
                // parent scopes matches at once.
                if (!matched) {
                    continue@rules
                }
            }
            match = rule
            break
        }
        val rule = match ?: return null
        val fontStyle = rule.fontStyle
        val foreground = rule.foreground
        val background = rule.background
        // A rule with no font style (-1) and no colours (0) maps to the shared NO_STYLE value
        // instead of a new object.
        if (fontStyle == -1 && foreground == 0 && background == 0) {
            return StyleAttributes.NO_STYLE
        }
        return StyleAttributes(fontStyle, foreground, background)
    }

    override fun toString(): String {
        return when (classId) {
            24 -> (executorServiceOrNull as java.net.Socket).toString()
            else -> super.toString()
        }
    }

    /**
     * A value the factory cannot convert is kept as an error value naming the argument, so each
     * visited element still adds exactly one entry.
     */
    override fun visit(value: Any?) {
        val elements = executorServiceOrNull as ArrayList<ConstantValue<*>>
        val request = readyAsyncCalls as Request
        val name = runningAsyncCalls as Name
        var constant: ConstantValue<*>? =
            ConstantValueFactory.createConstantValue(value, request.headers as ModuleDescriptorImpl)
        if (constant == null) {
            constant = ErrorValue.ErrorValueWithMessage("Unsupported annotation argument: $name")
        }
        elements.add(constant)
    }

    /**
     * A nested annotation in the array gets a fresh LoadSettings and its own descriptor list. The
     * returned visitor appends the finished annotation to this instance's elements in its
     * visitEnd.
     */
    override fun visitAnnotation(id: ClassId): KotlinJvmBinaryClass.AnnotationArgumentVisitor? {
        val annotations = ArrayList<AnnotationDescriptor>()
        val request = readyAsyncCalls as Request
        val descriptor = (request.headers as ModuleDescriptorImpl)
            .findNonGenericClassAcrossDependencies(id, request.body as Dispatcher)
        val settings = LoadSettings(request, descriptor, id, annotations, SourceElement.NO_SOURCE)
        return Dispatcher(settings, this, annotations)
    }

    /**
     * Roles holding LoadSettings in executorServiceOrNull forward this and the other
     * named-argument callbacks to it unchanged.
     */
    override fun visitArray(name: Name?): KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor? {
        return (executorServiceOrNull as LoadSettings).visitArray(name)
    }

    override fun visitClassLiteral(value: ClassLiteralValue) {
        (executorServiceOrNull as ArrayList<ConstantValue<*>>).add(KClassValue(value))
    }

    override fun visitEnd() {
        when (classId) {
            17 -> {
                val annotations = readyAsyncCalls as ArrayList<*>
                if (!annotations.isEmpty()) {
                    ((runningAsyncCalls as RealStrongMemoryCache).cache as HashMap<MemberSignature, Any>)
                        .put(executorServiceOrNull as MemberSignature, annotations)
                }
            }
            // single() throws unless the nested load produced exactly one descriptor.
            18 -> {
                (readyAsyncCalls as LoadSettings).visitEnd()
                ((runningAsyncCalls as Dispatcher).executorServiceOrNull as ArrayList<ConstantValue<*>>)
                    .add(AnnotationValue((runningSyncCalls as ArrayList<*>).single() as AnnotationDescriptor))
            }
            else -> {
                // If the annotation class has a parameter with this name, the collected elements
                // become one typed array argument. Otherwise, only for the 'value' array of an
                // implicit repeatable container, each contained annotation is added to the result
                // list; other arrays are dropped.
                val settings = runningSyncCalls as LoadSettings
                val name = runningAsyncCalls as Name
                val elements = executorServiceOrNull as ArrayList<ConstantValue<*>>
                val parameter = Handshake.Companion.getAnnotationParameterByName(
                    name,
                    settings.defaultMap as ModuleAwareClassDescriptor
                )
                if (parameter != null) {
                    val arguments = settings.tagConstructors as HashMap<Name, Any>
                    val values = DFS.compact(elements)
                    val type = parameter.type
                    arguments[name] = TypedArrayValue(values, type)
                } else if ((settings.defaultSet as Request).isImplicitRepeatableContainer(settings.versionFunction as ClassId) &&
                    name.asString() == "value"
                ) {
                    val annotationValues = ArrayList<AnnotationValue>()
                    for (element in elements) {
                        if (element is AnnotationValue) {
                            annotationValues.add(element)
                        }
                    }
                    val result = settings.envConfig as MutableList<AnnotationDescriptor>
                    for (annotationValue in annotationValues) {
                        result.add(annotationValue.value)
                    }
                }
            }
        }
    }

    override fun visitEnum(id: ClassId, name: Name) {
        (executorServiceOrNull as ArrayList<ConstantValue<*>>).add(EnumValue(id, name))
    }

    /**
     * Parameter annotations are keyed by the member signature plus '@' and the index, for example
     * 'foo()V@0'. The list is stored in the cache before loading, so anything the loader appends
     * to it is already cached.
     */
    fun visitParameterAnnotation(index: Int, id: ClassId, source: ReflectAnnotationSource): LoadSettings {
        val memberSignature = executorServiceOrNull as MemberSignature
        val signature = MemberSignature(memberSignature.signature + "@" + index)
        val memoryCache = runningSyncCalls as RealStrongMemoryCache
        val cache = memoryCache.cache as HashMap<MemberSignature, Any>
        var annotations = cache[signature] as MutableList<*>?
        if (annotations == null) {
            annotations = ArrayList<Any>()
            cache[signature] = annotations
        }
        return (memoryCache.weakMemoryCache as Request).loadAnnotationIfNotSpecial(id, source, annotations)
    }

    override fun visitClassLiteral(name: Name?, value: ClassLiteralValue) {
        (executorServiceOrNull as LoadSettings).visitClassLiteral(name, value)
    }

    override fun visitEnum(name: Name?, id: ClassId, entryName: Name) {
        (executorServiceOrNull as LoadSettings).visitEnum(name, id, entryName)
    }

    /**
     * Member-level annotations are loaded into this instance's list, which visitEnd stores in the
     * cache if it is non-empty.
     */
    override fun visitAnnotation(id: ClassId, source: ReflectAnnotationSource): KotlinJvmBinaryClass.AnnotationArgumentVisitor? {
        return ((runningAsyncCalls as RealStrongMemoryCache).weakMemoryCache as Request)
            .loadAnnotationIfNotSpecial(id, source, readyAsyncCalls as ArrayList<*>)
    }

    override fun visitAnnotation(id: ClassId, name: Name?): KotlinJvmBinaryClass.AnnotationArgumentVisitor? {
        return (executorServiceOrNull as LoadSettings).visitAnnotation(id, name)
    }

    override fun visit(name: Name?, value: Any?) {
        (executorServiceOrNull as LoadSettings).visit(name, value)
    }
}
