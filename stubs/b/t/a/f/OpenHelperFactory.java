// Stand-in for FrameworkSQLiteOpenHelperFactory: makes the platform-backed open helper.
package b.t.a.f;

import b.t.a.c_2;

public class OpenHelperFactory implements c_2.Factory {
    @Override
    public c_2 a(c_2.b_2 configuration) {
        return new OpenHelper(configuration);
    }
}
