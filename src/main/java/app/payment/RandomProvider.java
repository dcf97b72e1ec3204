/*
 * Returns a Random for the calling thread. It is ThreadLocalRandom.current() when that class can
 * be loaded; otherwise it is a per-thread Random built reflectively through its no-argument
 * constructor. The static initializer probes for the class once, by name, and current branches on
 * the result of that probe.
 */
package app.payment;

import java.lang.reflect.Constructor;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class RandomProvider {
  /**
   * Set once while the class initializes and read by every call to current.
   */
  static boolean hasThreadLocalRandom;

  static {
    hasThreadLocalRandom = true;
    try {
      Class.forName("java.util.concurrent.ThreadLocalRandom");
    } catch (ClassNotFoundException ignored) {
      hasThreadLocalRandom = false;
    }
  }

  /**
   * Each thread builds its own Random the first time it calls get, and later calls on that thread
   * reuse it.
   */
  private static final ThreadLocal<Random> fallbackRandom = new ThreadLocal<Random>() {
    @Override
    protected Random initialValue() {
      return newRandom();
    }

    protected Random newRandom() {
      try {
        try {
          Class<Random> clazz = Random.class;
          Constructor<? extends Random> c = clazz.getDeclaredConstructor();
          return c.newInstance();
        } catch (Throwable t) {
          // Reflective construction wraps failures thrown inside the constructor, so the inner
          // cause is rethrown when one is present.
          Throwable cause = t.getCause();
          if (cause != null) {
            throw cause;
          }
          throw t;
        }
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    }
  };

  public static Random current() {
    if (hasThreadLocalRandom) {
      return ThreadLocalRandomHolder.current();
    } else {
      return fallbackRandom.get();
    }
  }

  // Rethrows any throwable without wrapping it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * ThreadLocalRandom is referenced only inside this nested class, which current reaches only
   * after the probe has succeeded.
   */
  static class ThreadLocalRandomHolder {

    private static Random current() {
      return ThreadLocalRandom.current();
    }
  }
}
