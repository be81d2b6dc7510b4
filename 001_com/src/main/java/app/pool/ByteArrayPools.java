package app.pool;

import io.ktor.utils.io.pool.DefaultPool;

public final class ByteArrayPools {
    public static final DefaultPool<byte[]> bufferPool;

    static {
        // Shared pool whose produceInstance() makes a fresh 4096-byte array whenever one is needed.
        bufferPool = new DefaultPool<byte[]>(128) {
            @Override // io.ktor.utils.io.pool.DefaultPool
            public final byte[] produceInstance() {
                return new byte[4096];
            }
        };
    }
}
