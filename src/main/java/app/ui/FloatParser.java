/*
 * Parses a decimal floating-point number from a slice of a string without building a substring. It
 * gathers as many significant digits as fit in a long, then scales the result by a power of ten
 * taken from a table. parseFloat returns Float.NaN for malformed, overlong or out-of-range input.
 * It also leaves the index where scanning stopped in the position field, which getPosition reports
 * afterwards. Each call resets that field, so an instance only remembers its latest parse.
 */
package app.ui;

/**
 * Mini-parser Float.parseFloat, string wrapping de menor custo.
 */
class FloatParser {
    /**
     * Float scale factors 10^0 through 10^38, indexed by a positive exponent; the range check in
     * parseFloat keeps that index within the 39 entries.
     */
    private static final float[] powersOfTen = new float[]{
        1f, 10f,
        100f, 1000f, 10000f, 100000f,
        1e6f, 1e7f, 1e8f, 1e9f,
        1e10f, 1e11f, 1e12f, 1e13f,
        1e14f, 1e15f, 1e16f, 1e17f,
        1e18f, 1e19f, 1e20f, 1e21f,
        1e22f, 1e23f, 1e24f, 1e25f,
        1e26f, 1e27f, 1e28f, 1e29f,
        1e30f, 1e31f, 1e32f, 1e33f,
        1e34f, 1e35f, 1e36f, 1e37f,
        1e38f};
        
    /**
     * Scale factors 10^0 down to 10^-38, indexed by the negated exponent; smaller scales are first
     * reduced in steps of 10^20 in parseFloat.
     */
    private static final float[] negativePowersOfTen = new float[]{
        1f, 1e-1f,
        1e-2f, 1e-3f, 1e-4f, 1e-5f,
        1e-6f, 1e-7f, 1e-8f, 1e-9f,
        1e-10f, 1e-11f, 1e-12f, 1e-13f,
        1e-14f, 1e-15f, 1e-16f, 1e-17f,
        1e-18f, 1e-19f, 1e-20f, 1e-21f,
        1e-22f, 1e-23f, 1e-24f, 1e-25f,
        1e-26f, 1e-27f, 1e-28f, 1e-29f,
        1e-30f, 1e-31f, 1e-32f, 1e-33f,
        1e-34f, 1e-35f, 1e-36f, 1e-37f,
        1e-38f
    };

    /**
     * Scan cursor holding an absolute index into the string, not an offset from startIndex.
     */
    private int position;

    int getPosition() {
        return this.position;
    }

    /**
     * Scans from startIndex toward endIndex and stops at the first character that cannot continue
     * the number, so trailing text is left for the caller to find through getPosition.
     */
    float parseFloat(String s, int startIndex, int endIndex) {
        int i = startIndex;
        this.position = i;
        if (i >= endIndex) {
            return Float.NaN;
        }
        char sign = s.charAt(i);
        // The sign is applied only at the very end, so -0 yields negative zero.
        boolean isNegative = sign == '-';
        if (isNegative) {
            this.position = this.position + 1;
        } else if (sign == '+') {
            this.position = this.position + 1;
        }

        int numberStart = this.position;
        int decimalPointIndex = -1;
        long number = 0;
        // digitAfterDot first counts zeros seen after a nonzero digit but not yet multiplied into
        // number, and later becomes the power of ten to scale by; integerDigits counts significant
        // digits from the first nonzero one.
        int digitAfterDot = 0;
        int zerosBeforeDot = 0;
        int integerDigits = 0;
        boolean hasDot = false;

        while (this.position < endIndex) {
            char ch = s.charAt(this.position);

            // Zeros are deferred: leading ones only bump zerosBeforeDot, and later ones are folded
            // in only when another nonzero digit follows. For 1200, number ends as 12 with two
            // pending zeros, scaled by 10^2.
            if(ch == '0') {
                if(integerDigits == 0) {
                    zerosBeforeDot++;
                } else {
                    digitAfterDot++;
                }
            }
            else if (ch >= '1' && ch <= '9') {
                // Pending zeros are applied now; NaN is returned once another multiply by ten
                // could overflow a long, since the limit is Long.MAX_VALUE / 10.
                for (int i2 = digitAfterDot; i2 > 0; i2--) {
                    if (number > 922337203685477580L) {
                        return Float.NaN;
                    }
                    number *= 10L;
                }

                if (number > 922337203685477580L) {
                    return Float.NaN;
                }

                number = (number * 10L) + (ch - 48);
                integerDigits += digitAfterDot + 1;
                // The added digit can still push past Long.MAX_VALUE, and the wrapped negative
                // value is caught here.
                if (number < 0) {
                    return Float.NaN;
                }

                digitAfterDot = 0;
            }
            else if (ch == '.' && !hasDot ){
                decimalPointIndex = this.position - numberStart;
                hasDot = true;
            } else{
                break;
            }
            this.position++;
        }

        if (hasDot && (this.position == decimalPointIndex + 1)) {
            return Float.NaN;
        }
        // With no nonzero digit, a run of zeros is a valid zero, while no digits at all is NaN.
        if(integerDigits == 0){
            if(zerosBeforeDot == 0){
                return Float.NaN;
            }
            integerDigits = 1;
        }

        if(hasDot) {
            // This turns the dot offset into a scale: for 3.25, 1 - 0 - 3 = -2 gives 325 × 10^-2,
            // and for 0.05, 1 - 2 - 1 = -2 gives 5 × 10^-2. Without a dot, the trailing-zero count
            // already is the scale.
            digitAfterDot = decimalPointIndex - zerosBeforeDot - integerDigits;
        }

        int i12 = this.position;
        if (i12 < endIndex) {
            char ch2 = s.charAt(i12);
            // The e is consumed only if a sign or digit follows; otherwise the cursor steps back
            // so that, in 2em, parsing stops at the e.
            if (ch2 == 'E' || ch2 == 'e') {
                i12 = this.position + 1;
                this.position = i12;
                // An e at the very end of the range is malformed.
                if (i12 == endIndex) {
                    return Float.NaN;
                }
                boolean noExponent = false;
                boolean isExponentNegative = false;
                ch2 = s.charAt(i12);
                if (ch2 == '-') {
                    isExponentNegative = true;
                    this.position = this.position + 1;
                } else if (ch2 == '+') {
                    this.position = this.position + 1;
                } else if (ch2 < '0' || ch2 > '9') {
                    noExponent = true;
                    this.position--;
                }
                if (!noExponent) {
                    int exponentStart = this.position;
                    int exponent = 0;
                    while (true) {
                        int i4 = this.position;
                        if (i4 >= endIndex) {
                            break;
                        }
                        ch2 = s.charAt(i4);
                        if (ch2 < '0' || ch2 > '9') {
                            break;
                        }
                        if (exponent > 922337203685477580L) {
                            return Float.NaN;
                        }
                        exponent = (exponent * 10) + (ch2 - '0');
                        this.position++;
                    }
                    // A sign followed by no exponent digits is malformed.
                    if (this.position == exponentStart) {
                        return Float.NaN;
                    }
                    // The exponent shifts the same scale that the dot and trailing zeros produced,
                    // so 12e3 gives 12 × 10^3.
                    if(isExponentNegative){
                        digitAfterDot -= exponent;
                    } else {
                        digitAfterDot += exponent;
                    }
                }
            }
        }
        // integerDigits + digitAfterDot is the decimal position of the leading digit. Bounding it
        // to -44..39 limits the magnitude, and because integerDigits is at least 1, it keeps a
        // positive scale within the table.
        if ((integerDigits + digitAfterDot > 39) || (integerDigits + digitAfterDot < -44)) {
            return Float.NaN;
        }

        float ret = number;
        // Zero needs no scaling, whatever its exponent.
        if (number != 0) {
            if (digitAfterDot > 0) {
                ret *= powersOfTen[digitAfterDot];
            } else if (digitAfterDot < 0) {
                // Scales beyond the table are reduced 20 powers at a time through double: 1e-40
                // becomes 10^-20 with scale -20, and is then multiplied by 10^-20.
                while (digitAfterDot < -38) {
                    ret = (float) (((double) ret) * 1.0E-20d);
                    digitAfterDot += 20;
                }
                ret *= negativePowersOfTen[-digitAfterDot];
            }
        }

        return isNegative ? -ret : ret;
    }
}
