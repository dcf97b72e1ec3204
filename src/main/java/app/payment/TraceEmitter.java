package app.payment;

/**
 * Callback receiving a tracing object together with a value.
 */
public interface TraceEmitter<T> {
   /**
    * Called with a tracing context and the value attached to it.
    */
   void emit(io.jaegertracing.internal.u2b9 context, T value);
}
