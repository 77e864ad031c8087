/*
 * Holds the Bundle keys shared by MediaRequest's conversion and the requests' saveState, plus the
 * MIME fragments MediaFileTypes searches for.
 */
package app.open.command;

public class MediaBundleKeys {
    public static final String targetPageKey = "targetPage";
    /**
     * Matched with contains rather than startsWith.
     */
    public static final String videoMimePrefix = "video/";
    public static final String imageMimePrefix = "image/";
    public static final String multiMediaPathsKey = "multiMediaPaths";
    public static final String tagKey = "tag";
    public static final String m2uExtraInfoKey = "m2uExtraInfo";
    public static final String forceTargetKey = "forceTarget";

    public static final String coverFileKey = "coverFile";
    public static final String extraInfoKey = "extraInfo";
    public static final String additionMediaInfoKey = "additionMediaInfo";
}
