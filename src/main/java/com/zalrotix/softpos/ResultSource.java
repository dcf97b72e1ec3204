package com.zalrotix.softpos;

/**
 * Entity with executional result
 */
public interface ResultSource<T>
{
  /**
   * Reports failure by throwing rather than through the returned value.
   */
  T getExecutionResult() throws Exception;
}
