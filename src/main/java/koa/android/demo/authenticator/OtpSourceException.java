package koa.android.demo.authenticator;

/**
 * Used by {@link OtpProvider} to signal an exceptional condition, such as a missing
 * or empty secret or a crypto failure.
 */
@SuppressWarnings("serial")
public class OtpSourceException extends Exception {

  public OtpSourceException(String message) {
    super(message);
  }

  /**
   * Keeps the cause, such as the GeneralSecurityException wrapped by computePin.
   */
  public OtpSourceException(String message, Throwable cause) {
    super(message, cause);
  }

}
