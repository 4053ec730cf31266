/*
 * Eager singleton: the instance is built when the class loads, so getInstance never returns null
 * and needs no locking.
 */
package avisos.core.base.manager;

/**
 * Process-wide singleton, created before the startup task runs.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();

    public static AppManager getInstance() {
        return instance;
    }
}
