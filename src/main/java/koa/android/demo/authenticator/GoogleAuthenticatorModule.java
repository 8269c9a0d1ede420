package koa.android.demo.authenticator;

import java.util.Map;

public class GoogleAuthenticatorModule {
    public static void main(String args[]) {

    }

    public void getNextCode(String key, double time, Callback callback) {
        OtpProvider op = new OtpProvider(30);
        try {
            String code;
            Map<String, Object> param;
            do {
                code = op.getNextCode(key);
                // Timing comes from a second clock reading, checked to fall in the code's window; the code is
                // added to this map.
                param = op.getTimeTillNextCounterValue();
            } while (!code.equals(op.getNextCode(key)));
            param.put("authenticator", code);
            callback.sucess(param);
        } catch (OtpSourceException e) {
            callback.error(e.getMessage());
            e.printStackTrace();
        }
    }
}
