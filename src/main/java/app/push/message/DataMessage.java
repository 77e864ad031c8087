/*
 * Carries one pushed message's fields as a plain mutable bean: ids, package, display text, icons,
 * a scheduling window and notify settings. Fields are filled through setters and read through
 * getters, with no checks or conversions apart from the int overload of setTaskId. getType returns
 * the fixed value 4103 for every instance, independent of the messageType field. PushSender reads
 * messageType, globalId, taskId, bigText and largeIcon from instances when it builds statistics
 * events.
 */
package app.push.message;

public class DataMessage extends BaseMessage {
    private String appId;
    private String balanceTime;
    private String appPackage;
    /**
     * Defaults to 0 when never set; PushSender copies it into EventMessage, so an unset
     * DataMessage produces an event of type 0 rather than EventMessage's own default of 4096.
     */
    private int messageType;
    private String iconUrl;
    private String globalId;
    private String forcedDelivery;
    private String bigText;

    /**
     * Both int notify fields default to 0 when no setter is called.
     */
    private int notifyType;
    private String rule;
    private String startDate;
    private String endDate;
    private String timeRanges;
    private int notifyId;

    private String messageId;
    /**
     * Starts as "" so getTaskId returns an empty string, not null, before any set;
     * EventMessage.toJson then leaves the taskID key out.
     */
    private String taskId = "";
    private String content;
    private String subtitle;
    /**
     * Starts as "" like taskId, so readers get an empty string instead of null when it was never
     * set.
     */
    private String bigContent = "";
    private String title;
    private String largeIcon;
    private String distinctContent;

    public String getEndDate() {
        return endDate;
    }


    @Override
    public int getType() {
        // Constant for the class; it does not read the messageType field, which callers set
        // separately.
        return 4103;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getBalanceTime() {
        return balanceTime;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getContent() {
        return content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getForcedDelivery() {
        return forcedDelivery;
    }

    public String getGlobalId() {
        return globalId;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getBigContent() {
        return bigContent;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public String getRule() {
        return rule;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getBigText() {
        return bigText;
    }

    public String getTimeRanges() {
        return timeRanges;
    }

    /**
     * Reads the same title field as getTitle, so both getters always agree.
     */
    public String getTitleText() {
        return title;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBalanceTime(String balanceTime) {
        this.balanceTime = balanceTime;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setLargeIcon(String largeIcon) {
        this.largeIcon = largeIcon;
    }

    public void setDistinctContent(String distinctContent) {
        this.distinctContent = distinctContent;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }


    public void setBigText(String bigText) {
        this.bigText = bigText;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setForcedDelivery(String forcedDelivery) {
        this.forcedDelivery = forcedDelivery;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setBigContent(String bigContent) {
        this.bigContent = bigContent;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stores the argument as given, so a null here replaces the "" default and makes getTaskId
     * return null.
     */
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Stores the decimal text of the number, e.g. 42 becomes "42" and -7 becomes "-7".
     */
    public void setTaskId(int taskId) {
        this.taskId = taskId + "";
    }

    public void setTimeRanges(String timeRanges) {
        this.timeRanges = timeRanges;
    }


    /**
     * Lists ids, package, type, title, content, scheduling and delivery fields; subtitle,
     * largeIcon, iconUrl, bigText, bigContent and notifyType are left out of the text.
     */
    @Override
    public String toString() {
        return "DataMessage{" +
                "mMessageID=" + "'" + messageId + "'" +
                "mMessageType=" + "'" + messageType + "'" +
                "mAppPackage=" + "'" + appPackage + "'" +
                ", mTaskID=" + "'" + taskId + "'" +
                "mTitle=" + "'" + title + "'" +
                "mNotifyID=" + "'" + notifyId + "'" +
                ", mContent='" + content + '\'' +
                ", mGlobalId='" + globalId + '\'' +
                ", mBalanceTime='" + balanceTime + '\'' +
                ", mStartDate='" + startDate + '\'' +
                ", mEndDate='" + endDate + '\'' +
                ", mTimeRanges='" + timeRanges + '\'' +
                ", mRule='" + rule + '\'' +
                ", mForcedDelivery='" + forcedDelivery + '\'' +
                ", mDistinctContent='" + distinctContent + '\'' +
                ", mAppId='" + appId + '\'' +
                '}';
    }
}
