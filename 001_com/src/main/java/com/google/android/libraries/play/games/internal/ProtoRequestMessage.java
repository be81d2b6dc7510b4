/*
 * Protobuf lite request message carrying a package name, a list of items, a client config and two
 * status ints. Callers get a builder from newBuilder. The setters change this instance in place.
 * getStatusCode translates the stored status into a different numbering.
 */
package com.google.android.libraries.play.games.internal;

import java.util.List;

public final class ProtoRequestMessage extends ProtoMessage implements ProtoMarker {
    private static final ProtoRequestMessage DEFAULT_INSTANCE = new ProtoRequestMessage();
    private int bitField0;
    private ClientConfig config;
    private ProtoItemList items = EmptyProtoList.EMPTY;
    private String packageName = "";
    private int status;
    private int statusCode;

    static {
        ProtoMessage.registerDefaultInstance(ProtoRequestMessage.class, DEFAULT_INSTANCE);
    }

    public static ProtoRequestMessageBuilder newBuilder() {
        // The cast relies on the default's createBuilder returning a ProtoRequestMessageBuilder.
        return (ProtoRequestMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final List getItemsList() {
        return this.items;
    }

    public final ClientConfig getConfig() {
        ClientConfig clientConfig = this.config;
        // An unset config reads as ClientConfig's default instead of null.
        return clientConfig == null ? ClientConfig.getDefaultInstance() : clientConfig;
    }

    public final void setPackageName(String value) {
        // getClass() throws a NullPointerException on null before the field changes.
        value.getClass();
        this.packageName = value;
    }

    public final void addItems(ProtoItem value) {
        // A shared immutable list is replaced by a mutable copy before the first add.
        if (!this.items.isMutable()) {
            ProtoItemList protoItemList = this.items;
            int size = protoItemList.size();
            // The copy's capacity is twice the current size; for example, 3 items give 6.
            this.items = protoItemList.mutableCopy(size + size);
        }
        this.items.add(value);
    }

    public final void setConfig(ClientConfig clientConfig) {
        clientConfig.getClass();
        this.config = clientConfig;
        // Sets bit 0 of bitField0 alongside the stored config.
        this.bitField0 |= 1;
    }

    public final void setStatus(int i) {
        this.status = i;
    }

    public final void setStatusCode(int i) {
        this.statusCode = i;
    }

    // Maps the stored status 0, 1, 2 to 2, 3, 4; anything else yields 1.
    public final int getStatusCode() {
        // Example: status 1 returns 3. Status 7 first gives 0 here, then becomes 1 at the return.
        int i = 2;
        int i2 = this.status;
        if (i2 != 0) {
            if (i2 == 1) {
                i = 3;
            } else if (i2 == 2) {
                i = 4;
            } else {
                i = 0;
            }
        }
        return i != 0 ? i : 1;
    }

    // Index 0 reports initialization, 2 builds the schema, 3 creates an instance, 4 a builder, 5 returns the default.
    @Override
    public final Object dynamicMethod(int method, ProtoMessage arg) {
        int methodIndex = method - 1;
        if (methodIndex == 0) {
            return (byte) 1;
        }
        if (methodIndex != 2) {
            // Index 1 and unknown indexes return null.
            return methodIndex != 3 ? methodIndex != 4 ? methodIndex != 5 ? null : DEFAULT_INSTANCE : new ProtoRequestMessageBuilder(DEFAULT_INSTANCE) : new ProtoRequestMessage();
        }

        String pool = "";
        // The schema array names ProtoItem.class among its strings.
        Object[] info = {"", "", "", ProtoItem.class, "", "", ""};

        return new ProtoInfo(DEFAULT_INSTANCE, pool, info);
    }
}
