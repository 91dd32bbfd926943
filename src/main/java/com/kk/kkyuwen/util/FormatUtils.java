/*
 * Turns one my_release JSON answer into MyReleaseRecordInfo objects that are ready for the player.
 */
package com.kk.kkyuwen.util;

import com.kk.kkyuwen.entity.MyReleaseRecordInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormatUtils {

    /**
     * The records of one my_release answer ({"page", "size", "data": [{"vid", "voice_url",
     * "kewen_id", "uname"}]}), each positioned at its index in the whole list of pages.
     */
    public static MyReleaseRecordInfo[] formatMyReleaseRecords(JSONObject obj) throws JSONException {
        JSONArray data = obj.getJSONArray("data");
        // Index of this page's first record: page 3 with size 10 gives 20, so data item 2 gets
        // position 22.
        int first = (obj.getInt("page") - 1) * obj.getInt("size");
        MyReleaseRecordInfo[] records = new MyReleaseRecordInfo[data.length()];
        for (int i = 0; i < records.length; i++) {
            JSONObject item = data.getJSONObject(i);
            MyReleaseRecordInfo record = new MyReleaseRecordInfo();
            // vid and voice_url are required and throw JSONException when absent; kewen_id
            // defaults to 0 and uname to "".
            record.vid = item.getString("vid");
            record.voiceUrl = item.getString("voice_url");
            record.mKewenId = item.optInt("kewen_id");
            record.uname = item.optString("uname");
            // Each record's own PoemPlayInfo gets the voice URL, so MediaPlayerManager can play
            // the record directly.
            record.mPoemPlayInfo.url = record.voiceUrl;
            record.mPoemPlayInfo.position = first + i;
            records[i] = record;
        }
        return records;
    }
}
