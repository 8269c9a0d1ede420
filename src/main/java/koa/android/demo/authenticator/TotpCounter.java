package koa.android.demo.authenticator;

/**
 * TOTP counter (RFC 6238): the number of whole time steps since the Unix epoch.
 */
public class TotpCounter {

    private final long timeStep;

    /**
     * @param timeStep the time step in seconds
     */
    public TotpCounter(long timeStep) {
        this.timeStep = timeStep;
    }

    public long getTimeStep() {
        return timeStep;
    }

    /** The counter value at a time in seconds since the epoch. */
    public long getValueAtTime(long time) {
        return Math.floorDiv(time, timeStep);
    }

    /** The time in seconds at which a counter value starts. */
    public long getValueStartTime(long value) {
        return value * timeStep;
    }
}
