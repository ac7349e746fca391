/*
 * Value key of a Resources.Theme and a resource id, where the only public constructor takes the id
 * before the theme.
 */
package app.compose.cache

import android.content.res.Resources

data class ThemedResourceKey private constructor(
    val theme: Resources.Theme,
    val id: Int,
) {
    constructor(id: Int, theme: Resources.Theme) : this(theme, id)

    override fun toString(): String = "Key(theme=$theme, id=$id)"
}
