/*
 * Runs a started Android service that uploads the media of one friend-circle post in the
 * background and then submits the post itself. onStartCommand reads a picture list, a
 * DynamincIncrease payload and a release ID from the intent, then launches an UploadTask. That
 * task's uploadAll takes pictures from the head of the list one at a time, turns each into a temp
 * JPEG under the external clip/tmpublish folder and sends it through FileUploader, writing the
 * returned URLs into the shared payload, which sendmDynamincIncrease then posts as XML. The static
 * isContinue flag is the shared stop signal: raised per start, cleared by every failure or cancel
 * path, and checked between uploads. Each outcome is reported as a "test" broadcast and as a
 * Message with an arg1 code posted to mHandler, and the handle methods turn results into toasts,
 * preference resets and "mydynamic" broadcasts.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.release.FileUploader;
import com.ixdarix.knowchat.entity.DynamincIncrease;
import com.ixdarix.knowchat.entity.HttpRequest;
import com.ixdarix.knowchat.entity.HttpResponse;
import com.ixdarix.knowchat.entity.Picture;
import com.ixdarix.knowchat.entity.ReleaseResult;
import com.ixdarix.knowchat.entity.SaveClipToPack;
import com.ixdarix.knowchat.utils.HttpUtil;
import com.ixdarix.knowchat.utils.ImageUtil;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StorageUtil;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 描述：后台上传动态图片/视频封面并发布动态的服务
 */
public class ReleaseService extends Service {

    /**
     * Media type codes compared with Picture.getType() in uploadAll; only image (0) and cover (3)
     * have an upload branch there.
     */
    public static final int image = 0;//图片

    public static final int video = 1;//视频

    /**
     * Shared stop signal between the service, the upload thread and any other class reading it:
     * set true in onStartCommand, set false by every failure and cancel helper, and polled before
     * each next upload and before the final submit.
     */
    public static boolean isContinue = false;

    public static final int cover = 3;//视频封面

    /**
     * Reset to 0 by setFAILURE, setFAILUREByReason and noContinue.
     */
    public static int uploadValue =0;

    /**请求成功**/
    private final int success = 100;

    /**请求失败**/
    private final int fail = 101;

    /**取消上传**/
    private final int cancel = 102;

    /**上传失败(文件未找到或图片处理)**/
    private final int notfind = 103;

    /**禁言**/
    private final int forbid = 104;

    /**sd卡不足**/
    private final int  nochache = 105;

    /**失败原因**/
    private final int reason = 108;


    /**
     * Payload being released; uploadAll sets it from the task's dynamicInfo, and the cover branch,
     * setClipeImage and sendmDynamincIncrease all write to or read this one object.
     */
    private DynamincIncrease mDynamincIncrease;

    private FileUploader fileUploader;

    /**
     * Image URLs in upload order, rebuilt empty at the start of each uploadAll run; setClipeImage
     * maps them into the payload by position.
     */
    private ArrayList<PackInfo> packList;

    /**
     * Raw XML response of the latest FileUploader.upload call, parsed right away by
     * SaveClipToPack.fromXml.
     */
    private String uploadFileResultXml;

    private  UploadTask mUploadTask;

    /**
     * releaseID comes from the start intent and is echoed in every "mydynamic" broadcast so
     * receivers can match the result; dynamicID is filled from the server's ReleaseResult once the
     * post is submitted.
     */
    public String releaseID = "";
    public String dynamicID = "";

    /**
     * One uploaded image: url is the server file address; extra is never set in uploadAll, so it
     * stays empty and is copied as-is into the imageExtra fields.
     */
    class PackInfo {
        String url = "";
        String extra = "";
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initData();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as when the system restarts the service, starts no work. Each start
        // raises isContinue and launches a fresh UploadTask, replacing the reference in
        // mUploadTask, so onDestroy can only cancel the latest one.
        if (intent!=null){
            isContinue = true;
            // This list is consumed in place by uploadAll, which removes each picture after
            // handling it.
            ArrayList<Picture> loadTasksList = intent.getParcelableArrayListExtra("loadTasksList");
            DynamincIncrease uploadInfo = intent.getParcelableExtra("uploadInfo");
            releaseID = intent.getStringExtra("releaseID");
            mUploadTask = new UploadTask(loadTasksList, uploadInfo);
            mUploadTask.execute();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void initData(){
        // Created once per service instance and reused for every upload of every task.
        fileUploader = new FileUploader(ReleaseService.this);
    }

    @Override
    public void onDestroy() {
        // Aborting the uploader stops a transfer in progress; cancel(true) then interrupts the
        // worker thread, so a destroyed service does not keep uploading.
        abortFileUpload();
        super.onDestroy();
    }

    private void abortFileUpload() {
        if(fileUploader != null) {
            fileUploader.abort();
        }
        if(mUploadTask != null){
            mUploadTask.cancel(true);
        }
    }

    /**
     * Receives the result codes posted from the worker thread: arg1 holds one of success, fail,
     * cancel, notfind, nochache or reason, and obj carries the ReleaseResult for success and
     * reason.
     */
    Handler mHandler = new WheelPriceScrollListener(ReleaseService.this);

    /**
     * Background worker; doInBackground runs uploadAll off the main thread, and the String params
     * are passed through but never read.
     */
    class UploadTask extends AsyncTask<String, Object, Object> {
        private int mediaType = -1;
        private List<Picture> pictures;
        private DynamincIncrease dynamicInfo;

        /**
         * Leaves pictures and dynamicInfo null; uploadAll dereferences both, so onStartCommand
         * uses the list constructor.
         */
        public UploadTask(int mediaType) {
            super();
            this.mediaType = mediaType;
        }
        public UploadTask(List<Picture> pictures, DynamincIncrease dynamicInfo){
            this.pictures = pictures;
            this.dynamicInfo = dynamicInfo;
        }

        @Override
        protected Object doInBackground(String... params) {
            return uploadAll(params);
        }

        /**逐个上传图片或视频封面，全部上传成功后再提交动态信息*/
        protected String uploadAll(String... params) {
            String status = "";
            // Publishing dynamicInfo to the service field lets setClipeImage and
            // sendmDynamincIncrease, which live on the service, work on the same object.
            mDynamincIncrease = dynamicInfo;
            /**首先遍历本地的图片集合进行上传服务器**/
            packList = new ArrayList<PackInfo>();

            // Always handles the head of the list and removes it at the end of the pass, so the
            // loop ends when the list empties, when a failure clears it, or when isContinue drops.
            while (pictures.size() > 0 && ReleaseService.isContinue) {
                mediaType = pictures.get(0).getType();
                // Image: compressed with arguments 800 and 640, saved as a temp JPEG and uploaded
                // once; its URL is queued in packList.
                if (mediaType == 0) {
                    String UrlPath = pictures.get(0).getPath();
                    String filePath = "";
                    try {
                        byte[] binaryData = ImageUtil.compressImage(UrlPath, 800, 640);
                        filePath = saveToFile(binaryData);
                        // A zero-byte file together with zero free storage is treated as out of
                        // space; a zero-byte file with space left still goes on to upload.
                        if (getFileSize(filePath) == 0&&(StorageUtil.getAvailableSize()==0)){
                            pictures.clear();
                            setNoChache();
                            // break leaves the while loop itself, so the picture isn't removed;
                            // setNoChache has already cleared isContinue, so the final submit is
                            // skipped too.
                            break;
                        }
                    }catch (Exception e){
                        pictures.clear();
                        setFileError();
                        break;
                    }

                    try {
                        uploadFileResultXml = fileUploader.upload(filePath, dynamicInfo.uploaderId, "Dynamic");
                        SaveClipToPack saveClipToPack = SaveClipToPack.fromXml(uploadFileResultXml);
                        // The upload counts only when the flag is exactly #SUCCESS# and a file URL
                        // came back; for example #SUCCESS# with an empty httpFile fails the whole
                        // release.
                        if (saveClipToPack.returnFlag.equals("#SUCCESS#") && StringUtils.isNotEmpty(saveClipToPack.httpFile)) {
                            status = "#SUCCESS#";
                            PackInfo packInfo = new PackInfo();
                            packInfo.url = saveClipToPack.httpFile;
                            packList.add(packInfo);
                        }else{
                            status = "#FAILURE#";
                            pictures.clear();
                            setFAILURE();
                            break;
                        }
                    } catch (Exception e) {
                        status = "#FAILURE#";
                        e.printStackTrace();
                        pictures.clear();
                        setFAILURE();
                        break;
                    }
                }else if (mediaType == 3){
                    //截取视频帧进行上传，保存本地后上传获取3个url
                    String VideoUrlPath = pictures.get(0).getPath();
                    // Video cover: the same source is uploaded three times, as a bitmap decoded
                    // with argument 360 and as compressed copies at 150x150 and 75x75, filling
                    // coverUrl, coverUrl150 and coverUrl75 in that order; any step failing stops
                    // the chain and the run.
                    try {
                        String VideoFilePath;
                        try {
                            // saveBimap recycles the bitmap after writing it, so it is not touched
                            // again here.
                            Bitmap bitmap = ImageUtil.decodeBitmap(VideoUrlPath,360);
                            VideoFilePath = saveBimap(bitmap);

                            if (getFileSize(VideoFilePath) == 0&&(StorageUtil.getAvailableSize()==0)){
                                pictures.clear();
                                setNoChache();
                                break;
                            }
                        } catch (Exception e) {
                            pictures.clear();
                            setFileError();
                            break;
                        }
                        // Upload or parse exceptions for any of the three cover sizes fall to the
                        // outer catch and are reported as a general failure.
                        uploadFileResultXml = fileUploader.upload(VideoFilePath, dynamicInfo.uploaderId, "Dynamic");
                        SaveClipToPack saveClipToPack = SaveClipToPack.fromXml(uploadFileResultXml);
                        if (saveClipToPack.returnFlag.equals("#SUCCESS#") && StringUtils.isNotEmpty(saveClipToPack.httpFile)) {
                            status = "#SUCCESS#";
                            mDynamincIncrease.coverUrl = saveClipToPack.httpFile;
                            status = "#SUCCESS#";

                            String VideoFilePath150;
                            try {
                                byte[] b150 = ImageUtil.compressImage(VideoUrlPath,150,150);
                                VideoFilePath150 = saveToFile(b150);

                                if (getFileSize(VideoFilePath150) == 0&&(StorageUtil.getAvailableSize()==0)){
                                    pictures.clear();
                                    setNoChache();
                                    break;
                                }
                            } catch (Exception e) {
                                pictures.clear();
                                setFileError();
                                break;
                            }
                            uploadFileResultXml = fileUploader.upload(VideoFilePath150, dynamicInfo.uploaderId, "Dynamic");
                            SaveClipToPack saveClipToPack150 = SaveClipToPack.fromXml(uploadFileResultXml);
                            if (saveClipToPack150.returnFlag.equals("#SUCCESS#") && StringUtils.isNotEmpty(saveClipToPack150.httpFile)) {
                                status = "#SUCCESS#";
                                mDynamincIncrease.coverUrl150 = saveClipToPack150.httpFile;
                                status = "#SUCCESS#";

                                String VideoFilePath75;
                                try {
                                    byte[] b75 = ImageUtil.compressImage(VideoUrlPath,75,75);
                                    VideoFilePath75 = saveToFile(b75);

                                    if (getFileSize(VideoFilePath75) == 0&&(StorageUtil.getAvailableSize()==0)){
                                        pictures.clear();
                                        setNoChache();
                                        break;
                                    }
                                } catch (Exception e) {
                                    pictures.clear();
                                    setFileError();
                                    break;
                                }
                                uploadFileResultXml = fileUploader.upload(VideoFilePath75, dynamicInfo.uploaderId, "Dynamic");
                                SaveClipToPack saveClipToPack75 = SaveClipToPack.fromXml(uploadFileResultXml);
                                if (saveClipToPack75.returnFlag.equals("#SUCCESS#") && StringUtils.isNotEmpty(saveClipToPack75.httpFile)) {
                                    status = "#SUCCESS#";
                                    mDynamincIncrease.coverUrl75 = saveClipToPack75.httpFile;
                                    status = "#SUCCESS#";
                                }else{
                                    status = "#FAILURE#";
                                    pictures.clear();
                                    setFAILURE();
                                    break;
                                }
                            }else{
                                status = "#FAILURE#";
                                pictures.clear();
                                setFAILURE();
                                break;
                            }

                        }else{
                            status = "#FAILURE#";
                            pictures.clear();
                            setFAILURE();
                            break;
                        }
                    } catch (Exception e) {
                        status = "#FAILURE#";
                        pictures.clear();
                        e.printStackTrace();
                        setFAILURE();
                        break;
                    }
                }
                // Reached after a handled picture or an unlisted type; any other type, 1 included,
                // is dropped here without an upload.
                if (pictures.size() > 0) {
                    pictures.remove(0);
                }

                if (status.equals("#FAILURE#")) {
                    setFAILURE();
                    break;
                }

                // A cancel from outside between uploads is reported through noContinue before the
                // loop ends.
                if(!ReleaseService.isContinue){
                    noContinue();
                    break;
                }
            }
            //文件全部上传后提交动态信息
            if (ReleaseService.isContinue ){
                // Submits only if no failure or cancel cleared the flag; with an empty list the
                // payload is submitted with no media at all.
                String end = "";
                // URLs must be in the payload before toXml runs inside sendmDynamincIncrease.
                setClipeImage(packList);
                ReleaseResult releaseResult = sendmDynamincIncrease();
                // A null result (no HTTP response) leaves end empty, which matches neither flag
                // and falls to the last branch, where a live run reports setFAILURE; a result with
                // no returnFlag counts as failure.
                if (releaseResult!=null){
                    dynamicID = releaseResult.dynamicId;
                    if (releaseResult.returnFlag == null) {
                        end = "#FAILURE#";
                    } else {
                        end = releaseResult.returnFlag;
                    }
                }
                // contains rather than equals, so a flag with extra text around #FAILURE# or
                // #SUCCESS# still matches; #FAILURE# is tested first.
                if (end.contains("#FAILURE#")) {
                    pictures.clear();
                    setFAILUREByReason(releaseResult);
                } else if (end.contains("#SUCCESS#")) {
                    // The ReleaseResult rides in obj so the success handler can show the server's
                    // message.
                    Message message = new Message();
                    message.arg1 = success;
                    message.obj = releaseResult;
                    mHandler.sendMessage(message);
                }else{
                    if(!ReleaseService.isContinue){
                        noContinue();
                    }else{
                        setFAILURE();
                    }
                }
            }
            // Returns "" when the list was empty, otherwise the status of the last upload
            // attempted.
            return status;
        }
    }

    /**
     * 通知失败，暂停了所有的上传
     * */
    private void setFAILURE(){
        // Only while the run is live does a failure broadcast "failure" and post fail, clearing
        // the flag afterwards; if the flag is already down, the event is reported as a cancel
        // instead.
        if (ReleaseService.isContinue){
            Intent intent = new Intent("test");
            intent.putExtra("type","failure");
            sendBroadcast(intent);
            Message message = new Message();
            message.arg1 = fail;
            mHandler.sendMessage(message);
            isContinue = false;
            uploadValue = 0;
        }else{
            noContinue();
        }
    }

    /**
     * 带服务器返回的失败原因通知失败
     * */
    private void setFAILUREByReason(ReleaseResult releaseResult){
        // Like setFAILURE but posts the reason code with the ReleaseResult, which may be null, so
        // the handler can show the server's text.
        if (ReleaseService.isContinue){
            Intent intent = new Intent("test");
            intent.putExtra("type","failure");
            sendBroadcast(intent);
            Message message = new Message();
            message.arg1 = reason;
            message.obj = releaseResult;
            mHandler.sendMessage(message);
            isContinue = false;
            uploadValue  = 0;
        }else{
            noContinue();
        }
    }


    /**
     * Reports a local file problem: broadcasts "nofile", clears isContinue unconditionally and
     * posts notfind; unlike setFAILURE it does not check whether the run was already stopped, nor
     * reset uploadValue.
     */
    private void setFileError(){
        Intent intent = new Intent("test");
        intent.putExtra("type","nofile");
        sendBroadcast(intent);
        isContinue = false;
        Message message = new Message();
        message.arg1 = notfind;
        mHandler.sendMessage(message);
    }

    /**
     * Uses the same broadcast type as setFileError, "nofile"; only the posted code, nochache,
     * tells the two apart.
     */
    private void setNoChache(){
        Intent intent = new Intent("test");
        intent.putExtra("type","nofile");
        sendBroadcast(intent);
        isContinue = false;
        Message message = new Message();
        message.arg1 = nochache;
        mHandler.sendMessage(message);
    }


    /**
     * This posts the cancel code and clears isContinue.
     */
    private void noContinue(){
        // Also resets uploadValue and broadcasts "cancel"; it runs the same way whether or not the
        // flag is already false.
        uploadValue = 0;
        Intent intent = new Intent("test");
        intent.putExtra("type","cancel");
        sendBroadcast(intent);
        Message message = new Message();
        message.arg1 = cancel;
        mHandler.sendMessage(message);
        isContinue = false;
    }


    /**
     * 将bty[]写入sd卡
     * */
    private String saveToFile(byte[] binaryData) {
        FileOutputStream out = null;
        // Each call names the file after the current time via getFileName; write errors are
        // rethrown unchecked so the caller's catch reports a file error.
        String fileName = getFileName();
        try {
            out = new FileOutputStream(fileName);
            out.write(binaryData);
        }catch (Exception e){
            throw new RuntimeException(e);
        }
        finally {
            try {
                out.flush();
                out.close();
            } catch (IOException e) {

            }
        }
        return fileName;
    }


    /**
     * File.length returns 0 for a missing file as well as for an empty one, so both reach the same
     * size check.
     */
    private long getFileSize(String path){
        File file = new File(path);
        return file.length();
    }


    /**
     * Creates the tmpublish folder under external storage if needed and returns a path named by
     * the current time in yyyy-MM-dd_HH-mm-ss form plus .jpg; deleteTempFile clears this folder
     * after a successful release.
     */
    private String getFileName() {
        /** 返回文件存储路径 **/
        String fileName = Environment.getExternalStorageDirectory() + "/knowchat/clip/tmpublish";
        /** 判断文件夹是否存在，如果不存在就创建文件夹 **/
        File file = new File(fileName);
        if (!file.exists()) {
            file.mkdirs();
        }
        String extensionPhoto = ".jpg";
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        String photoFile = dateFormat.format(date);
        fileName = fileName + "/" + photoFile + extensionPhoto;
        return fileName;
    }



    /**
     * Writes the bitmap as a quality-100 JPEG to a new temp path and then recycles it, so callers
     * must not use the bitmap afterwards; if the file can't be opened the exception is only logged
     * and the path is still returned.
     */
    private String saveBimap(final Bitmap bitmap) {
        FileOutputStream outputStream = null;
        String VideoFilePath = null;
        try {
            VideoFilePath = getFileName();
            outputStream = new FileOutputStream(VideoFilePath);
            /**压缩**/
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100,outputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        bitmap.recycle();
        return VideoFilePath;
    }


    /**
     * Copies entries into the nine numbered image slots by position: with three uploads, entries 0
     * to 2 fill imageUrl1 to imageUrl3 and the later slots keep their prior values; entries past
     * the ninth hit default and are dropped.
     */
    private void setClipeImage(ArrayList<PackInfo> pickInfos){
        for (int i = 0; i<pickInfos.size();i++){
            switch (i){
                case 0:
                    mDynamincIncrease.imageUrl1 = pickInfos.get(0).url;
                    mDynamincIncrease.imageExtra1 = pickInfos.get(0).extra;
                    break;
                case 1:
                    mDynamincIncrease.imageUrl2 = pickInfos.get(1).url;
                    mDynamincIncrease.imageExtra2 = pickInfos.get(1).extra;
                    break;
                case 2:
                    mDynamincIncrease.imageUrl3 = pickInfos.get(2).url;
                    mDynamincIncrease.imageExtra3 = pickInfos.get(2).extra;
                    break;
                case 3:
                    mDynamincIncrease.imageUrl4 = pickInfos.get(3).url;
                    mDynamincIncrease.imageExtra4 = pickInfos.get(3).extra;
                    break;
                case 4:
                    mDynamincIncrease.imageUrl5 = pickInfos.get(4).url;
                    mDynamincIncrease.imageExtra5 = pickInfos.get(4).extra;
                    break;
                case 5:
                    mDynamincIncrease.imageUrl6 = pickInfos.get(5).url;
                    mDynamincIncrease.imageExtra6 = pickInfos.get(5).extra;
                    break;
                case 6:
                    mDynamincIncrease.imageUrl7 = pickInfos.get(6).url;
                    mDynamincIncrease.imageExtra7 = pickInfos.get(6).extra;
                    break;
                case 7:
                    mDynamincIncrease.imageUrl8 = pickInfos.get(7).url;
                    mDynamincIncrease.imageExtra8 = pickInfos.get(7).extra;
                    break;
                case 8:
                    mDynamincIncrease.imageUrl9 = pickInfos.get(8).url;
                    mDynamincIncrease.imageExtra9 = pickInfos.get(8).extra;
                    break;
                default:
                    break;
            }
        }

    }

    /**最后的上传**/
    private ReleaseResult sendmDynamincIncrease() {
        // Serializes the payload after the upload loop has filled its URL fields; the endpoint
        // comes from the payload itself.
        String XML = mDynamincIncrease.toXml();
        String RequestURL = mDynamincIncrease.getRequestUrl();
        HttpRequest httpRequest = new HttpRequest(RequestURL);
        // Timeouts are in milliseconds: 5 s to connect and 20 s to read.
        httpRequest.setConnectTimeout(5000);
        httpRequest.setReadTimeout(20000);
        httpRequest.addHeader("Connection", "Keep-Alive");
        httpRequest.addHeader("Charset", "UTF-8");
        httpRequest.addHeader("X-ClientType", "2");
        httpRequest.setBody(XML.toString());
        HttpResponse httpResponse = HttpUtil.post(httpRequest);
        ReleaseResult releaseResult;
        // No response gives null, which uploadAll treats as a failure; otherwise the body is
        // parsed as-is and the parsed flag decides the outcome.
        if (httpResponse == null) {
            return null;
        } else {
            String temp = httpResponse.getBody();
            releaseResult = ReleaseResult.fromXml(temp);
        }
        return releaseResult;
    }

    /**发布成功后删除本地存储的临时文件**/
    private void deleteTempFile(){
        // Same folder getFileName writes to, so every temp JPEG from this and earlier runs is
        // removed.
        String path = Environment.getExternalStorageDirectory() + "/knowchat/clip/tmpublish";
        File file = new File(path);
        deleteTempDir(file);
    }

    /**首先删除文件下面的文件，然后再删除文件夹**/
    private void deleteTempDir(File file){
        // Depth-first: children are deleted before their directory, since File.delete can't remove
        // a non-empty directory; listFiles returns null on an I/O error, in which case only the
        // directory delete is tried.
        if(file.isFile()){
            file.delete();
        }else if(file.isDirectory()){
            File files[] = file.listFiles();
            if(files == null || files.length == 0){
                file.delete();
                return;
            }else{
                for(int i = 0 ; i < files.length ; i ++){
                    deleteTempDir(files[i]);
                }
                file.delete();
            }
        }
    }

    /**
     * Handles a completed release: tells "mydynamic" listeners it succeeded with the release and
     * dynamic IDs, clears the temp folder, then toasts; msg.obj is the ReleaseResult posted with
     * the success code.
     */
    final void handleSuccess(Message msg){
        Intent intent = new Intent("mydynamic");
        intent.putExtra("type","release");
        intent.putExtra("releaseId",releaseID);
        intent.putExtra("success",true);
        intent.putExtra("dynimalID",dynamicID);
        sendBroadcast(intent);
        deleteTempFile();
        ReleaseResult releaseResult = (ReleaseResult)msg.obj;
        if (releaseResult == null){
            ToastUtils.showMessage(ReleaseService.this, getString(R.string.release_success));
        }else {
            String end;
            String prompt;

            if (releaseResult.returnFlag == null){
                end = "#SUCCESS#";
            }else {
                end = releaseResult.returnFlag;
            }
            if (releaseResult.returnMessage == null){
                prompt = getString(R.string.release_success);
            }else {
                prompt = releaseResult.returnMessage;
            }
            // An exact #SUCCESS# shows the default text; any other flag that passed uploadAll's
            // contains test shows the server message cut between its first and last $.
            if (end.equals("#SUCCESS#")){
                ToastUtils.showMessage(ReleaseService.this, getString(R.string.release_success));
            }else{
                try {
                    // 提示语取两个$之间的内容
                    int startIndex = prompt.indexOf("$");
                    int endIndex = prompt.lastIndexOf("$");

                    // For "ok$Posted$" this gives "Posted"; with fewer than two $ the start index
                    // passes the end index and substring throws, so the catch shows the default
                    // text.
                    prompt = prompt.substring(startIndex + 1, endIndex);
                    ToastUtils.showMessage(ReleaseService.this, prompt);
                }catch (Exception e){
                    ToastUtils.showMessage(ReleaseService.this, getString(R.string.release_success));
                }
            }
        }
    }

    /**
     * Counterpart of handleSuccess for the reason code: no broadcast or cleanup here, only a
     * toast; a null result or an exact #FAILURE# shows the default failure text.
     */
    final void hanldeFailReason(Message msg){
        ReleaseResult releaseResult = (ReleaseResult)msg.obj;
        if (releaseResult == null){
            ToastUtils.showMessage(ReleaseService.this, getString(R.string.release_fail));
        }else {
            String end;
            String prompt;
            if (releaseResult.returnFlag == null){
                end = "#FAILURE#";
            }else {
                end = releaseResult.returnFlag;
            }
            if (releaseResult.returnMessage == null){
                prompt = getString(R.string.release_fail);
            }else {
                prompt = releaseResult.returnMessage;
            }
            if (end.equals("#FAILURE#")){
                ToastUtils.showMessage(ReleaseService.this, getString(R.string.release_fail));
            }else{
                try {
                    // 提示语取两个$之间的内容
                    int startIndex = prompt.indexOf("$");
                    int endIndex = prompt.lastIndexOf("$");
                    // For "x$Banned$" the toast reads "Banned"; "$$" gives an empty toast; with
                    // fewer than two $ substring throws and the default failure text shows.
                    prompt = prompt.substring(startIndex + 1, endIndex);
                    ToastUtils.showMessage(ReleaseService.this, prompt);
                }catch (Exception e){
                    ToastUtils.showMessage(ReleaseService.this, getString(R.string.release_fail));
                }
            }
        }
    }

    /**
     * Network-side failure: toast, reset the photonum and text preferences, and broadcast
     * success=false for this releaseID.
     */
    final void handleFail(){
        ToastUtils.showResource(ReleaseService.this, R.string.release_fail_network_error);
        PreferenceUtils.putInt(ReleaseService.this, "photonum", 0);
        PreferenceUtils.putString(ReleaseService.this, "text", "");
        Intent intent = new Intent("mydynamic");
        intent.putExtra("type","release");
        intent.putExtra("releaseId",releaseID);
        intent.putExtra("success",false);
        sendBroadcast(intent);
    }

    /**
     * Toasts only if free storage is still zero when handled; the preference reset and failure
     * broadcast always happen.
     */
    final void handleNoChache(){
        if (StorageUtil.getAvailableSize()==0){
            ToastUtils.showResource(ReleaseService.this, R.string.storage_not_enough);
        }
        PreferenceUtils.putInt(ReleaseService.this, "photonum", 0);
        PreferenceUtils.putString(ReleaseService.this, "text", "");
        Intent intent = new Intent("mydynamic");
        intent.putExtra("type","release");
        intent.putExtra("releaseId",releaseID);
        intent.putExtra("success",false);
        sendBroadcast(intent);
    }

    /**
     * Picks the toast by current free storage: zero means out of space, otherwise the file is
     * reported missing; the reset and failure broadcast follow either way.
     */
    final void handleFineNoFound(){
        if (StorageUtil.getAvailableSize()==0){
            ToastUtils.showResource(ReleaseService.this, R.string.storage_not_enough);
        }else {
            ToastUtils.showResource(ReleaseService.this, R.string.no_file);
        }
        PreferenceUtils.putInt(ReleaseService.this, "photonum", 0);
        PreferenceUtils.putString(ReleaseService.this, "text", "");
        Intent intent = new Intent("mydynamic");
        intent.putExtra("type","release");
        intent.putExtra("releaseId",releaseID);
        intent.putExtra("success",false);
        sendBroadcast(intent);
    }

    /**
     * Same preference reset and failure broadcast as handleFail, with the posting-restriction text
     * as the toast.
     */
    final void handleForbid(){
        ToastUtils.showResource(ReleaseService.this, R.string.no_limit_dynamic);
        PreferenceUtils.putInt(ReleaseService.this, "photonum", 0);
        PreferenceUtils.putString(ReleaseService.this, "text", "");
        Intent intent = new Intent("mydynamic");
        intent.putExtra("type","release");
        intent.putExtra("releaseId",releaseID);
        intent.putExtra("success",false);
        sendBroadcast(intent);
    }

}
