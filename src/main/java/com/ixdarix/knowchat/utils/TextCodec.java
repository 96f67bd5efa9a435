/*
 * Encodes text as single-line Base64 of its UTF-8 bytes, treating null as "" so the result is
 * never null.
 */
package com.ixdarix.knowchat.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 报文中的文字编码：UTF-8 后 Base64
 */
public class TextCodec {

    public static String encode(String text) {
        return Base64.encodeToString((text == null ? "" : text).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
