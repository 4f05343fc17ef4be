package androidx.activity

/**
 * Minified runnables of ComponentActivity merged into one class; [classId] picks the body. Id 1
 * is the back dispatcher's fallback: the platform's own back handling of [activity], which only
 * ComponentActivity can reach (its super call), so the activity's own body of it is called.
 */
class `ComponentActivity$$ExternalSyntheticLambda0`(
    private val activity: ComponentActivity,
    private val classId: Int,
) : Runnable {
    override fun run() {
        when (classId) {
            1 -> try {
                FALLBACK.invoke(null, activity)
            } catch (e: java.lang.reflect.InvocationTargetException) {
                throw e.targetException
            }
            else -> throw IllegalStateException("no runnable body $classId")
        }
    }

    private companion object {
        val FALLBACK = ComponentActivity::class.java
            .getDeclaredMethod("onBackPressedDispatcher_delegate\$lambda\$0\$0", ComponentActivity::class.java)
            .apply { isAccessible = true }
    }
}
