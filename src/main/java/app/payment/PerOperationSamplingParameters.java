/*
 * Pairs an operation name with a probabilistic sampling strategy and compares by both. The class
 * has no setters, and equals, hashCode and toString all read the two fields through their getters.
 */
package app.payment;

/**
 * The type Per operation sampling parameters.
 *
 */
public final class PerOperationSamplingParameters {
    private String operation;
    private ProbabilisticSamplingStrategy probabilisticSampling;

    /**
     * The class is final, so instanceof accepts only this exact type. Two nulls in the same field
     * count as equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PerOperationSamplingParameters)) return false;
        final PerOperationSamplingParameters other = (PerOperationSamplingParameters) o;
        final Object this$operation = this.getOperation();
        final Object other$operation = other.getOperation();
        if (this$operation == null ? other$operation != null : !this$operation.equals(other$operation)) return false;
        final Object this$probabilisticSampling = this.getProbabilisticSampling();
        final Object other$probabilisticSampling = other.getProbabilisticSampling();
        if (this$probabilisticSampling == null ? other$probabilisticSampling != null : !this$probabilisticSampling.equals(other$probabilisticSampling))
            return false;
        return true;
    }

    /**
     * Starts at 1, and for each field multiplies by 59 and adds the field's hash, or 43 for null.
     * With both fields null: (1*59+43)*59+43 = 6061.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $operation = this.getOperation();
        result = result * PRIME + ($operation == null ? 43 : $operation.hashCode());
        final Object $probabilisticSampling = this.getProbabilisticSampling();
        result = result * PRIME + ($probabilisticSampling == null ? 43 : $probabilisticSampling.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "PerOperationSamplingParameters(operation=" + this.getOperation() + ", probabilisticSampling=" + this.getProbabilisticSampling() + ")";
    }

    public ProbabilisticSamplingStrategy getProbabilisticSampling() {
        return this.probabilisticSampling;
    }

    public String getOperation() {
        return this.operation;
    }
}
