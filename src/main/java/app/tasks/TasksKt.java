/*
 * Bridges a task to a continuation. When the task's o() is true, the outcome is decided at once: a
 * non-null k() is thrown, a true n() becomes a CancellationException, and otherwise l() is
 * returned. If not, a cancellable continuation is created, and a listener run through
 * DirectExecutor resumes it with the same three-way outcome. The value of A() is then returned.
 */
package app.tasks;

import E6.A_2;
import E6.p_2;
import E6.q_2;

import J6.f_2;

import L6.h_2;

import d7.n_2;

import java.util.concurrent.CancellationException;

import l3.l_2;

public abstract class TasksKt {
    public static final Object await(l_2 task, f_2 continuation) {
        // No cancellation token is passed, so no cancellation callback is registered.
        return awaitImpl(task, null, continuation);
    }

    private static final Object awaitImpl(l_2 task, l3.b_2 cancellationToken, f_2 continuation) {
        try {
            if (task.o()) {
                Exception exception = task.k();
                if (exception != null) {
                    throw exception;
                }
                if (task.n()) {
                    throw new CancellationException("Task " + task + " was cancelled normally.");
                }
                return task.l();
            }
            n_2 cancellable = new n_2(K6.b_2.c(continuation), 1);
            d7.l_2 cont = cancellable;
            cancellable.G();
            // DirectExecutor runs the listener on whichever thread completes the task, with no
            // handoff. The checks keep the order used above: failure first, then n(), then the
            // value.
            task.c(DirectExecutor.INSTANCE, new l3.f_2() {
                @Override
                public final void a(l_2 completedTask) {
                    Exception failure = completedTask.k();
                    if (failure == null) {
                        if (completedTask.n()) {
                            d7.l_2.a_2.a(cont, null, 1, null);
                            return;
                        }
                        f_2 resumed = cont;
                        p_2.a_2 companion = p_2.t;
                        resumed.e(p_2.a(completedTask.l()));
                        return;
                    }
                    f_2 resumed = cont;
                    p_2.a_2 companion = p_2.t;
                    resumed.e(p_2.a(q_2.a(failure)));
                }
            });
            if (cancellationToken != null) {
                cancellable.p(new S6.l_2() {
                    public final void onCancelled(Throwable cause) {
                        cancellationToken.a();
                    }

                    @Override
                    public Object h(Object o) {
                        onCancelled((Throwable) o);
                        return A_2.a;
                    }
                });
            }
            Object result = cancellable.A();
            if (result == K6.b_2.e()) {
                h_2.c(continuation);
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }
}
