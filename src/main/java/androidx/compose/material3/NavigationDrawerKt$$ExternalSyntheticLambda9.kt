package androidx.compose.material3

/**
 * A synthetic lambda class under its minified owner's name: the edit keyboard's editing keys. Each
 * key sends its fixed action name to the layout's action callback; the callers number them 4 to 8.
 */
class `NavigationDrawerKt$$ExternalSyntheticLambda9`(
    private val classId: Int,
    private val onAction: Function1<*, *>,
) : () -> Unit {
    override fun invoke() {
        @Suppress("UNCHECKED_CAST")
        val send = onAction as (String) -> Any?
        when (classId) {
            4 -> send("copy")
            5 -> send("paste")
            6 -> send("delete")
            7 -> send("cut")
            8 -> send("select_all")
            else -> throw IllegalArgumentException("editing key $classId")
        }
    }
}
