// Stand-in for Firebase's continuation that turns the instance-id task into the token string.
package c.c.b.t;

import c.c.a.b.n.Continuation;

public class j {
    public static final Continuation<String, String> a = task -> task.getResult();
}
