/*
 * Holds resume state for i1_2.c on owner: invokeSuspend keeps the resumed value in result, sets
 * the sign bit of label and calls c(owner, null, this).
 */
package xc;

import app.ui.i1_2;

import java.util.LinkedHashMap;

import pb.ContinuationImpl;

public final class JsonMapContinuation extends ContinuationImpl {
    /**
     * scope, reader, map, key and token are not touched in this class.
     */
    public jb.b_2 scope;
    public i1_2 reader;
    public LinkedHashMap map;
    public String key;
    public int token;
    public Object result;
    public int label;
    public final i1_2 owner;

    public JsonMapContinuation(i1_2 owner, pb.a_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return i1_2.c(this.owner, null, this);
    }
}
