/*
 * Runs tasks one after another as one asynchronous operation: start pulls the first task, each
 * task's success or error callback pulls the next, and once the list is used up the chain succeeds
 * with the same list. Progress is split evenly across the tasks.
 */
package com.zalrotix.softpos;

import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

/*
 * TaskChain runs multiple tasks in sequential order and succeeds with
 * the task list once all of them have run.
 */
public class TaskChain extends AsyncOperation<List<ProgressTask>> {

    /**
     * With the default true, the first error ends the chain with that error; false lets the
     * remaining tasks run.
     */
    private boolean stopOnError = true;
    private List<ProgressTask> tasks;
    private ListIterator<ProgressTask> taskIterator;

    public TaskChain(List<ProgressTask> tasks) {
        this.tasks = tasks;
        this.taskIterator = tasks.listIterator();
    }

    public TaskChain(ProgressTask<?>... tasks) {
        this(Arrays.asList(tasks));
    }

    private void handleError(ErrorCallback errorCallback, Exception e) {
        if (errorCallback != null) {
            errorCallback.onError(e);
        }
        if (!stopOnError) {
            runNext();
        } else {
            setError(e);
        }
    }

    private void handleError(Exception e, ErrorCallback errorCallback) {
        if (errorCallback != null) {
            errorCallback.onError(e);
        }
        if (!stopOnError) {
            runNext();
        } else {
            setError(e);
        }
    }

    private void handleSuccess(SuccessCallback successCallback, Object o) {
        if (successCallback != null) {
            successCallback.onSuccess(o);
        }
        runNext();
    }

    private void handleSuccess(Object o, SuccessCallback successCallback) {
        if (successCallback != null) {
            successCallback.onSuccess(o);
        }
        runNext();
    }

    /**
     * An empty list succeeds at once on start. The task's own callbacks are saved, replaced on the
     * task by the chain's wrappers, and still called first from them.
     */
    private void runNext() {
        if (!taskIterator.hasNext()) {
            succeed(tasks);
        } else {
            ProgressTask task = taskIterator.next();
            ErrorCallback errorCallback = task.getErrorCallback();
            SuccessCallback successCallback = task.getSuccessCallback();
            task.setErrorCallback(e -> handleError(errorCallback, e));
            task.setSuccessCallback(o -> handleSuccess(successCallback, o));
            task.setProgressCallback(this::onTaskProgress);
            task.execute();
        }
    }

    /**
     * previousIndex is the running task's index, so with 4 tasks and the third at 0.5 overall
     * progress is 2/4 + 0.5/4 = 0.625.
     */
    private void onTaskProgress(double progress) {
        setProgress((taskIterator.previousIndex()) / (double) tasks.size()
                + progress / tasks.size());
    }

    public TaskChain setStopOnError(boolean stopOnError) {
        this.stopOnError = stopOnError;
        return this;
    }

    public int getCurrentIndex() {
        return taskIterator.previousIndex();
    }

    public List<ProgressTask> getTasks() {
        return tasks;
    }

    @Override
    public void start() {
        runNext();
    }
}
