/*
 * Holds one released recording. FormatUtils fills it from a my_release answer and copies voiceUrl
 * and the record's list position into its own PoemPlayInfo.
 */
package com.kk.kkyuwen.entity;

import com.kk.kkyuwen.media.play.PoemPlayInfo;

/**
 * A recording that the user released.
 */
public class MyReleaseRecordInfo extends EntityBase {
    public String vid;
    public String voiceUrl;
    public int mKewenId;
    public String uname;
    public PoemPlayInfo mPoemPlayInfo = new PoemPlayInfo();

    public String getVid() {
        return vid;
    }

    public String getUname() {
        return uname;
    }
}
