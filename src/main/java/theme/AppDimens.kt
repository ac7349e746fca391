package theme

/** Sizes of the app's controls, in dp (the padding follows the corners of app.ui.theme.CornerShapes: 13 and 8). */
object AppDimens {
    /**
     * These are raw Float dp rather than Dp, so Java can read them; Kotlin callers wrap them with
     * .dp.
     */
    @JvmField val buttonMinHeight: Float = 52f
    @JvmField val fieldMinHeight: Float = 52f
    @JvmField val borderWidth: Float = 1f
    @JvmField val contentPadding: Float = 13f
    @JvmField val compactPadding: Float = 8f
    @JvmField val itemSpacing: Float = 8f
    @JvmField val indicatorSize: Float = 20f
    @JvmField val indicatorStroke: Float = 2f
}
