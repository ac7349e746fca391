/*
 * Holds one untyped value as a delegated property, letting subclasses veto each write in
 * beforeChange and react in afterChange once the new value is stored.
 */
package app.observe

import kotlin.reflect.KProperty

abstract class ObservableProperty(private var value: Any?) {

    open fun beforeChange(property: KProperty<*>, oldValue: Any?, newValue: Any?): Boolean {
        return true
    }

    abstract fun afterChange(property: KProperty<*>, oldValue: Any?, newValue: Any?)

    open operator fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        return value
    }

    open operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val oldValue = this.value
        // When beforeChange returns false, the old value stays and afterChange is not called.
        if (beforeChange(property, oldValue, value)) {
            this.value = value
            afterChange(property, oldValue, value)
        }
    }

    override fun toString(): String {
        return "ObservableProperty(value=$value)"
    }
}
