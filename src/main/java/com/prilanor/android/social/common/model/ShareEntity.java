/*
 * Holds one share request: its kind, text, link, hashtags, image settings and an optional mini
 * program target. Both classes support Java serialization and carry fixed serialVersionUIDs, so
 * changing fields needs care with data already stored.
 */
package com.prilanor.android.social.common.model;

import java.io.Serializable;
import java.util.ArrayList;

import nullness.Nullable;

public class ShareEntity implements Serializable, Cloneable {
	private static final long serialVersionUID = 4306144581150960165L;

    /**
     * These field initializers run before the constructor body, which then overwrites type, title,
     * content and url with the caller's values, null included.
     */
    public ShareType type = ShareType.link;
    public String title = "";
    public String content = "";
    public String url = "";
    /**
     * The list starts out empty but is marked nullable, so readers must still check for null after
     * assignment.
     */
    @Nullable
    public ArrayList<String> hashTagList = new ArrayList<>();
    private String imageFile = "";
    private String maskImageFile = "";
    private boolean imageMarked;
    /**
     * Stays null unless a caller assigns it, and toString then prints "null".
     */
    public MiniProgram miniProgram;

    public ShareEntity(String title, String content, String url, ShareType type) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.type = type;
    }

    public static class MiniProgram implements Serializable, Cloneable{
        private static final long serialVersionUID = 1886111056158972561L;
        public boolean launcher;
        public String status;
        public String username;
        public String pagepath;
        public String webpage;

        public MiniProgram(boolean launcher, String status, String username, String pagepath, String webpage) {
            this.launcher = launcher;
            this.status = status;
            this.username = username;
            this.pagepath = pagepath;
            this.webpage = webpage;
        }

        /**
         * A shallow copy: the new object shares the same String references, which cannot change,
         * and copies launcher by value.
         */
        @Override
        public MiniProgram clone() throws CloneNotSupportedException {
            return (MiniProgram) super.clone();
        }
    }

    @Override
    public String toString() {
        return "ShareEntity{" +
                "type=" + type +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", hashTagList=" + hashTagList +
                ", imageFile='" + imageFile + '\'' +
                ", maskImageFile='" + maskImageFile + '\'' +
                ", imageMarked=" + imageMarked +
                ", miniProgram=" + miniProgram +
                '}';
    }
}
