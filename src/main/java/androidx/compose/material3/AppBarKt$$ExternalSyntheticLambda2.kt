package androidx.compose.material3

/**
 * Minified argument-less lambdas merged into one class; [classId] picks the body. The callers
 * pass 2: the empty callback, for clicks whose work the touch or toggle handlers do.
 */
class `AppBarKt$$ExternalSyntheticLambda2`(private val classId: Int) : () -> Unit {
    override fun invoke() {
        when (classId) {
            2 -> Unit
            else -> throw IllegalStateException("no callback body $classId")
        }
    }
}
