/*
 * Produces time-based one-time passcodes from a Base32-encoded secret and reports where the clock
 * sits within the current time window. getNextCode reads the wall clock, maps it to a TotpCounter
 * window index, decodes the secret into an HMAC-SHA1 key and hands the resulting signer to
 * PasscodeGenerator. Without a challenge, as on the public path, the code length is PIN_LENGTH.
 * getTimeTillNextCounterValue separately returns the elapsed fraction of the window and the time
 * left in it. Failures reach callers as OtpSourceException.
 */
package koa.android.demo.authenticator;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * An one-time-password provider which uses the time in milliseconds to generate a response code
 * basing on the TOTP algorithm.
 */
public class OtpProvider implements OtpSource{
  private static final int PIN_LENGTH = 6;
  /**
   * Length used instead of PIN_LENGTH when computePin receives a challenge hash.
   */
  private static final int REFLECTIVE_PIN_LENGTH = PIN_LENGTH + 3;

  /** Interval in seconds between counter values. */
  public static final int DEFAULT_INTERVAL = 30;

  private final TotpCounter mTotpCounter;
  private final TotpClock mTotpClock;

  /**
   * Constructor used to create an instance of this class.
   *
   * @param timeStep the time step interval (in seconds).
   */
  public OtpProvider(int timeStep) {
    mTotpCounter = new TotpCounter(timeStep);
    mTotpClock = null;
  }

  @Override
  public String getNextCode(
      String key) throws OtpSourceException {
    // Passing no challenge makes computePin use PIN_LENGTH and the counter-only response.
    return getCurrentCode(key, null);
  }


  /**
   * Returns the current passcode.
   */
  private String getCurrentCode(String key, byte[] challengeQuestionHash)
      throws OtpSourceException {
    if (key == null) {
      throw new OtpSourceException("No account name");
    }

    // The counter comes from the current wall-clock second, so two calls on either side of a
    // window boundary give different codes.
    return computePin(
        key,
        mTotpCounter.getValueAtTime(Utilities.millisToSeconds(System.currentTimeMillis())),
        challengeQuestionHash);
  }

  private String computePin(String secret, long counter, byte[] challenge)
      throws OtpSourceException {
    // An empty secret is rejected here, before any Base32 decoding is attempted.
    if (secret == null || secret.length() == 0) {
      throw new OtpSourceException("Null or empty secret");
    }

    try {
      PasscodeGenerator.Signer signer = getSigningOracle(secret);
      // getSigningOracle returns null when decoding, algorithm lookup or key initialisation fails,
      // and that null becomes "Invalid secret" here.
      if (signer == null) {
        throw new OtpSourceException("Invalid secret");
      }
      PasscodeGenerator pcg = new PasscodeGenerator(signer,
          (challenge == null) ? PIN_LENGTH : REFLECTIVE_PIN_LENGTH);
      return challenge == null ? pcg.generateResponseCode(counter)
          : pcg.generateResponseCode(counter, challenge);
    } catch (GeneralSecurityException e) {
      // Security failures raised while generating the code are wrapped with their cause kept.
      throw new OtpSourceException("Crypto failure", e);
    }
  }

  static PasscodeGenerator.Signer getSigningOracle(String secret) {
    try {
      byte[] keyBytes = decodeKey(secret);
      final Mac mac = Mac.getInstance("HMACSHA1");
      mac.init(new SecretKeySpec(keyBytes, ""));

      // Create a signer object out of the standard Java MAC implementation.
      return new PasscodeGenerator.Signer() {
        @Override
        public byte[] sign(byte[] data) {
          // doFinal resets the Mac after each call, so the same signer can sign repeatedly.
          return mac.doFinal(data);
        }
      };
    } catch (Base32String.DecodingException e) {
      e.printStackTrace();
      return null;
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
      return null;
    } catch (InvalidKeyException e) {
      e.printStackTrace();
      return null;
    }

  }

  private static byte[] decodeKey(String secret) throws Base32String.DecodingException {
    return Base32String.decode(secret);
  }
  
  public Map<String, Object> getTimeTillNextCounterValue() {
    long now = System.currentTimeMillis();

    // The window after the current one starts exactly when the current one ends, so its start time
    // marks the next code change.
    long next = getCounterValue(now) + 1;
    long nextStartTime = Utilities.secondsToMillis(mTotpCounter.getValueStartTime(next));
     Map<String, Object> map = new HashMap<String, Object>();
		// For example, with a 30-second step and now 12 seconds into a window, the gap is 18000
		// ms, so 18000/30000 = 0.6 and phase = 0.4.
		map.put("phase",1D - (nextStartTime - (double) now) / (double)  Utilities.secondsToMillis(mTotpCounter.getTimeStep()));
		map.put("countDown",Utilities.millisToSeconds(nextStartTime - now));
     return map;
  }
  /**
   * This does the same calculation as getTimeTillNextCounterValue, but for a timestamp in
   * milliseconds given by the caller, so the result depends only on that value.
   */
  public Map<String, Object> getTimeTillNextCounterValue2(long now) {
    long next = getCounterValue(now) + 1;
    long nextStartTime = Utilities.secondsToMillis(mTotpCounter.getValueStartTime(next));
     Map<String, Object> map = new HashMap<String, Object>();
		map.put("phase",1D - (nextStartTime - (double) now) / (double)  Utilities.secondsToMillis(mTotpCounter.getTimeStep()));
		map.put("countDown",Utilities.millisToSeconds(nextStartTime - now));
     return map;
  }
   

  private long getCounterValue(long time) {
    // Milliseconds are converted to seconds because TotpCounter works in seconds.
    return mTotpCounter.getValueAtTime(Utilities.millisToSeconds(time));
  }
}
