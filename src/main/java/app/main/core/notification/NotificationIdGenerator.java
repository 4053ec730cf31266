/*
 * A shared atomic counter starting at 0: incrementAndGet hands out 1, 2, 3 without clashes across
 * threads, starting again with each process.
 */
package app.main.core.notification;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide source of notification ids, so each notification stands beside the earlier ones.
 */
public class NotificationIdGenerator {
    public static final AtomicInteger counter = new AtomicInteger(0);
}
