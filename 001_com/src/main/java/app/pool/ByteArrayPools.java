package app.pool;

public final class ByteArrayPools {
    public static final BoundedPool<byte[]> bufferPool;

    static {
        // Shared pool whose create() makes a fresh 4096-byte array whenever one is needed.
        bufferPool = new BoundedPool<byte[]>(128) {
            @Override // app.pool.BoundedPool
            public final Object create() {
                return new byte[4096];
            }
        };
    }
}
