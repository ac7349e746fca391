package app.zennoza.vpn.vpn.service.ipc;

/** Write surface for a flat-byte payload. */
public interface FlatWriter {
    /**
     * Values must be written in the order the reader will consume them.
     */
    public abstract void writeInt(final int value);

    public abstract void writeString(final String value);

    public abstract void writeLong(final long value);
}
