package androidx.compose.material3

/**
 * Minified completion handlers merged into one class; [classId] picks the body. The callers pass
 * 4: the modal sheet's hide completion, which calls the dismiss callback however the hide ended
 * (the library's ModalBottomSheet lambda of the same shape does the same).
 */
class `AppBarKt$$ExternalSyntheticLambda7`(
    private val classId: Int,
    private val captured: Any?,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        when (classId) {
            4 -> (captured as Function0<*>).invoke()
            else -> throw IllegalStateException("no completion body $classId")
        }
    }
}
