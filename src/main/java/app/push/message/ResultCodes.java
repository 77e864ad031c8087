/*
 * Collects the numeric result codes as named int constants: -2, -1, 0, 11 through 26, 40 and 41.
 * The constants carry no behaviour, and since they are declared out of numeric order, look them up
 * by name rather than by position.
 */
package app.push.message;

/**
 * Numeric result codes.
 */
public class ResultCodes {
    public static final int CODE_16 = 16;
    public static final int CODE_MINUS_2 = -2;
    public static final int CODE_MINUS_1 = -1;
    public static final int CODE_0 = 0;
    public static final int CODE_11 = 11;
    public static final int CODE_13 = 13;
    public static final int CODE_12 = 12;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;
    public static final int CODE_17 = 17;
    public static final int CODE_18 = 18;
    public static final int CODE_19 = 19;
    public static final int CODE_21 = 21;
    public static final int CODE_20 = 20;
    public static final int CODE_22 = 22;
    public static final int CODE_23 = 23;
    public static final int CODE_25 = 25;
    public static final int CODE_24 = 24;
    public static final int CODE_26 = 26;
    public static final int CODE_41 = 41;
    public static final int CODE_40 = 40;
}
