package coil

import com.melrorio.xime.rime.RimeEngine

/**
 * Readiness checks that minification merged into one class under this name, chosen by [classId].
 * Id 11 is the glide sentence lookup's: whether the Rime engine has started.
 */
class ReadyCallback(private val classId: Int) : () -> Boolean {
    override fun invoke(): Boolean = when (classId) {
        11 -> RimeEngine.isInitialized()
        else -> throw IllegalArgumentException("no readiness check $classId")
    }
}
