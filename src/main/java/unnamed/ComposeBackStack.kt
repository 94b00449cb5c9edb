/*
 * A last-in, first-out list of back callbacks, shared app-wide as a singleton, so the activity can
 * ask whether any is pending and pop one.
 */
package unnamed

/**
 * Back actions of the Compose screens that the activity's back key must undo before its own
 * handling: the last one added runs first.
 */
object ComposeBackStack {
    private val entries = ArrayDeque<() -> Unit>()

    fun addBackStack(onBack: () -> Unit) {
        entries.addLast(onBack)
    }

    fun backStackEntryPresent(): Boolean = entries.isNotEmpty()

    /** Takes the last entry off; runs it unless [runAction] is false (the screen is already left). */
    fun popBackStack(runAction: Boolean = true) {
        // On an empty stack this returns with no effect.
        val onBack = entries.removeLastOrNull() ?: return
        if (runAction) onBack()
    }
}
