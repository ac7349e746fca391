/*
 * Coroutine that restores the cached config from config.json into the repository's cacheState. It
 * does nothing once repository.initialized is true. The file is decoded first as a ConfigFile,
 * then its raw text as a ConfigResponse. Each decode catches every exception, so a missing,
 * corrupt or half-valid file leaves cacheState unchanged. The flag is set after any run that gets
 * past the reads, whether or not a config was restored, so a failed load is not retried.
 */
package app.zennoza.vpn.data.config;

import app.zennoza.vpn.data.api.ConfigResponse;

import app.config.CachedConfig;
import app.config.ConfigRepository;

import kotlin.Result;
import kotlin.ResultKt;

import java.io.File;


import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.KSerializer;

import kotlinx.coroutines.flow.MutableStateFlow;

import storage.AppFiles;

import fileio.TextFiles;

public final class ConfigLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ConfigRepository repository;
    public Object scope;

    public ConfigLoader(ConfigRepository repository, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
    }

    @Override
    public final Continuation create(Object continuation, Continuation obj) {
        ConfigLoader c = new ConfigLoader(this.repository, obj);
        c.scope = continuation;
        return c;
    }

    @Override
    public final Object invoke(Object apiscope, Object obj) {
        return ((ConfigLoader) create((CoroutineScope) apiscope, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object file;
        Unit unit = Unit.INSTANCE;
        CoroutineScope scoped = (CoroutineScope) this.scope;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // After one completed run, later launches return Unit here without reading the file.
        if (this.repository.initialized) {
            return unit;
        }
        AppFiles files = this.repository.files;
        // getClass() throws NullPointerException if files is null, and this read is not inside a
        // try, so the exception propagates and initialized stays false.
        files.getClass();
        String str = TextFiles.readTextOrNull(new File(files.dir, "config.json"));
        ConfigFile configFile = null;
        if (str != null) {
            try {
                file = (ConfigFile) repository.json.decodeFromString((KSerializer) ConfigFile.Companion.serializer(), str);
            } catch (Throwable th) {
                file = ResultKt.createFailure(th);
            }
            if (!(file instanceof Result.Failure)) {
                configFile = (ConfigFile) file;
            }
        }
        ConfigResponse response = null;
        // The second decode runs only when the outer file parsed. A ConfigFile whose raw text is
        // not a valid ConfigResponse leaves response null, and nothing is published.
        if (configFile != null) {
            try {
                result = (ConfigResponse) repository.json.decodeFromString((KSerializer) ConfigResponse.Companion.serializer(), configFile.getRaw());
            } catch (Throwable th2) {
                result = ResultKt.createFailure(th2);
            }
            if (!(result instanceof Result.Failure)) {
                response = (ConfigResponse) result;
            }
        }
        if (!(configFile == null || response == null)) {
            MutableStateFlow cacheState = this.repository.cacheState;
            // The decoded response is joined with the fetch time, server skew and language stored
            // next to it in the file.
            CachedConfig cached = new CachedConfig(response, configFile.getFetchedAtMs(), configFile.getServerSkewMs(), configFile.getLang());
            cacheState.getClass();
            cacheState.setValue(cached);
        }
        this.repository.initialized = true;
        return unit;
    }
}
