/*
 * Wraps a byte array as a U4_2 value. Element reads, length, seeded hashing, output to a W4_2 and
 * equality all work directly on that array. The constructor keeps the caller's array rather than
 * copying it, so later writes to that array show through. Equality with another ByteSequence
 * compares lengths, then the inherited field a, then every byte; any other U4_2 type is asked to
 * compare itself.
 */
package com.google.android.libraries.play.games.internal;

import java.nio.charset.Charset;

public class ByteSequence extends ByteSequenceBase {
    public final byte[] bytes;

    public ByteSequence(byte[] bArr) {
        if (bArr == null) {
            // Throwing null raises a NullPointerException, so a null array is rejected before the
            // field is set.
            throw null;
        } else {
            this.bytes = bArr;
        }
    }

    @Override
    public byte a(int i) {
        return this.bytes[i];
    }

    @Override
    public byte b(int i) {
        return this.bytes[i];
    }

    @Override
    public int c() {
        return this.bytes.length;
    }

    @Override
    public final ByteSequence d() {
        int j = U4_2.j(0, 47, c());
        // A zero result from U4_2.j yields the shared U4_2.b; otherwise an R4_2 is built over this
        // same array, not a copy, with that count.
        return j == 0 ? U4_2.b : new R4_2(this.bytes, j);
    }

    @Override
    public final void e(W4_2 w4_2) {
        w4_2.x(this.bytes, c());
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equals;
        if (obj == this) {
            equals = true;
        } else if (!(obj instanceof U4_2) || c() != ((U4_2) obj).c()) {
            equals = false;
        } else if (c() == 0) {
            equals = true;
        } else if (obj instanceof ByteSequence) {
            ByteSequence byteSequence = (ByteSequence) obj;
            // When both inherited a values are nonzero and differ, the sequences cannot match, so
            // the byte loop is skipped.
            if (this.a != 0 && byteSequence.a != 0 && this.a != byteSequence.a) {
                equals = false;
            } else {
                int length = c();
                if (length > byteSequence.c()) {
                    StringBuilder stringBuilder = new StringBuilder(40);
                    stringBuilder.append("Length too large: ");
                    stringBuilder.append(length);
                    stringBuilder.append(c());
                    throw new IllegalArgumentException(stringBuilder.toString());
                }
                if (length > byteSequence.c()) {
                    StringBuilder stringBuilder2 = new StringBuilder(59);
                    stringBuilder2.append("Ran off end of other: 0, ");
                    stringBuilder2.append(length);
                    stringBuilder2.append(", ");
                    stringBuilder2.append(byteSequence.c());
                    throw new IllegalArgumentException(stringBuilder2.toString());
                }
                byte[] bArr = this.bytes;
                byte[] bArr2 = byteSequence.bytes;
                equals = true;
                int i5 = 0;
                int i6 = 0;
                while (i5 < length) {
                    if (bArr[i5] != bArr2[i6]) {
                        equals = false;
                        break;
                    }
                    i5++;
                    i6++;
                }
            }
        } else {
            // Any other U4_2 subtype decides the result through its own equals.
            equals = obj.equals(this);
        }
        return equals;
    }

    @Override
    public final int f(int i, int i2) {
        Charset charset = C5_2.a;
        for (int i3 = 0; i3 < i2; i3++) {
            // Bytes are signed, so 0xFF adds -1. With seed 1 and bytes {2, 3} this gives 1*31+2 =
            // 33, then 33*31+3 = 1026.
            i = (i * 31) + this.bytes[i3];
        }
        return i;
    }
}
