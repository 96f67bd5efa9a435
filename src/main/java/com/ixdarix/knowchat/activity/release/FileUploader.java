/*
 * Sends a file to the SaveClip endpoint as a Base64 form field and blocks for the reply, so upload
 * must run off the main thread. The waiting Volley RequestFuture is also kept in current, which
 * lets abort, called from another thread, end the wait. downloadFile separately copies a URL's
 * content to a local path.
 */
package com.ixdarix.knowchat.activity.release;

import android.content.Context;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 上传文件（同步，不可在主线程调用）：文件内容以 Base64 表单参数发出，返回服务器的应答 XML
 */
public class FileUploader {

    private final Context context;
    /**
     * volatile, so a future stored by the uploading thread is visible to abort on another thread;
     * it holds only the latest upload.
     */
    private volatile RequestFuture<Object> current;

    public FileUploader(Context context) {
        this.context = context.getApplicationContext();
    }

    /** 上传 filePath 的文件；fileType 为用途（如 "LinPhoneLog"）。文件读不到、请求失败时抛出异常 */
    public String upload(String filePath, String memberID, String fileType) throws Exception {
        File file = new File(filePath);
        Map<String, String> params = new HashMap<>();
        params.put("MemberID", memberID);
        params.put("FileType", fileType);
        params.put("FileName", file.getName());
        // The whole file is read into memory first; NO_WRAP keeps the encoded text free of line
        // breaks.
        params.put("FileData", Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP));
        RequestFuture<Object> future = RequestFuture.newFuture();
        ApiRequest<Object> request = new ApiRequest<>(Request.Method.POST, PackXml.portUrl("SaveClip"), future, future);
        request.setParams(params);
        future.setRequest(request);
        current = future;
        RequestManager.getInstance(context).add(request);
        // get throws if the request fails, is aborted, or has no reply within 60 seconds.
        return String.valueOf(future.get(60, TimeUnit.SECONDS));
    }

    /** 取消正在进行的上传；等待中的 upload 随即以异常结束 */
    public void abort() {
        RequestFuture<Object> future = current;
        if (future != null) {
            // The future cancels the request it was given, then ends the waiting get.
            future.cancel(true);
            future.onErrorResponse(new VolleyError("upload aborted"));
        }
    }

    /** 把 url 的内容下载到 path（编辑知聊时服务器上的图片），返回 path */
    public static String downloadFile(String url, String path) throws java.io.IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            // REPLACE_EXISTING overwrites any file already at path, and try-with-resources closes
            // the stream.
            Files.copy(in, new File(path).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        return path;
    }
}
