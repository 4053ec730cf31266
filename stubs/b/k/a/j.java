// Stand-in for the support FragmentManager's implementation: hands on to the platform one.
package b.k.a;

public class j extends i {

    public final android.app.FragmentManager fragmentManager;

    public j(android.app.FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int b() {
        return fragmentManager.getBackStackEntryCount();
    }

    @Override
    public void d() {
        fragmentManager.popBackStack();
    }
}
