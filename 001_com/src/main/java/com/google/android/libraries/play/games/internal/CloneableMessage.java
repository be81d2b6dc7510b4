package com.google.android.libraries.play.games.internal;

public interface CloneableMessage extends Cloneable, ProtoMessageCore {
    CloneableMessage copy();
}
