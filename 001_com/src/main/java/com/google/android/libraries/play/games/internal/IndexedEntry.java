/*
 * Pairs an int order with a FieldDescriptor and exposes both through the EnumLite interface: the
 * order serves as both the number and the sort key, and the descriptor supplies the type.
 */
package com.google.android.libraries.play.games.internal;

public final class IndexedEntry implements EnumLite {
    public final int order;

    public final FieldDescriptor descriptor;

    public IndexedEntry(int order, FieldDescriptor descriptor) {
        this.order = order;
        this.descriptor = descriptor;
    }

    @Override
    public final int compareTo(Object object) {
        IndexedEntry indexedEntry = (IndexedEntry) object;
        object = Integer.valueOf(indexedEntry.order);
        // Sorts ascending by order: 3 against 5 yields -2, and equal orders yield 0.
        return this.order - ((Integer) object).intValue();
    }

    @Override
    public final CloneableMessage newBuilder() {
        throw new UnsupportedOperationException();
    }

    /**
     * Casts the registry argument to ProtoMessageBase, merges it into the given builder and
     * returns that same builder.
     */
    @Override
    public final GeneratedBuilder mergeFrom(MessageBuilderLike builderLike, ExtensionRegistryLite extensionRegistryLite) {
        ((GeneratedBuilder) builderLike).mergeFromMessage((ProtoMessageBase) extensionRegistryLite);
        return (GeneratedBuilder) builderLike;
    }

    @Override
    public final FieldType getLiteType() {
        return this.descriptor.type;
    }

    @Override
    public final int getNumber() {
        return this.order;
    }

    @Override
    public final FieldDescriptor getDescriptor() {
        return this.descriptor;
    }
}
