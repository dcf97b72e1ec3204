/*
 * Base class for a job that reports back through setProgress, setResult or setError, each of which
 * updates state and then calls the matching callback on the caller's thread. Subclasses implement
 * start, while callers call execute, which marks the job running and stamps the start time before
 * start runs. Error, result, running flag and progress are volatile so other threads read fresh
 * values; the timestamps and callbacks are plain fields, so callbacks should be set before
 * execute.
 */
package com.zalrotix.softpos;

/** Generic asynchronous operation operated by a worker on another thread or process.
 * Self-timed and equipped with result or error callback and possibility to cancel.
 * @param <T> result type
 */
public abstract class AsyncOperation<T> {

  private volatile Exception error = null;
  private volatile T result = null;
  private long startTime, lastUpdate;

  private volatile boolean running = false;
  private volatile double progress = 0.0;

  private ProgressCallback progressCallback = null;
  private ResultCallback<T> resultCallback = null;
  private ErrorCallback errorCallback = null;

  //--------------------------------------------------------------------------------------------

  public AsyncOperation<T> setErrorCallback(ErrorCallback errorCallback) {
    this.errorCallback = errorCallback;
    return this;
  }

  public AsyncOperation<T> setProgressCallback(ProgressCallback progressCallback) {
    this.progressCallback = progressCallback;
    return this;
  }

  public AsyncOperation<T> setResultCallback(ResultCallback<T> resultCallback) {
    this.resultCallback = resultCallback;
    return this;
  }

  //-------------------------------------------------------------------------------------------

  /** Cancels the operation by removing the error callback.
   * Doesn't stop the worker
   */
  public void cancel() {
    // Only the error callback is dropped; progress and result callbacks still fire, and a subclass
    // may override this to stop its own worker.
    setErrorCallback(null);
  }

  //-------------------------------------------------------------------------------------------

  public void setProgress(double progress) {
    // Accepts exactly -1.0 as a no-progress marker or any value from 0 to 1 inclusive; for
    // example, 1.5 throws before the field or callback changes.
    if (progress == -1.0) { // NI progress
    } else if (progress >= 0 && progress <= 1.0) { // Valid progress
    } else // Invalid progress
      throw new IllegalArgumentException("Progress must be > 0 and < 1, or -1.0");

    this.progress = progress;
    if (progressCallback != null) {
      progressCallback.onProgress(progress);
    }
  }

  public void setError(Exception error) {
    this.error = error;
    this.running = false;
    this.lastUpdate = System.currentTimeMillis();

    if (errorCallback != null) {
      errorCallback.onError(error);
    }
  }

  public void setError(String message) {
    setError(new Exception(message));
  }

  /**
   * running becomes false before any callback, so a callback that reads isRunning sees false.
   */
  public void setResult(T result) {
    this.result = result;
    this.running = false;
    this.lastUpdate = System.currentTimeMillis();

    // If progress stands at 0.4, setProgress(1.0) runs first, so the progress callback fires
    // before the result callback.
    if (this.progress != 1.0) {
      setProgress(1.0);
    }

    if (resultCallback != null) {
      resultCallback.onResult(result);
    }
  }

  public void execute() {
    this.running = true;
    this.startTime = System.currentTimeMillis();
    start();
  }

  public Exception getError() {
    return error;
  }

  public boolean isRunning() {
    return running;
  }

  public T getResult() {
    return result;
  }

  public double getProgress() {
    return progress;
  }

  abstract public void start();

  /**
   * While running, this counts up to now; after setResult or setError it is fixed at lastUpdate
   * minus startTime, and before execute it is 0.
   */
  public long getElapsedTime() {
    return (running ? System.currentTimeMillis() : lastUpdate) - startTime;
  }

  public ProgressCallback getProgressCallback() {
    return progressCallback;
  }

  public ErrorCallback getErrorCallback() {
    return errorCallback;
  }

  public ResultCallback<T> getResultCallback() {
    return resultCallback;
  }

  public interface ProgressCallback {
    void onProgress(double progress);
  }

  public interface ResultCallback<T> {
    void onResult(T value);
  }

  public interface ErrorCallback {
    void onError(Exception e);
  }

}
