package app.settings;

import lc.w_2;
import app.coroutines.Continuation;
import pb.ContinuationImpl;

public final class ListFlowContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final w_2 collector;

    public ListFlowContinuation(w_2 collector, Continuation continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this continuation as resumed, so emit reuses it instead of wrapping a
        // new one.
        this.label |= Integer.MIN_VALUE;
        // The null value is a placeholder; saved state lives in result and label.
        return this.collector.emit(null, this);
    }
}
