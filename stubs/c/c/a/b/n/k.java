// Stand-in for Play services' Task: the outcome of an asynchronous operation.
package c.c.a.b.n;

public abstract class k<T> {
    public abstract boolean isSuccessful();

    /** The result; throws when the task failed. */
    public abstract T getResult();

    public abstract Exception getException();

    /** continueWith: a task holding what the continuation makes of this one. */
    public abstract <R> k<R> f(Continuation<T, R> continuation);
}
