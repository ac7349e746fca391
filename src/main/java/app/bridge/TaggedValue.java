package app.bridge;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import client.ErrorDisplay;
import event.TaskEvent;
import factory.ObjectFactory;
import listener.EventListener;
import text.SpanCallback;
import text.SpanMetadata;

/**
 * Holds a kind and a string value; depending on the caller the value is a log prefix,
 * a text to match, a handler thread name or a display string.
 */
public final class TaggedValue implements ObjectFactory, EventListener, SpanCallback {

    public final int kind;
    public String value;

    public static TaggedValue sInstance;

    /** Log.w a message tagged with the stored tag string. */
    public void logWarning(String message) {
        // Level 5 is Log.WARN; the message is built only when that level is enabled for the tag.
        if (Log.isLoggable("PlayCore", 5)) {
            // A null value prints as the text "null" in the prefix.
            Log.w("PlayCore", value + " : " + message);
        }
    }

    public TaggedValue(UrlQueryBuilder req) { kind = 0; value = req.url; }

    public TaggedValue(ErrorDisplay errorDialog) { kind = 3;
        String s;
        try {
            s = errorDialog.getText();
        } catch (RemoteException e) {
            support.SupportLog.error("", e);
            // A failed remote call leaves value null, which toString then returns for kind 3.
            s = null;
        }
        value = s;
    }

    public TaggedValue(String packageName, int kind) { this.kind = kind; value = packageName; }

    public TaggedValue( int schedule) {
        this.kind = (schedule);

        switch (kind) {
            // Only kind 7 fills value here; every other kind leaves it null.
            case 7 -> value = "UID: [" + android.os.Process.myUid() + "]  PID: [" + android.os.Process.myPid() + "] " + "PhoneskyVerificationUtils";

            default -> {
            }
        }

    }

    @Override
    public String getName() {
        return value;
    }


    @Override
    public Object getResult() {
        return this;
    }


    @Override
    public String toString() {
        return switch (kind) {
            // Kind 2 wraps the value in angle brackets, e.g. "abc" becomes "<abc>".
            case 2 -> "<" + value + '>';
            case 3 -> value;
            default -> super.toString();
        };
    }

    @Override
    public void onEvent(TaskEvent th) {
    }

    @Override
    public Object create() {
        // starts a background-priority (10) handler thread named after the stored value
        android.os.HandlerThread ht = new android.os.HandlerThread(this.value, 10);
        // The thread must be started before getLooper, which returns the looper once the thread
        // runs.
        ht.start();
        android.os.Handler h = new android.os.Handler(ht.getLooper());
        return h;
    }

    @Override
    public boolean handleSpan(CharSequence charSequence, int i, int i2, SpanMetadata metadata) {
        if (TextUtils.equals(charSequence.subSequence(i, i2), this.value)) {
            // Keeps only the low two bits of the existing flags and sets bit 0x4, e.g. 0xB becomes
            // 0x7.
            metadata.flags = 0x4 | (metadata.flags & 0x3);
            // False reports a match; true means the span text differed from value.
            return false;
        }
        return true;
    }
}
