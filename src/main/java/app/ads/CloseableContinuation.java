package app.ads;

import java.io.Closeable;

/**
 * Continuation for {@link ImageLoader#fetchImageBytes}.
 */
public final class CloseableContinuation extends pb.c_2 {
    public Closeable stream;
    public Object result;
    public int label;
    public final ImageLoader owner;

    public CloseableContinuation(ImageLoader owner, pb.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The flagged label signals a resume rather than a new call.
        label |= 0x80000000;
        return ImageLoader.fetchImageBytes(owner, null, this);
    }
}
