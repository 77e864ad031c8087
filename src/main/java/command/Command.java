/*
 * Enum of message commands, each holding the string it is sent under; getValue returns that string
 * unchanged.
 */
package command;

/**
 * The Kwai OpenSDK message commands of share/*, each with the value it is sent under.
 */
public enum Command {
    CMD_SHARE_MESSAGE("ShareMessage"),
    CMD_SHARE_MESSAGE_TO_BUDDY("ShareMessageToBuddy"),
    CMD_SHOW_PROFILE("ShowProfile");

    private final String value;

    Command(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
