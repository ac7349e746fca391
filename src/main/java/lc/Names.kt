package lc

import kotlinx.coroutines.flow.MutableStateFlow

/*
 * R8 names of kotlinx.coroutines.flow members (package lc) -> the real API. Mapping only; see c1/Names.kt.
 */

/** StateFlowImpl.updateState(expected, new): a null [expected] sets the value unconditionally. */
fun <T> MutableStateFlow<T>.h(expected: T?, new: T): Boolean =
    if (expected == null) { value = new; true } else compareAndSet(expected, new)
