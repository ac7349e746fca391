package app.zennoza.vpn.vpn.service.ipc;

/** Read surface for a flat-byte payload. */
public interface FlatReader {
    /**
     * Read calls are expected to mirror the write order of FlatWriter.
     */
    public abstract int readInt();

    public abstract String readString();

    public abstract long readLong();
}
