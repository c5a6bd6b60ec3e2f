/*
 * Provides two Bolts task helpers. chainSequentially links continuations one after another on an
 * executor. whenAllResult waits for every given task and merges their results through a Combiner.
 * Its per-task continuations share a result list, an error list, a countdown and a cancel flag,
 * and the last one to finish settles a single completion source.
 */
package device;

import bolts.AggregateException;

import bolts.Continuation;
import bolts.Task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskUtils {
    public static <T> Task<T> chainSequentially(
            Task<T> task,
            Collection<Continuation> continuations,
            Executor executor) {
        // Each continuation receives the task produced by the previous one, so they run in the
        // collection's iteration order.
        for (Continuation continuation : continuations) {
            task = task.continueWithTask(continuation, executor);
        }
        return task;
    }

    public interface Combiner<T> {
        T combine(List<T> items);
    }

    public static <T> Task<T> whenAllResult(Collection<? extends Task<T>> tasks, final Combiner<T> combiner) {

        // An empty collection completes at once with a null result, and the combiner is never
        // called.
        if (tasks.size() == 0) {
            return Task.forResult(null);
        }

        final Object lock = new Object();
        final Task.TaskCompletionSource completion = Task.create();

        final ArrayList<Exception> errors = new ArrayList<>();
        final ArrayList<T> results = new ArrayList<>();
        final AtomicInteger count = new AtomicInteger(tasks.size());
        final AtomicBoolean isCancelled = new AtomicBoolean(false);

        for (Task<T> task : tasks) {
            task.continueWith(new Continuation<T, Void>() {
                @Override
                public Void then(Task<T> task) {
                    synchronized (lock) {
                        // Results are appended in completion order, not input order, and every
                        // task adds an entry, faulted or cancelled ones included.
                        results.add(task.getResult());
                    }
                    if (task.isFaulted()) {
                        synchronized (lock) {
                            errors.add(task.getError());
                        }
                    }
                    if (task.isCancelled()) {
                        isCancelled.set(true);
                    }

                    // Only the continuation that brings the count to zero settles the completion.
                    // Errors take precedence over cancellation, and a single error is passed
                    // through as is. Several errors are wrapped, so three give an
                    // AggregateException saying "There were 3 exceptions."
                    if (count.decrementAndGet() == 0) {
                        if (errors.size() != 0) {
                            if (errors.size() == 1) {
                                completion.setError(errors.get(0));
                            } else {
                                Throwable[] error = errors.toArray(new Throwable[errors.size()]);
                                completion.setError(new AggregateException(
                                        String.format("There were %d exceptions.", errors.size()), error));
                            }
                        } else if (isCancelled.get()) {
                            completion.setCancelled();
                        } else {
                            completion.setResult(combiner.combine(results));
                        }
                    }

                    return null;
                }
            });
        }

        return completion.getTask();
    }
}
