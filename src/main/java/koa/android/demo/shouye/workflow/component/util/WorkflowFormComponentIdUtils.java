package koa.android.demo.shouye.workflow.component.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out view ids from a process-wide counter shared by all threads.
 */
public class WorkflowFormComponentIdUtils {
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Generate a value suitable for use in {#setId(int)}.
     * This value will not collide with ID values generated at build time by aapt for R.id.
     *
     * @return a generated ID value
     */
    public static int generateViewId() {
        // Retries when another thread changed the counter between get and compareAndSet, so no id
        // is handed out twice before rollover.
        for (;;) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            // Ids stay within 24 bits. After 0x00FFFFFF (16,777,215) the next id is 1.
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                // Returns the value before the increment, so the first id is 1.
                return result;
            }
        }
    }
}
