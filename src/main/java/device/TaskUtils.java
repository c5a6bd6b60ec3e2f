package device;

import bolts.AggregateException;

import f.c_2;
import f.d_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskUtils {
    /**
     * Each continuation is applied to the task returned by the previous call, in the collection's
     * iteration order.
     */
    public static <T> d_2<T> chainSequentially(
            d_2<T> task,
            Collection<c_2> continuations,
            Executor executor) {
        for (c_2 continuation : continuations) {
            task = task.y(continuation, executor);
        }
        return task;
    }

    public interface Combiner<T> {
        T combine(List<T> items);
    }

    /**
     * Completes once every task has finished. An empty collection completes at once with null and
     * never calls combiner.
     */
    public static <T> d_2<T> whenAllResult(Collection<? extends d_2<T>> tasks, final Combiner<T> combiner) {

        if (tasks.size() == 0) {
            return d_2.s(null);
        }

        final Object lock = new Object();
        final d_2.f_2 completion = d_2.q();

        final ArrayList<Exception> errors = new ArrayList<>();
        final ArrayList<T> results = new ArrayList<>();
        final AtomicInteger count = new AtomicInteger(tasks.size());
        final AtomicBoolean isCancelled = new AtomicBoolean(false);

        for (d_2<T> task : tasks) {
            task.m(new c_2<T, Void>() {
                @Override
                public Void e(d_2<T> task) {
                    synchronized (lock) {
                        // Results are gathered in completion order, not input order. Faulted and
                        // cancelled tasks add an entry too.
                        results.add(task.u());
                    }
                    if (task.x()) {
                        synchronized (lock) {
                            errors.add(task.t());
                        }
                    }
                    if (task.v()) {
                        isCancelled.set(true);
                    }

                    // Only the last task to finish settles completion. Errors win over
                    // cancellation. A single error is passed on as it is, while several are
                    // wrapped, e.g. three give "There were 3 exceptions.".
                    if (count.decrementAndGet() == 0) {
                        if (errors.size() != 0) {
                            if (errors.size() == 1) {
                                completion.c(errors.get(0));
                            } else {
                                Throwable[] error = errors.toArray(new Throwable[errors.size()]);
                                completion.c(new AggregateException(
                                        String.format("There were %d exceptions.", errors.size()), error));
                            }
                        } else if (isCancelled.get()) {
                            completion.b();
                        } else {
                            completion.d(combiner.combine(results));
                        }
                    }

                    return null;
                }
            });
        }

        return completion.a();
    }
}
