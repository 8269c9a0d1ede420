// Stand-in for UpdateAppUtils (com.vector.update_app), not served by any registry:
// the app parses the update answer and decides what to do with a new version.
package com.vector.update_app;

public abstract class UpdateCallback {
    public abstract UpdateAppBean parseJson(String json);

    public abstract void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager);

    /** No new version, or the check failed (error says why). */
    protected void noNewApp(String error) {
    }
}
