// Stand-in for Play services' task continuation: maps a finished task to the next task's result.
package c.c.a.b.n;

public interface Continuation<T, R> {
    R then(k<T> task) throws Exception;
}
