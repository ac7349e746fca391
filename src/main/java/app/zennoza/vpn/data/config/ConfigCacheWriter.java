/*
 * Coroutine body that saves a fetched CachedConfig to config.json in the repository's files
 * directory. It copies the fetch time, server skew, device public id, its own source string and
 * the language into a ConfigFile, encodes that with the repository's Json and writes the text. Any
 * exception on the way, including a null device or files object, is caught. It is logged as a
 * warning under the FWCore tag and returned as a Result failure instead of being thrown.
 */
package app.zennoza.vpn.data.config;

import app.config.CachedConfig;
import app.config.ConfigRepository;

import app.logging.SinkLogger;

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

import storage.AppFiles;

import fileio.TextFiles;

public final class ConfigCacheWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ConfigRepository repository;
    public final CachedConfig payload;
    public Object scope;
    public final String source;

    public ConfigCacheWriter(CachedConfig payload, String source, ConfigRepository repository, Continuation continuation) {
        super(2, continuation);
        this.payload = payload;
        this.source = source;
        this.repository = repository;
    }

    @Override
    public final Continuation create(Object continuation, Continuation obj) {
        // Each launch gets a fresh instance that carries over the captured payload, source and
        // repository and keeps the scope argument.
        ConfigCacheWriter y = new ConfigCacheWriter(this.payload, this.source, this.repository, obj);
        y.scope = continuation;
        return y;
    }

    @Override
    public final Object invoke(Object apiscope, Object obj) {
        return ((ConfigCacheWriter) create((CoroutineScope) apiscope, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object ofFailure;
        CoroutineScope apiscope = (CoroutineScope) this.scope;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the resumed value is a failure, throwOnFailure rethrows it before any write is
        // attempted.
        ResultKt.throwOnFailure(result);
        CachedConfig cached = this.payload;
        String str = this.source;
        try {
            long fetchedAtMs = cached.fetchedAtMs;
            long serverSkewMs = cached.serverSkewMs;
            String publicId = cached.config.getDevice().getPublicId();
            String lang = cached.lang;
            ConfigFile configFile = new ConfigFile(fetchedAtMs, serverSkewMs, publicId, str, lang);
            AppFiles files = repository.files;
            // getClass() throws NullPointerException on a null files object; inside this try it is
            // logged like any other write error.
            files.getClass();
            TextFiles.writeText(new File(files.dir, "config.json"), repository.json.encodeToString((KSerializer) ConfigFile.Companion.serializer(), configFile));
            ofFailure = Unit.INSTANCE;
        } catch (Throwable th) {
            ofFailure = ResultKt.createFailure(th);
        }
        Throwable error = ofFailure instanceof Result.Failure ? ((Result.Failure) ofFailure).exception : null;
        if (error != null) {
            repository.logger.warn("FWCore", "config cache write failed", error);
        }
        // Returns Unit on success, or the Result.Failure wrapper itself, so a failed write becomes
        // the coroutine's value and does not propagate.
        return ofFailure;
    }
}
