/*
 * Positive authorization error codes from 1001 to 1009. 1001 to 1003 share their values with
 * GarveFen's RESULT_CODE constants.
 */
package welvenex;

public class AuthErrorCode {

    public static final int ERROR_CODE_1001 = 1001;

    public static final int ERROR_CODE_1002 = 1002;

    public static final int ERROR_CODE_1003 = 1003;

    public static final int ERROR_CODE_1005 = 1005;


    public static final int ERROR_CODE_1007 = 1007;

    public static final int ERROR_CODE_1006 = 1006;

    public static final int ERROR_CODE_1008 = 1008;

    public static final int ERROR_CODE_1009 = 1009;

}
