package kotlin.text

/** Click handlers that hand a captured item to a captured callback, chosen by classId. */
class `Regex$$ExternalSyntheticLambda1`(
    private val `$r8$classId`: Int,
    private val `f$0`: Any?,
    private val `f$1`: Any?,
) : () -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (`$r8$classId`) {
            // A prediction model card's details button: the screen's callback gets the model.
            16 -> (`f$0` as (Any?) -> Unit)(`f$1`)
            else -> throw IllegalArgumentException("lambda ${`$r8$classId`}")
        }
    }
}
