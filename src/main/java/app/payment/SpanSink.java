/*
 * Receives spans one at a time through report, with flush a separate call.
 */
package app.payment;

public interface SpanSink {
    void report(io.jaegertracing.internal.uff70 span);

    void flush();
}
