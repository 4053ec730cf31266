// Stand-in for the support FragmentManager: back-stack count and pop.
package b.k.a;

public abstract class i {

    /**
     * getBackStackEntryCount
     */
    public abstract int b();

    /**
     * popBackStack
     */
    public abstract void d();
}
