package app.zennoza.vpn.feature.selfupdate.data;

import androidx.lifecycle.d1_2;

import hd.d_2;
import hd.l;

import java.io.IOException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.KSerializer;

import app.update.PlayerState;

import net.soltezo.a0_2;
import net.soltezo.w_2;
import net.soltezo.y_2;

/**
 * Coroutine body that downloads and decodes the self-update manifest over HTTP.
 */
public final class UpdateManifestFetcher extends SuspendLambda implements Function2 {
    public final PlayerState client;

    public UpdateManifestFetcher(PlayerState client, Continuation continuation) {
        super(2, continuation);
        this.client = client;
    }

    @Override
    public final Continuation create(Object continuation, Continuation obj) {
        return new UpdateManifestFetcher(this.client, obj);
    }

    @Override
    public final Object invoke(Object apiscope, Object obj) {
        return ((UpdateManifestFetcher) create((CoroutineScope) apiscope, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            l.C0(result);
            // Builds the manifest request.
            d1_2 requestBuilder = new d1_2(7);
            requestBuilder.q("https://downloads.example/app/updates.json");
            // Asks caches not to serve a stale manifest, so a new release is seen promptly.
            requestBuilder.m("Cache-Control", "no-cache");
            requestBuilder.m("Accept", "application/json");
            w_2 request = requestBuilder.f();
            // Runs synchronously on the calling coroutine's thread.
            y_2 response = this.client.http.b(request).e();
            int code = response.f;
            // Only 2xx codes count as success. Anything else is raised as an IOException carrying
            // the code.
            boolean successful = 200 <= code && code < 300;
            UpdateManifestDto dto;
            try {
                if (!successful) {
                    throw new IOException("HTTP " + code);
                }
                a0_2 body = response.i;
                if (body == null) {
                    throw new IOException("empty body");
                }
                String string = body.h();
                dto = (UpdateManifestDto) this.client.json.a(string, (KSerializer) UpdateManifestDto.Companion.serializer());
            } catch (Throwable th) {
                // On any failure the response is closed with the error attached, then the error
                // propagates.
                try {
                    throw th;
                } finally {
                    d_2.l(response, th);
                }
            }
            // The success path closes the response itself, after the body string has been fully
            // read.
            response.close();
            return dto;
        } catch (Throwable th) {
            // Exceptions reach the caller unchanged, including checked IOExceptions.
            throw rethrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them, as Kotlin code does.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
