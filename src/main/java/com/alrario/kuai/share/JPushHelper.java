/*
 * Wraps the JPush SDK. initJPush sets it up and registerJPush resumes pushing. Tags and alias are
 * not applied here: they are posted to the caller's Handler under the two message codes, and that
 * handler does the SDK call. parseExtras turns a push's extra JSON into a flat string map.
 */
package com.alrario.kuai.share;

import android.content.Context;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送:初始化，tag/alias 交给 handler 设置(1001 alias, 1002 tags)，解析推送的附加字段
 */
public class JPushHelper {

    public static final int MSG_SET_ALIAS = 1001;
    public static final int MSG_SET_TAGS = 1002;

    public static void initJPush(Context context) {
        JPushInterface.init(context);
    }

    public static void registerJPush(Context context) {
        JPushInterface.resumePush(context);
    }

    /**
     * @param tags 逗号分隔的 tag
     */
    public static void setTags(String tags, Handler handler) {
        // A LinkedHashSet drops duplicates and keeps the first-seen order. For example, " a,b,,a "
        // splits into " a", "b", "" and "a ", which trim to a, b, an empty string and a, and end
        // as [a, b].
        Set<String> tagSet = new LinkedHashSet<>();
        for (String tag : tags.split(",")) {
            if (!tag.trim().isEmpty()) {
                tagSet.add(tag.trim());
            }
        }
        // The set travels as Message.obj, so the handler must cast it back to Set<String>.
        handler.sendMessage(handler.obtainMessage(MSG_SET_TAGS, tagSet));
    }

    public static void setAlias(String alias, Handler handler) {
        // The alias string travels as Message.obj under code 1001.
        handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    /**
     * 推送附加字段(JSON 对象)转成 map，如 url、id；不是 JSON 时为空 map
     */
    public static Map<String, String> parseExtras(String extras) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(extras);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // JSON nulls are skipped, so the key is absent rather than mapped to "null". Other
                // values become strings through getString, so {"id":5,"url":null} gives {id="5"}.
                if (!json.isNull(key)) {
                    map.put(key, json.getString(key));
                }
            }
        } catch (JSONException e) {
            // Text that is not a JSON object makes the constructor throw before the loop runs, so
            // the map comes back empty.
            e.printStackTrace();
        }
        return map;
    }
}
