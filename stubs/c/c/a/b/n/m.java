// Stand-in for Play services' TaskExecutors: a is the main-thread executor.
package c.c.a.b.n;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class m {
    public static final Executor a = command -> new Handler(Looper.getMainLooper()).post(command);
}
