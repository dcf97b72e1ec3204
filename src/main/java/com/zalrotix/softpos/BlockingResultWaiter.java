package com.zalrotix.softpos;

import com.zalrotix.softpos.payment.error.ExecutorException;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Common tool for blocking to get a result synchronously */
public class BlockingResultWaiter<U> {
	/**
	 * These fields are reset on each call and shared between calls, so one waiter serves one
	 * awaitResult at a time.
	 */
	private CountDownLatch latch;
	private U result;
	private Throwable failure;
	private boolean failed;

	private void onResult(Object result) {
		this.result = (U) result;
		latch.countDown();
	}

	private void onFailure(Throwable throwable) {
		// Clears any result so a failure never returns a stale value.
		this.failed = true;
		this.result = null;
		this.failure = throwable;
		latch.countDown();
	}

	private void onResultValue(Object result) {
		this.result = (U) result;
		latch.countDown();
	}

	/**
	 * Blocks the thread to await result synchronously
	 *
	 * @param commandTask The command task
	 * @param timeout time span in which to get the result
	 * @param timeUnit unit for timeout param
	 * @return the result of the command, whatever it may be (can be null)
	 * @throws ExecutorException if the command fails
	 */
	public U awaitResult(CommandExecutor<?, ?> commandTask, int timeout, TimeUnit timeUnit)
			throws ExecutorException {
		failed = false;
		latch = new CountDownLatch(1);

		// Replaces the task's own timeout; the latch wait below has no time limit of its own.
		commandTask.setTimeout(timeout, timeUnit);
		commandTask.setErrorCallback((AsyncOperation.ErrorCallback) e -> BlockingResultWaiter.this.onFailure(e));
		commandTask.setResultCallback((AsyncOperation.ResultCallback) this::onResultValue);
		commandTask.execute();

		try {
			// Blocks until the result or error listener fires; an interrupt becomes
			// ExecutorException.
			latch.await();
		} catch (InterruptedException e) {
			throw new ExecutorException(e);
		}
		// A null result is returned as is; only an error listener call makes this throw.
		if (failed) {
			throw new ExecutorException(failure);
		} else {
			return result;
		}
	}

	/**
	 * Blocks the thread to await result synchronously
	 *
	 * @param operation The operation to be awaited (started automatically)
	 * @return the result of the command, whatever it may be (can be null)
	 * @throws ExecutorException if the command fails
	 */
	public U awaitResult(AsyncOperation<?> operation) throws ExecutorException {
		failed = false;
		latch = new CountDownLatch(1);

		operation.setErrorCallback((AsyncOperation.ErrorCallback) e -> BlockingResultWaiter.this.onFailure(e));
		operation.setResultCallback((AsyncOperation.ResultCallback) this::onResult);
		operation.execute();

		try {
			latch.await();
		} catch (InterruptedException e) {
			throw new ExecutorException(e);
		}
		if (failed) {
			throw new ExecutorException(failure);
		} else {
			return result;
		}
	}

}
