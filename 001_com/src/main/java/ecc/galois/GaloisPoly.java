/*
 * Represents a polynomial over a GaloisField as an int array ordered from the highest degree down,
 * normalized so the first entry is nonzero unless the polynomial is the single-entry zero {0}.
 * Addition, multiplication, scaling and monomial shifts build new arrays and pass them back
 * through the constructor, which strips leading zeros. Cases that need no work return this, the
 * other operand, or the field's shared zero polynomial. Both operands of a binary operation must
 * have equal fields, and since GaloisField does not override equals, that means the same instance.
 */
package ecc.galois;

public final class GaloisPoly {

    public final GaloisField field;
    public final int[] coefficients;

    public GaloisPoly(GaloisField field, int[] coefficients) {
        // An empty array throws; when nothing needs stripping, the caller's array is kept as is,
        // not copied, so changing it later changes this polynomial.
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int coefficientsLength = coefficients.length;
        // Strip leading zero coefficients
        if (coefficientsLength > 1 && coefficients[0] == 0) {
            int firstNonZero = 1;
            while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            // All-zero input such as {0, 0, 0} collapses to {0}, while {0, 0, 5, 1} becomes {5,
            // 1}.
            if (firstNonZero == coefficientsLength) {
                this.coefficients = new int[]{0};
            } else {
                this.coefficients = new int[coefficientsLength - firstNonZero];
                System.arraycopy(coefficients,
                        firstNonZero,
                        this.coefficients,
                        0,
                        this.coefficients.length);
            }
        } else {
            this.coefficients = coefficients;
        }
    }

    public int getDegree() {
        return coefficients.length - 1;
    }

    public boolean isZero() {
        // Valid only because the constructor removes leading zeros, leaving a zero first entry
        // only in {0}.
        return coefficients[0] == 0;
    }

    public int getCoefficient(int degree) {
        // Converts degree to array position: for {3, 0, 5}, degree 0 reads index 2 (5) and degree
        // 2 reads index 0 (3).
        return coefficients[coefficients.length - 1 - degree];
    }

    public int evaluateAt(int a) {
        if (a == 0) {
            return getCoefficient(0);
        }
        int[] coeffs = coefficients;
        if (a == 1) {
            // At 1 the value is the sum (XOR) of all coefficients
            int result = 0;
            for (int i = 0, len = coeffs.length; i < len; i++) {
                result ^= coeffs[i];
            }
            return result;
        }
        // Horner's rule from the highest coefficient: for {3, 0, 5}, result goes 3, then 3·a, then
        // (3·a)·a XOR 5, using field multiplication.
        int result = coeffs[0];
        GaloisField field = this.field;
        for (int i = 1, len = coeffs.length; i < len; i++) {
            result = field.multiply(a, result) ^ coeffs[i];
        }
        return result;
    }

    public GaloisPoly addOrSubtract(GaloisPoly other) {
        GaloisField otherField = other.field;
        GaloisField thisField = field;
        if (!thisField.equals(otherField)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        // A zero operand returns the other polynomial object itself, not a copy.
        if (isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }

        int[] smallerCoefficients = coefficients;
        int[] largerCoefficients = other.coefficients;
        if (smallerCoefficients.length > largerCoefficients.length) {
            int[] temp = smallerCoefficients;
            smallerCoefficients = largerCoefficients;
            largerCoefficients = temp;
        }

        int[] sumDiffCoefficients = new int[largerCoefficients.length];
        // In characteristic 2, subtraction equals addition, so both are XOR. The longer array's
        // extra high-degree terms are copied unchanged, so {1, 2, 3} plus {4, 5} gives {1, 2^4,
        // 3^5}.
        int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
        System.arraycopy(largerCoefficients, 0, sumDiffCoefficients, 0, lengthDiff);

        for (int i = lengthDiff; i < largerCoefficients.length; i++) {
            sumDiffCoefficients[i] = smallerCoefficients[i - lengthDiff] ^ largerCoefficients[i];
        }

        return new GaloisPoly(thisField, sumDiffCoefficients);
    }

    public GaloisPoly multiply(GaloisPoly other) {
        GaloisField otherField = other.field;
        GaloisField thisField = field;
        if (!thisField.equals(otherField)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (isZero() || other.isZero()) {
            return thisField.zeroPoly;
        }
        int[] aCoefficients = coefficients;
        int aLength = aCoefficients.length;
        int[] bCoefficients = other.coefficients;
        int bLength = bCoefficients.length;
        int[] product = new int[aLength + bLength - 1];
        for (int i = 0; i < aLength; i++) {
            int aCoeff = aCoefficients[i];
            for (int j = 0; j < bLength; j++) {
                // Schoolbook convolution: the product of terms i and j lands at index i + j, and
                // XOR accumulates the sums, costing aLength times bLength field multiplications.
                product[i + j] ^= thisField.multiply(aCoeff, bCoefficients[j]);
            }
        }
        return new GaloisPoly(thisField, product);
    }

    /**
     * Multiplies each coefficient by a field element; 0 and 1 return the shared zero polynomial
     * and this without building a new array.
     */
    public GaloisPoly scale(int scalar) {
        GaloisField gf = field;
        if (scalar == 0) {
            return gf.zeroPoly;
        } else if (scalar == 1) {
            return this;
        }
        int[] coeffs = coefficients;
        int length = coeffs.length;
        int[] product = new int[length];
        for (int i = 0; i < length; i++) {
            product[i] = gf.multiply(coeffs[i], scalar);
        }
        return new GaloisPoly(gf, product);
    }

    public GaloisPoly multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        GaloisField gf = field;
        if (coefficient == 0) {
            return gf.zeroPoly;
        }
        int[] coeffs = coefficients;
        int size = coeffs.length;
        // Multiplies by coefficient times x^degree: the extra degree slots at the end stay zero,
        // shifting every term up, so {1, 2} with degree 2 becomes {c, 2c, 0, 0}.
        int[] product = new int[degree + size];
        for (int i = 0; i < size; i++) {
            product[i] = gf.multiply(coeffs[i], coefficient);
        }
        return new GaloisPoly(gf, product);
    }

    @Override
    public String toString() {
        if (isZero()) {
            return "0";
        }
        // Nonzero coefficients are written as powers of a using logTable, followed by their x
        // power; a coefficient of 1 is left out except on the constant term.
        StringBuilder result = new StringBuilder(getDegree() * 8);
        for (int degree = getDegree(); degree >= 0; degree--) {
            int coefficient = getCoefficient(degree);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    if (degree == getDegree()) {
                        result.append("-");
                    } else {
                        result.append(" - ");
                    }
                    coefficient = -coefficient;
                } else {
                    if (result.length() > 0) {
                        result.append(" + ");
                    }
                }
                if (degree == 0 || coefficient != 1) {
                    GaloisField gf = field;
                    if (coefficient == 0) {
                        throw new IllegalArgumentException();
                    }
                    int logCoefficient = gf.logTable[coefficient];
                    if (logCoefficient == 0) {
                        result.append('1');
                    } else if (logCoefficient == 1) {
                        result.append('a');
                    } else {
                        result.append("a^");
                        result.append(logCoefficient);
                    }
                }
                if (degree != 0) {
                    if (degree == 1) {
                        result.append('x');
                    } else {
                        result.append("x^");
                        result.append(degree);
                    }
                }
            }
        }
        return result.toString();
    }
}
