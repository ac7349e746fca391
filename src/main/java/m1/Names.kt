/* R8 names of Compose runtime's composable lambdas (package m1) -> the real API. Mapping only; see c1/Names.kt for the rules. */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package m1

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.ComposableLambdaImpl

/** ComposableLambdaImpl as a type: the ComposableLambda interface it implements (source-form lambdas are that too). */
typealias f_2 = ComposableLambda

/** ComposableLambdaImpl(key, tracked, block). */
fun f_2(key: Int, tracked: Boolean, block: Any): ComposableLambda = ComposableLambdaImpl(key, tracked, block)
