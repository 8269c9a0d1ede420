package koa.android.demo.authenticator;

/**
 * Source for one-time password information.
 */
public interface OtpSource {

  /**
   * Returns the current one-time passcode
   * for the given secret key.
   */
  String getNextCode(String key) throws OtpSourceException;
}
