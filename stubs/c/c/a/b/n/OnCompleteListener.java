// Stand-in for Play services' task completion listener.
package c.c.a.b.n;

public interface OnCompleteListener<T> {
    void onComplete(k<T> task);
}
