package app.push.constants;

/**
 * Push Message Key Constants
 */
public class PushMessageKeys {
    /**
     * Command key
     */
    public static final String COMMAND = "command";

    /**
     * Code key
     */
    public static final String CODE = "code";

    /**
     * Content key
     */
    public static final String CONTENT = "content";

    /**
     * Type key
     */
    public static final String TYPE = "type";

    /**
     * Register ID key
     */
    public static final String REGISTER_ID = "registerID";

    /**
     * App ID key
     */
    public static final String APP_ID = "appID";

    /**
     * App key
     */
    public static final String APP_KEY = "appKey";

    /**
     * App secret key
     */
    public static final String APP_SECRET = "appSecret";

    /**
     * Balance time key
     */
    public static final String BALANCE_TIME = "balanceTime";

    /**
     * Parameters key
     */
    public static final String PARAMS = "params";

    /**
     * Time ranges key
     */
    public static final String TIME_RANGES = "timeRanges";

    /**
     * Rule key
     */
    public static final String RULE = "rule";

    /**
     * Distinct by content key
     */
    public static final String DISTINCT_BY_CONTENT = "distinctBycontent";

    /**
     * Start date key
     */
    public static final String START_DATE = "startDate";

    /**
     * Mini program package key
     */
    public static final String MINI_PROGRAM_PKG = "miniProgramPkg";

    /**
     * End date key
     */
    public static final String END_DATE = "endDate";

    /**
     * Message key
     */
    public static final String MESSAGE = "message";

    /**
     * Forced delivery key
     */
    public static final String FORCED_DELIVERY = "forcedDelivery";

    /**
     * Title key
     */
    public static final String TITLE = "title";

    /**
     * Description key
     */
    public static final String DESCRIPTION = "description";

    /**
     * Message ID key
     */
    public static final String MESSAGE_ID = "messageID";

    /**
     * Task ID key
     */
    public static final String TASK_ID = "taskID";

    /**
     * Global ID key
     */
    public static final String GLOBAL_ID = "globalID";

    /**
     * Notify ID key
     */
    public static final String NOTIFY_ID = "notifyID";

    /**
     * Event ID key
     */
    public static final String EVENT_ID = "eventId";

    /**
     * Statistics extra key
     */
    public static final String STATISTICS_EXTRA = "statistics_extra";

    /**
     * Data extra key
     */
    public static final String DATA_EXTRA = "data_extra";

    /**
     * App package key
     */
    public static final String APP_PACKAGE = "appPackage";

    /**
     * SDK version key
     */
    public static final String SDK_VERSION = "sdkVersion";

    /**
     * Message command key
     */
    public static final String MSG_COMMAND = "msg_command";

}
