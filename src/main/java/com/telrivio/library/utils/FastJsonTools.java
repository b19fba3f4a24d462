package com.telrivio.library.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class FastJsonTools {

    /** Null or empty text gives null. */
    public static <T> T getBean(String json, Class<T> cls) {
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, cls);
    }

    /** Null or empty text gives null. */
    public static <T> List<T> getBeans(String json, Class<T> cls) {
        return TextUtils.isEmpty(json) ? null : JSON.parseArray(json, cls);
    }
}
