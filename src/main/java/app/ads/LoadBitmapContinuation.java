/*
 * Keeps ImageLoader.loadBitmap's state between suspensions: the url, the last resumed result and
 * the label. On resume it stores the result, sets label's top bit and calls loadBitmap again with
 * null and zero arguments.
 */
package app.ads;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for {@link ImageLoader#loadBitmap}.
 */
public final class LoadBitmapContinuation extends ContinuationImpl {
    public String url;
    public Object result;
    public int label;
    public final ImageLoader owner;

    public LoadBitmapContinuation(ImageLoader owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return owner.loadBitmap(null, 0L, this);
    }
}
