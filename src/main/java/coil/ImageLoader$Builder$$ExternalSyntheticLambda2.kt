package coil

import com.melrorio.xime.glide.GlideContext

/**
 * Minified default factories merged into one class; [classId] picks the body. The callers pass 10:
 * the default of the keyboard's glide composition local where no provider sets one, glide off with
 * no registry and no controller.
 */
class `ImageLoader$Builder$$ExternalSyntheticLambda2`(private val classId: Int) : () -> Any {
    override fun invoke(): Any = when (classId) {
        10 -> GlideContext(enabled = false, showTrail = false, registry = null, controller = null)
        else -> throw IllegalStateException("no factory body $classId")
    }
}
