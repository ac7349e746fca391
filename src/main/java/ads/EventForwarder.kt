/*
 * Passes each event and detail to the lambda held in callback's State at call time; both index
 * branches behave alike.
 */
package ads

class EventForwarder(
    val callback: androidx.compose.runtime.State<(String, String?) -> Unit>,
    val index: Int,
) : (String, String?) -> Unit {
    override fun invoke(event: String, detail: String?) {
        when (index) {
            0 -> callback.value.invoke(event, detail)
            else -> callback.value.invoke(event, detail)
        }
    }
}
