/*
 * Holds a maximum traces-per-second value and compares instances by it.
 */
package app.payment;

public final class RateLimitingSamplingStrategy {
    private double maxTracesPerSecond;

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof RateLimitingSamplingStrategy)) return false;
        final RateLimitingSamplingStrategy other = (RateLimitingSamplingStrategy) o;
        // Double.compare makes NaN equal to itself and keeps 0.0 and -0.0 distinct.
        if (Double.compare(this.getMaxTracesPerSecond(), other.getMaxTracesPerSecond()) != 0) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // The high and low 32 bits are XORed. For 1.0 the bits are 0x3FF0000000000000, folding to
        // 0x3FF00000 = 1072693248, plus 59 gives 1072693307.
        final long $maxTracesPerSecond = Double.doubleToLongBits(this.getMaxTracesPerSecond());
        result = result * PRIME + (int) ($maxTracesPerSecond >>> 32 ^ $maxTracesPerSecond);
        return result;
    }

    @Override
    public String toString() {
        return "RateLimitingSamplingStrategy(maxTracesPerSecond=" + this.getMaxTracesPerSecond() + ")";
    }

    public double getMaxTracesPerSecond() {
        return this.maxTracesPerSecond;
    }
}
