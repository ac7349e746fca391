/* R8 name of an app value (package y6). See c1/Names.kt for the rules. */
package y6

import app.locale2.LocaleUtils

/** a = the languages the app offers (LocaleUtils.supportedLanguages). */
object a_2 {
    @JvmField val a: List<String> = LocaleUtils.supportedLanguages
}
