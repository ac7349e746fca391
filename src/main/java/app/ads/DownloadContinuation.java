/*
 * Keeps ImageLoader.download's state between suspensions: the open stream, the last resumed result
 * and the label. On resume it stores the result, sets label's top bit and calls download again
 * with a null argument and this continuation.
 */
package app.ads;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.io.Closeable;

/**
 * Continuation for {@link ImageLoader#download}.
 */
public final class DownloadContinuation extends ContinuationImpl {
    public Closeable stream;
    public Object result;
    public int label;
    public final ImageLoader owner;

    public DownloadContinuation(ImageLoader owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return owner.download(null, this);
    }
}
