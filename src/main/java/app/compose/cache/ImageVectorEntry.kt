/*
 * Holds an ImageVector together with an integer of configuration flags, compared by value.
 */
package app.compose.cache

import f2.ImageVector

data class ImageVectorEntry(
    val imageVector: ImageVector,
    val configFlags: Int,
)
