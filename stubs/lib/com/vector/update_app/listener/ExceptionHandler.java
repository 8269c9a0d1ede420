// Stand-in for UpdateAppUtils (com.vector.update_app.listener), not served by any registry:
// told of an exception thrown while the update answer is parsed.
package com.vector.update_app.listener;

public interface ExceptionHandler {
    void onException(Exception e);
}
