/*
 * Coroutine body that downloads and decodes the self-update manifest. It sends a blocking request
 * through the repository's HTTP client and accepts only a 2xx response with a body. It decodes
 * that body with the repository's Json into an UpdateManifestDto and returns it. Every error is
 * thrown to the caller unchanged, and the response is closed on both the success and failure
 * paths.
 */
package app.zennoza.vpn.feature.selfupdate.data;

import okhttp3.Request;

import kotlin.ResultKt;
import kotlin.io.CloseableKt;

import java.io.IOException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.KSerializer;

import app.update.UpdateRepository;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class UpdateManifestFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final UpdateRepository repository;

    public UpdateManifestFetcher(UpdateRepository repository, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
    }

    @Override
    public final Continuation create(Object continuation, Continuation obj) {
        return new UpdateManifestFetcher(this.repository, obj);
    }

    @Override
    public final Object invoke(Object apiscope, Object obj) {
        return ((UpdateManifestFetcher) create((CoroutineScope) apiscope, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(result);
            // Builds the manifest request.
            Request.Builder requestBuilder = new Request.Builder();
            // The URL comes from the zennoza.updates.url system property and falls back to the
            // built-in default when that property is unset.
            requestBuilder.url(System.getProperty("zennoza.updates.url", "https://downloads.example/app/updates.json"));
            requestBuilder.header("Cache-Control", "no-cache");
            requestBuilder.header("Accept", "application/json");
            Request request = requestBuilder.build();
            // execute() blocks the calling thread until the response headers arrive, so this body
            // must run on a dispatcher that allows blocking I/O.
            Response response = this.repository.http.newCall(request).execute();
            int code = response.code();
            // The range check is half-open: a code of 200 or 299 passes, while 304 or 404 fails
            // and throws IOException "HTTP 304" or "HTTP 404".
            boolean successful = 200 <= code && code < 300;
            UpdateManifestDto dto;
            try {
                if (!successful) {
                    throw new IOException("HTTP " + code);
                }
                ResponseBody body = response.body();
                if (body == null) {
                    throw new IOException("empty body");
                }
                // string() reads the whole body into memory before decoding.
                String string = body.string();
                dto = (UpdateManifestDto) this.repository.json.decodeFromString((KSerializer) UpdateManifestDto.Companion.serializer(), string);
            } catch (Throwable th) {
                // closeFinally closes the response and attaches any close error to th as a
                // suppressed exception, so the first failure is what gets thrown.
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(response, th);
                }
            }
            // This is reached only when decoding succeeded. It closes the response before the
            // manifest is returned.
            response.close();
            return dto;
        } catch (Throwable th) {
            // A checked IOException from above leaves unchanged instead of being wrapped.
            throw rethrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them, as Kotlin code does.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
