/*
 * Holds one sampling rate and compares instances by it.
 */
package app.payment;

public final class ProbabilisticSamplingStrategy {
    private double samplingRate;

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ProbabilisticSamplingStrategy)) return false;
        final ProbabilisticSamplingStrategy other = (ProbabilisticSamplingStrategy) o;
        // Double.compare treats NaN as equal to NaN and tells 0.0 from -0.0, unlike ==.
        if (Double.compare(this.getSamplingRate(), other.getSamplingRate()) != 0) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // The rate's 64-bit pattern is folded by XORing its high and low halves, then added to 59.
        // For 0.0 the fold is 0, giving 59.
        final long $samplingRate = Double.doubleToLongBits(this.getSamplingRate());
        result = result * PRIME + (int) ($samplingRate >>> 32 ^ $samplingRate);
        return result;
    }

    @Override
    public String toString() {
        return "ProbabilisticSamplingStrategy(samplingRate=" + this.getSamplingRate() + ")";
    }

    public double getSamplingRate() {
        return this.samplingRate;
    }
}
