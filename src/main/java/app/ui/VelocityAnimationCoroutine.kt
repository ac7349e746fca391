/*
 * Runs a velocity animation along one axis of an input processor and writes the resulting velocity
 * back into a shared holder.
 */
package app.ui

import app.units.VelocityMath
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

/**
 * Reads the holder before suspending and writes it only after the animation returns, so it must
 * not be changed concurrently in between.
 */
suspend fun VelocityAnimationCoroutine(
scope: ValueSink,
    owner: InputProcessor,
    velocityHolder: Ref.LongRef,
    startOffset: Long
) {
    val self = owner
    val callback = app.ui.ProcessorCallback(self, scope)
    val context = self.scroller
    val orientation = self.orientation
    
    val initialVelocity = velocityHolder.element
    // Only the component matching the orientation is animated, after direction adjustment.
    val effectiveVelocity = if (orientation == Orientation.Horizontal) VelocityMath.horizontal(startOffset) else VelocityMath.vertical(startOffset)
    val convertedVelocity = self.adjustDirection(effectiveVelocity)

    // Runs the animation step on the scroller's own coroutine context
    val projectedVelocity = withContext(context.dispatchContext) {
        animateVelocity(convertedVelocity, context, callback)
    }
    
    val newOffset = self.adjustDirection(projectedVelocity)
    
    // The animated value is converted back and placed on the active axis, with the other axis set
    // to zero.
    velocityHolder.element = if (self.orientation == Orientation.Horizontal) {
        VelocityMath.copy(initialVelocity, newOffset, 0.0f, 2)
    } else {
        VelocityMath.copy(initialVelocity, 0.0f, newOffset, 1)
    }
}
