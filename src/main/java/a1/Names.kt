/* R8 name of an app class (package a1): a_2 = the settings screens' fixed list items. See c1/Names.kt for the rules. */
package a1

typealias a_2 = app.settings.StaticContent
