// Stand-in for the support BackStackRecord (FragmentTransaction): a platform transaction.
package b.k.a;

import android.app.FragmentTransaction;

import androidx.fragment.app.Fragment;

public class a_2 {

    private final FragmentTransaction transaction;

    public a_2(j manager) {
        transaction = manager.fragmentManager.beginTransaction();
    }

    /**
     * replace
     */
    public a_2 f(int containerViewId, Fragment fragment, String tag) {
        transaction.replace(containerViewId, fragment, tag);
        return this;
    }

    /**
     * commit
     */
    public int j() {
        return transaction.commit();
    }
}
