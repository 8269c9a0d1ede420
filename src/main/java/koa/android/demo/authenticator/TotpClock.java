package koa.android.demo.authenticator;

/**
 * The time source of a TOTP provider. OtpProvider keeps none and reads the system clock.
 */
public class TotpClock {
}
