package app.di

import app.ui2.ServiceFactory
import app.ui2.SingletonComponentImpl
import dagger.internal.DoubleCheck
import dagger.internal.Provider

/** Builds the singleton component's provider for a slot: its ServiceFactory binding, created once. */
object Factories {
    /**
     * Each call wraps a new DoubleCheck, so only callers that keep the returned provider share one
     * instance.
     */
    @JvmStatic
    fun provider(component: SingletonComponentImpl, id: Int): Provider<Any> =
        DoubleCheck.provider(ServiceFactory(component, id, 0))
}
