/*
 * Interface through which an authenticator call reports success parameters or an error message.
 */
package koa.android.demo.authenticator;

import java.util.Map;

public interface Callback {
    public void sucess(Map<String, Object> param);

    public void error(String message);
}
