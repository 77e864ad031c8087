/*
 * Shared numeric and string constants: millisecond durations, a pair of limit configuration
 * strings, and a set of negative error codes.
 */
package app.push.constants;

/**
 * Time constants and error codes
 */
public class TimeConstants {
    /**
     * Default interval
     */
    public static final long DEFAULT_INTERVAL = 1800000L; // 30 minutes

    /**
     * Zero value constant
     */
    public static final int ZERO = 0;

    /**
     * Every value here is a count of milliseconds. Some durations appear under two names, such as
     * 1800000 for both HALF_HOUR_MILLIS and THIRTY_MINUTES_MILLIS, and 300000 for
     * FIVE_MINUTES_MILLIS and FIVE_MINUTES_INTERVAL.
     */
    public static final long SECOND_MILLIS = 1000L;
    public static final long MINUTE_MILLIS = 60000L;
    public static final long DAY_MILLIS = 86400000L;
    public static final long HOUR_MILLIS = 3600000L;
    public static final long HALF_DAY_MILLIS = 43200000L;
    public static final long QUARTER_HOUR_MILLIS = 900000L;
    public static final long FOUR_MINUTES_MILLIS = 240000L;
    public static final long FIVE_MINUTES_MILLIS = 300000L;
    public static final long TEN_MINUTES_MILLIS = 600000L;
    public static final long TWO_HOURS_MILLIS = 7200000L;
    public static final long HALF_HOUR_MILLIS = 1800000L;
    public static final long THIRTY_MINUTES_MILLIS = 1800000L;
    public static final long FIVE_MINUTES_INTERVAL = 300000L;
    public static final long FIVE_SECONDS_MILLIS = 5000L;
    public static final long TEN_SECONDS_MILLIS = 10000L;
    /**
     * Unlike the neighbouring names, this one states no unit.
     */
    public static final long SHORT_INTERVAL = 300L;
    public static final long TEN_MINUTES_INTERVAL = 600000L;
    /**
     * A boxed Long rather than a primitive, so compare it with equals.
     */
    public static final Long ZERO_LONG = 0L;

    /**
     * Push SDK limit configuration keys and values
     */
    public interface LimitConfig {
        /**
         * Push SDK limit key
         */
        public static final String PUSH_SDK_LIMIT_KEY = "pushSdkLimit100";

        /**
         * Push SDK limit value
         */
        public static final String SDK_LIMIT_VALUE = "57913";
    }

    /**
     * Error codes
     */
    public interface ErrorCodes {
        /**
         * There are seventeen codes, covering each value from -1 to -17, and each name spells its
         * own value. They are declared out of numeric order, and as interface fields they are
         * implicitly public, static and final.
         */
        public static final int ERROR_CODE_MINUS_9 = -9;

        public static final int ERROR_CODE_MINUS_1 = -1;

        public static final int ERROR_CODE_MINUS_2 = -2;

        public static final int ERROR_CODE_MINUS_17 = -17;

        public static final int ERROR_CODE_MINUS_3 = -3;

        public static final int ERROR_CODE_MINUS_4 = -4;

        public static final int ERROR_CODE_MINUS_6 = -6;

        public static final int ERROR_CODE_MINUS_5 = -5;

        public static final int ERROR_CODE_MINUS_7 = -7;

        public static final int ERROR_CODE_MINUS_8 = -8;

        public static final int ERROR_CODE_MINUS_10 = -10;

        public static final int ERROR_CODE_MINUS_11 = -11;

        public static final int ERROR_CODE_MINUS_12 = -12;

        public static final int ERROR_CODE_MINUS_14 = -14;

        public static final int ERROR_CODE_MINUS_13 = -13;

        public static final int ERROR_CODE_MINUS_15 = -15;

        public static final int ERROR_CODE_MINUS_16 = -16;
    }
}
