/*
 * Names each media command a request can carry; getTitle gives the string that is sent, while
 * name() stays the constant's Java name.
 */
package constants;

/**
 * The Kwai OpenSDK media commands that base.BaseParams requests carry, each with the title it is sent under.
 */
public enum Command {
    CMD_SINGLE_VIDEO_PUBLISH("SingleVideoPublish"),
    CMD_SINGLE_VIDEO_EDIT("SingleVideoEdit"),
    CMD_MULTI_PICTURE_EDIT("MultiPictureEdit");

    private final String title;

    Command(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
