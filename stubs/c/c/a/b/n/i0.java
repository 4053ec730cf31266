// Stand-in for Play services' task implementation; this stand-in's tasks are finished when made.
package c.c.a.b.n;

import java.util.concurrent.Executor;

public class i0<T> extends k<T> {
    private final T result;
    private final Exception exception;

    public i0(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    @Override
    public boolean isSuccessful() {
        return exception == null;
    }

    @Override
    public T getResult() {
        if (exception != null) {
            throw new RuntimeException(exception);
        }
        return result;
    }

    @Override
    public Exception getException() {
        return exception;
    }

    @Override
    public <R> k<R> f(Continuation<T, R> continuation) {
        // Runs the continuation at once on the calling thread, while Play services' continueWith
        // runs it later on the main thread.
        try {
            return new i0<>(continuation.then(this), null);
        } catch (Exception e) {
            return new i0<>(null, e);
        }
    }

    /** addOnCompleteListener: the listener runs on the executor. */
    public i0<T> c(Executor executor, OnCompleteListener<T> listener) {
        executor.execute(() -> listener.onComplete(this));
        return this;
    }
}
