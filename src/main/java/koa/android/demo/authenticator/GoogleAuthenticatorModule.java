package koa.android.demo.authenticator;

import java.util.Map;

public class GoogleAuthenticatorModule {
    public static void main(String args[]) {

    }

    public void getNextCode(String key, double time, Callback callback) {
        OtpProvider op = new OtpProvider(30);
        try {
            String code = op.getNextCode(key);
            // Timing comes from a second clock reading, not the one used for the code; the code is
            // added to this map.
            Map<String, Object> param = op.getTimeTillNextCounterValue();
            param.put("authenticator", code);
            callback.sucess(param);
        } catch (OtpSourceException e) {
            callback.error(e.getMessage());
            e.printStackTrace();
        }
    }
}
