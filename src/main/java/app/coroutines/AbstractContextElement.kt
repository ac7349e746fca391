package app.coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element

/**
 * A base class for coroutine context element implementations.
 *
 * @param key the key for this element instance in the context.
 */
public abstract class AbstractContextElement(override val key: CoroutineContext.Key<*>) : Element
