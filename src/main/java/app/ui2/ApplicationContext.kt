package app.ui2

import android.content.Context
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory

/** The Application context the graph's bindings are built with. */
val ApplicationContextModule.context: Context
    get() = ApplicationContextModule_ProvideContextFactory.provideContext(this)
