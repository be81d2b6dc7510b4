/*
 * Implements arithmetic in a binary finite field of a given size by table lookup. The constructor
 * fills an exponent table by repeated doubling, reduced with the primitive polynomial, and a log
 * table as its inverse. multiply and inverse then turn products and reciprocals into sums and
 * differences of logs modulo size minus one. Each field also owns the zero and one polynomials
 * that GaloisPoly returns as shared results.
 */
package ecc.galois;

public final class GaloisField {

    public static final GaloisField GF_4096 = new GaloisField(0x1069, 4096, 1);
    public static final GaloisField GF_1024 = new GaloisField(0x409, 1024, 1);
    public static final GaloisField GF_64 = new GaloisField(0x43, 64, 1);
    public static final GaloisField GF_16 = new GaloisField(0x13, 16, 1);
    public static final GaloisField GF_256_BASE0 = new GaloisField(0x011d, 256, 0);
    public static final GaloisField GF_256 = new GaloisField(0x012d, 256, 1);

    public static final GaloisField DEFAULT_GF_256 = GF_256;
    public static final GaloisField DEFAULT_GF_64 = GF_64;

    public final int size;
    public final int generatorBase;
    public final int[] expTable;
    public final int[] logTable;
    public final GaloisPoly zeroPoly;
    public final GaloisPoly onePoly;
    public final int primitivePolynomial;

    public GaloisField(int primitive, int size, int gen) {
        primitivePolynomial = primitive;
        this.size = size;
        generatorBase = gen;

        expTable = new int[size];
        logTable = new int[size];

        // Build the exponent table by repeated doubling, reducing by the primitive polynomial
        int x = 1;
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x <<= 1;

            // Example with GF_16: x runs 1, 2, 4, 8, then 16 reaches size, so 16 ^ 0x13 = 3 and
            // the mask keeps 3, giving expTable[4] = 3.
            if (x >= size) {
                x ^= primitive;
                x &= size - 1;
            }
        }

        // Stops before the last entry, which wraps back to 1 for a primitive polynomial and would
        // overwrite logTable[1] with size - 1 instead of 0; logTable[0] stays unset, hence the
        // zero checks in multiply and inverse.
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }

        zeroPoly = new GaloisPoly(this, new int[]{0});
        onePoly = new GaloisPoly(this, new int[]{1});
    }

    public GaloisPoly buildMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        } else if (coefficient == 0) {
            return zeroPoly;
        } else {
            int[] coefficients = new int[degree + 1];
            coefficients[0] = coefficient;
            return new GaloisPoly(this, coefficients);
        }
    }

    public int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // Since a^(size-1) = 1, the reciprocal's log is size - 1 - log(a).
        return expTable[size - logTable[a] - 1];
    }

    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        int logA = logTable[a];
        int logB = logTable[b];
        // Example in GF_16: logs 10 and 9 sum to 19, 19 % 15 = 4, and expTable[4] is 3.
        return expTable[(logA + logB) % (size - 1)];
    }

    @Override
    public String toString() {
        return "GF(0x" + Integer.toHexString(primitivePolynomial) + ',' + size + ')';
    }
}
