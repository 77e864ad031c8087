/*
 * Enum of media commands, each holding the string it is sent under. getName returns that string,
 * so CMD_SINGLE_VIDEO_CLIP.getName() is "SingleVideoClip", while the built-in name() stays
 * "CMD_SINGLE_VIDEO_CLIP".
 */
package command;

/**
 * The Kwai OpenSDK media commands that model.BaseRequest requests carry, each with the name it is sent under.
 */
public enum CommandType {
    CMD_MULTI_MEDIA_CLIP("MultiMediaClip"),
    CMD_SINGLE_PICTURE_PUBLISH("SinglePicturePublish"),
    CMD_SINGLE_PICTURE_EDIT("SinglePictureEdit"),
    CMD_SINGLE_VIDEO_CLIP("SingleVideoClip"),
    CMD_AI_CUT_MEDIAS("AICutMedias");

    private final String name;

    CommandType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
