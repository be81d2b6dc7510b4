/*
 * Pairs a Galois field with a raw list of polynomials over it, and puts one entry in the list
 * before any other use.
 */
package ecc.galois;

import java.util.ArrayList;

public final class PolyCache {

    public final GaloisField field;

    public final ArrayList cache;

    public PolyCache(GaloisField field) {
        this.field = field;
        cache = new ArrayList();

        // Seeded with the constant polynomial 1
        cache.add(new GaloisPoly(field, new int[]{1}));
    }
}
