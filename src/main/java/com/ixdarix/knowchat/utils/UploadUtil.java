/*
 * Uploads a local file by reading all of it into memory, putting it as Base64 into an XML body,
 * and posting that through the shared Volley queue to the PortCall endpoint. The reply is scanned
 * with regexes, not parsed as XML. A ReturnFlag starting with #SUCCESS# yields the FileName, and
 * anything else yields ReturnText. Every path calls onResponse first and then exactly one of
 * onSuccess or onFailure.
 */
package com.ixdarix.knowchat.utils;

import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.entity.UploadRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文件上传：文件内容以 Base64 放进 UploadFileOnPack 提交到 UploadFile 接口，应答给出服务器上的文件名
 */
public class UploadUtil {

    /** 上传结果（在主线程）；需要应答原文的实现 onResponse（成功失败都会收到，网络失败时为 ""） */
    public interface UploadCallback<T> {
        /** fileName：服务器上的文件名 */
        default void onSuccess(String fileName) {
        }

        default void onFailure(String message) {
        }

        default void onResponse(T response) {
        }
    }

    /**
     * Each pattern captures text up to the first "<" and returns it undecoded, so entities such as
     * &amp; stay as written.
     */
    private static final Pattern RETURN_FLAG = Pattern.compile("<ReturnFlag>([^<]*)</ReturnFlag>");
    private static final Pattern RETURN_TEXT = Pattern.compile("<ReturnText>([^<]*)</ReturnText>");
    private static final Pattern FILE_NAME = Pattern.compile("<FileName>([^<]*)</FileName>");

    public static void upload(UploadRequest request, final UploadCallback callback) {
        File file = new File(request.filePath);
        byte[] data;
        try {
            // The whole file is held in memory, and the Base64 text is about 4/3 of its size on
            // top of that.
            data = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            // A read failure is reported at once on the calling thread, before any request is
            // made.
            callback.onResponse("");
            callback.onFailure("文件读取失败");
            return;
        }
        // Request id: a random UUID with the dashes removed and upper-cased, which gives 32 hex
        // characters.
        String unid = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
        String url = AppConfig.serverUrl + AppConfig.servicePath + "PortCall?Unid=" + unid + "&Port=UploadFile";
        XmlRequest xmlRequest = new XmlRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onResponse(response);
                String flag = find(RETURN_FLAG, response);
                // When ReturnFlag is missing, find returns "", which fails this test. If
                // ReturnText is also missing, onFailure receives "".
                if (flag.startsWith("#SUCCESS#")) {
                    callback.onSuccess(find(FILE_NAME, response));
                } else {
                    callback.onFailure(find(RETURN_TEXT, response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onResponse("");
                callback.onFailure("上传失败，请检查网络");
            }
        });
        // Text fields go through XmlUtils.escape. A null fileName falls back to the local file's
        // name.
        xmlRequest.setXml("<?xml version=\"1.0\" encoding=\"utf-8\" ?><UploadFileOnPack>"
                + "<MemberID>" + XmlUtils.escape(request.memberId) + "</MemberID>"
                + "<FileType>" + XmlUtils.escape(request.fileType) + "</FileType>"
                + "<FileName>" + XmlUtils.escape(request.fileName != null ? request.fileName : file.getName()) + "</FileName>"
                + "<FileData>" + Base64.encodeToString(data, Base64.NO_WRAP) + "</FileData>"
                + "</UploadFileOnPack>");
        RequestManager.getInstance().add(xmlRequest);
    }

    private static String find(Pattern pattern, String text) {
        Matcher m = pattern.matcher(text == null ? "" : text);
        // Returns group 1 of the first match, or "" when there is no match or the text is null.
        return m.find() ? m.group(1) : "";
    }
}
