/*
 * Uploads a post's media files in the background and then submits the post itself, reporting
 * progress and outcome through broadcasts and a main-thread handler. onStartCommand reads the
 * media list and post data from the intent and starts an UploadTask. The task handles the list
 * head-first: images are compressed and uploaded, videos upload with a thumbnail, and covers
 * upload in three sizes. Returned server paths collect in packList and are then copied into the
 * post before a modify or new-post request is sent. The static isContinue flag is the shared run
 * switch, set when a run begins and cleared on failure, cancel or completion. sendUploadProgress
 * turns counts into a percentage and, at 100, cleans up and posts success or verify to mHandler.
 */
package com.ixdarix.knowchat.reshelper;

import android.annotation.SuppressLint;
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
import com.ixdarix.knowchat.entity.Dynamic;
import com.ixdarix.knowchat.entity.HttpRequest;
import com.ixdarix.knowchat.entity.HttpResponse;
import com.ixdarix.knowchat.entity.Picture;
import com.ixdarix.knowchat.entity.ProvideChatIssueOnPack;
import com.ixdarix.knowchat.entity.ProvideChatIssueRequest;
import com.ixdarix.knowchat.entity.ProvideChatIssueToPack;
import com.ixdarix.knowchat.entity.ProvideChatModifyRequest;
import com.ixdarix.knowchat.entity.SaveClipToPack;
import com.ixdarix.knowchat.fragment.AddPublish;
import com.ixdarix.knowchat.utils.HttpUtil;
import com.ixdarix.knowchat.utils.ImageUtil;
import com.ixdarix.knowchat.utils.StorageUtil;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UploadService extends Service {

	/**
	 * Reset to 0 on the failure and cancel paths; this class sets it to no other value.
	 */
	public static int uploadValue;
	/**
	 * Public and static, so it is shared by every run and visible outside this class; uploadAll
	 * sets it true at start and checks it between items.
	 */
	public static boolean isContinue = false;
	

	/**
	 * Type codes compared against Picture.getType() in uploadAll.
	 */
	public static int cover = 3;
	public static int image = 0;
	public static int video = 1;
	/**
	 * Static; 1 for a new post (no provideChatID) and 2 for an edit, read by handleVerify to
	 * choose its broadcast action.
	 */
	public static int releaseType;
	/**
	 * Message codes carried in Message.arg1 and dispatched by mHandler.
	 */
	private final int success = 100;
	private final int fail = 101;
	private final int cancel = 102;
	private final int notfind = 103;

	private final int nochache = 105;
	private final int verify = 106;
	private final int reason = 108;
	/**
	 * Compared with the reply's auditFlag in sendUploadProgress to choose the verify message over
	 * success.
	 */
	private String verifyStr = "NoVerify";
	private Dynamic mDynamic;

	private FileUploader fileTest;
	/**
	 * Rebuilt at the start of each uploadAll with one entry per uploaded image or video, in upload
	 * order; cover items add no entry.
	 */
	private ArrayList<PackEntry> packList;

	private String uploadFileResultXml;
	private ProvideChatIssueOnPack provideChatIssueOnPack;
	/**
	 * Holds one uploaded clip; thumbPath is set only for videos, so image entries pass an empty
	 * thumb URL on to setClipeImage.
	 */
	class PackEntry {
		String path = "";
		String thumbPath = "";
	}
	

	private UploadTask mUploadTask;
	public String releaseID = "";
	/**
	 * Filled from the submit reply in uploadAll and stamped onto mDynamic in handleSuccess.
	 */
	public String dynamicID = "";
	public String chatID = "";
	/**
	 * Last submit reply, attached to the publish_success broadcast.
	 */
	private ProvideChatIssueToPack pcIssueToPack = null;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initData();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// The uploadInfo extra must be present, because its provideChatID is read right after
			// the task starts.
			ArrayList<Picture> loadTasksList = intent.getParcelableArrayListExtra("loadTasksList");
			provideChatIssueOnPack = intent.getParcelableExtra("uploadInfo");
			releaseID = intent.getStringExtra("releaseID");
			mDynamic = intent.getParcelableExtra("Dynamic");
			mUploadTask = new UploadTask(loadTasksList, provideChatIssueOnPack);
			// A String[] passed as the varargs array keeps that runtime type, which doInBackground
			// relies on when it casts params back to String[].
			mUploadTask.execute(new String[0]);
			// A null provideChatID marks a new post (1); anything else marks an edit (2).
			if (provideChatIssueOnPack.provideChatID == null) {
				releaseType = 1;
			} else {
				releaseType = 2;
			}

		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void initData() {
		fileTest = new FileUploader(this);
	}

	@Override
	public void onDestroy() {
		// Stops any transfer in progress and cancels the task with interruption before the service
		// goes away.
		abortFileUpload();
		super.onDestroy();

	}

	private void abortFileUpload() {
		if (fileTest != null) {
			fileTest.abort();
		}
		if (mUploadTask != null) {
			mUploadTask.cancel(true);
		}

	}

	/**
	 * While a run is active, broadcasts failure, posts the fail code and ends the run; if the run
	 * already stopped, it reports a cancel instead.
	 */
	private void setFAILURE() {

		if (isContinue) {
			Intent intent = new Intent("test");
			intent.putExtra("type", "failure");
			sendBroadcast(intent);
			Message msg = new Message();
			msg.arg1 = fail;
			mHandler.sendMessage(msg);
			isContinue = false;
			uploadValue = 0;
		} else {
			noContinue();
		}
		
	}
	
	/**
	 * Same as setFAILURE but attaches the submit reply, so handFailReason can show the server's
	 * text.
	 */
	private void setFAILUREByReason(ProvideChatIssueToPack pcipack) {
		if (isContinue) {
			Intent intent = new Intent("test");
			intent.putExtra("type", "failure");
			sendBroadcast(intent);
			Message msg = new Message();
			msg.arg1 = reason;
			msg.obj = pcipack;
			mHandler.sendMessage(msg);
			isContinue = false;
			uploadValue = 0;
			
		} else {
			noContinue();
		}
	}



	/**
	 * Broadcasts "nofile" and posts notfind, which mHandler ignores; uploadValue is left as is.
	 */
	private void setFileError() {

		Intent intent = new Intent("test");
		intent.putExtra("type", "nofile");
		sendBroadcast(intent);
		isContinue = false;
		Message msg = new Message();
		msg.arg1 = notfind;
		mHandler.sendMessage(msg);
	}

	/**
	 * Broadcasts the same "nofile" type as setFileError, but its nochache code makes mHandler show
	 * a toast.
	 */
	private void setNoChache() {
		Intent intent = new Intent("test");
		intent.putExtra("type", "nofile");
		sendBroadcast(intent);
		isContinue = false;
		Message msg = new Message();
		msg.arg1 = nochache;
		mHandler.sendMessage(msg);
	}

	/**
	 * Reports a cancelled run through a broadcast and the cancel code, which mHandler ignores.
	 */
	private void noContinue() {
		uploadValue = 0;
		Intent intent = new Intent("test");
		intent.putExtra("type", "cancel");
		sendBroadcast(intent);
		Message msg = new Message();
		msg.arg1 = cancel;
		mHandler.sendMessage(msg);
		isContinue = false;

	}

	/**
	 * Writes the bytes to a new timestamped .jpg in the temp folder and returns that path even if
	 * the write threw; the caller's size check catches an empty file.
	 */
	private String saveToFile(byte[] data) {

		String filePath = getFileName();
		OutputStream os = null;
		try {

			os = new FileOutputStream(filePath);
			os.write(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				os.flush();
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return filePath;

	}

	/**
	 * File.length() gives 0 for a missing file, which uploadAll reads as a failed write.
	 */
	private long getFileSize(String path) {
		File file = new File(path);
		return file.length();
	}

	/**
	 * Names have one-second resolution, so saves within the same second reuse one path; each file
	 * is uploaded before the next save.
	 */
	private String getFileName() {

		String dir = Environment.getExternalStorageDirectory()
				+ "/knowchat/clip/tmpublish";
		File dirFile = new File(dir);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		return dir + "/" + sdf.format(date) + ".jpg";

	}

	/**
	 * Saves as JPEG at quality 100 and recycles the bitmap afterwards, so the caller must not use
	 * it again.
	 */
	private String saveBimap(Bitmap bmp) {
		String path = null;
		OutputStream os = null;
		try {
		
			path = getFileName();
			os = new FileOutputStream(path);

			bmp.compress(Bitmap.CompressFormat.JPEG, 100, os);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				os.flush();
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		bmp.recycle();

		return path;
	}
	
	 /**
	  * A no-argument Handler binds to the Looper of the thread that creates the service, so
	  * handleMessage runs on the main thread, where toasts can be shown while the task posts from
	  * its worker thread.
	  */
	 @SuppressLint("HandlerLeak")
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
	            
				// fail and reason share one handler, and the difference is only whether msg.obj
				// carries a reply; cancel and notfind show nothing.
				switch (msg.arg1) {
				case success:
					handleSuccess(msg);
					break;
				case fail:
				case reason:
					handFailReason(msg);
					break;
				case nochache:
					ToastUtils.showToast(UploadService.this, getString(R.string.release_no_cache));
					break;
				case cancel:

					break;
				case notfind:

					break;
				case verify:
					handleVerify();
					break;
				}
			}

		};
		
		/**
		 * For an edit (provideChatID set) with a Dynamic and a non-empty returned dynamicID, it
		 * first broadcasts the updated Dynamic on "mydynamic", then always announces
		 * publish_success.
		 */
		final void handleSuccess(Message msg) {
			if (provideChatIssueOnPack != null) {
				if (StringUtils.isNotEmpty(provideChatIssueOnPack.provideChatID) && mDynamic != null) {
					mDynamic.dynamicID = dynamicID;
					if (StringUtils.isNotEmpty(mDynamic.dynamicID)) {
						mDynamic.chatID = chatID;
						Intent mIntent = new Intent("mydynamic");
						mIntent.putExtra("type","startrelease");
						mIntent.putExtra("Dynamic", (android.os.Parcelable) mDynamic);
						sendBroadcast(mIntent);
					}
				}
			}
			
			Intent intent = new Intent("test");
			intent.putExtra("activity",provideChatIssueOnPack.fromActivity);
			intent.putExtra("type", "publish_success");
			intent.putExtra("pcIssueToPack", pcIssueToPack);
			sendBroadcast(intent);
			ProvideChatIssueToPack pcIssue = (ProvideChatIssueToPack) msg.obj;
			
			if (pcIssue == null) {
				ToastUtils.showToast(this, getString(R.string.release_success));
			} else {
				String resultCodeStr = "#SUCCESS#";
				String resultText = getString(R.string.release_success);
				if (pcIssue.returnFlag != null) {
					resultCodeStr = pcIssue.returnFlag;
				}
				if (pcIssue.returnText != null) {
					resultText = pcIssue.returnText;
				}
				// Any flag other than "#SUCCESS#" shows the text between the first and last "$":
				// "ok$Saved$x" shows "Saved". With no "$" the call is substring(0, -1), which
				// throws and falls back to the default toast.
				if (resultCodeStr.equals("#SUCCESS#")) {
					ToastUtils.showToast(this, getString(R.string.release_success));
				} else {
					try {
						resultText = resultText.substring(resultText.indexOf("$") + 1, resultText.lastIndexOf("$"));
						ToastUtils.showToast(this, resultText);
					} catch (Exception e) {
						ToastUtils.showToast(this, getString(R.string.release_success));
					}
						
				}
			}
				
			
		}

	/**
	 * Mirrors handleSuccess for errors: a reply without a flag, or flagged exactly "#FAILURE#",
	 * gets the generic failure toast, and any other flag shows the text between the outer "$"
	 * signs.
	 */
	final void handFailReason(Message msg) {
		
		ProvideChatIssueToPack pcIssue = (ProvideChatIssueToPack) msg.obj;
		
		if (pcIssue == null) {
			ToastUtils.showToast(this, getString(R.string.release_fail));
		} else {
			String resultCodeStr = "#FAILURE#";
			String resultText = getString(R.string.release_fail);
			if (pcIssue.returnFlag != null) {
				resultCodeStr = pcIssue.returnFlag;
			}
			if (pcIssue.returnText != null) {
				resultText = pcIssue.returnText;
			}
			if (resultCodeStr.equals("#FAILURE#")) {
				ToastUtils.showToast(this, getString(R.string.release_fail));
			} else {
				try {
					resultText = resultText.substring(resultText.indexOf("$") + 1, resultText.lastIndexOf("$"));
					ToastUtils.showToast(this, resultText);
				} catch (Exception e) {
					ToastUtils.showToast(this, getString(R.string.release_fail));
				}
					
			}
		}
	}

	/**
	 * New posts notify the screen named by fromActivity on "test", while edits notify on
	 * "release"; other releaseType values send nothing.
	 */
	final void handleVerify() {
		if (releaseType == 1) {
			Intent intent = new Intent("test");
			intent.putExtra("activity",provideChatIssueOnPack.fromActivity);
			intent.putExtra("type", "verify");
			sendBroadcast(intent);
		} else if (releaseType == 2) {
			Intent intent = new Intent("release");
			intent.putExtra("type", "verify");
			sendBroadcast(intent);
		}

	}
	
	/**
	 * Raw AsyncTask that runs uploadAll off the main thread; the list constructor sets up the
	 * pictures and totalTask that uploadAll needs.
	 */
	class UploadTask extends AsyncTask {

		private int type = -1;
		/**
		 * Items processed so far, plus one more after a successful submit.
		 */
		private int count = 0;
		private ProvideChatIssueOnPack issue;
		private List<Picture> pictures;
		private int totalTask;

		@Override
		protected String doInBackground(Object... params) {
			String result = uploadAll((String[]) params);
			return result;
		}

		public UploadTask(int count) {
			type = count;
		}

		public UploadTask(List<Picture> piclist, ProvideChatIssueOnPack piof) {

			pictures = piclist;
			// One step per media item plus one for the final submit: 3 pictures give 4, so
			// progress runs 25, 50, 75, then 100 after the submit.
			totalTask = pictures.size() + 1;
			issue = piof;
		}

		/**
		 * Consumes pictures, removing the head after each item or clearing the list on an error,
		 * and returns the last status string.
		 */
		protected String uploadAll(String... strings) {

			String connectReuslt = "";
			packList = new ArrayList<PackEntry>();
			// Tasks run one after another, so a post that starts while another uploads waits, and
			// a cancelled one stays cancelled.
			isContinue = true;

			while (pictures.size() > 0 && isContinue) {
				count++;
				// Each pass handles only the list head; type is read fresh for each item.
				type = pictures.get(0).getType();

				if (type == image){
					// Source 1 items are recorded by their existing path without any upload.
					if (pictures.get(0).getSource() == 1) {
						PackEntry mMapEntiy = new PackEntry();
						mMapEntiy.path = pictures.get(0).getPath();
						packList.add(mMapEntiy);
						connectReuslt = "#SUCCESS#";
						
					} else {

						String filePath = pictures.get(0).getPath();
						try {
							byte[] datas = ImageUtil.compressImage(filePath,800,640);
							filePath = saveToFile(datas);
							long fileSize = getFileSize(filePath);
							// A zero-size file counts as out of space only when the cache size is
							// also 0; a zero-size file alone still goes on to upload.
							if (fileSize == 0 && StorageUtil.getCacheSize() == 0) {
								pictures.clear();
								setNoChache();
								break;
							}
						} catch (Exception e) {

							pictures.clear();
							setFileError();
							break;
						}

						try {

							uploadFileResultXml = fileTest.upload(filePath,
									issue.memberID, "ProvideChat");
							SaveClipToPack saveClipToPack = SaveClipToPack
									.fromXml(uploadFileResultXml);
							// A reply passes only with flag "#SUCCESS#" and a non-empty httpFile;
							// a null flag throws, which the catch below turns into the same
							// failure.
							if (!saveClipToPack.returnFlag.equals("#SUCCESS#")
									|| !StringUtils
											.isNotEmpty(saveClipToPack.httpFile)) {
								pictures.clear();
								setFAILURE();
								connectReuslt = "#FAILURE#";
								break;
							} else {
								PackEntry mMapEntiy = new PackEntry();
								mMapEntiy.path = saveClipToPack.httpFile;
								packList.add(mMapEntiy);
								connectReuslt = "#SUCCESS#";
							}
						} catch (Exception e) {
							e.printStackTrace();
							pictures.clear();
							setFAILURE();
							connectReuslt = "#FAILURE#";
							break;
						}
					}

				} else if (type == video) {

					// A video entry is filled in two steps, main file then thumbnail, and joins
					// packList only after the thumbnail step succeeds.
					PackEntry mMapEntiy = new PackEntry();
					if (pictures.get(0).getSource() == 1) {
						mMapEntiy.path = pictures.get(0).getPath();
					} else {

						try {

							String videoPath = pictures.get(0).getPath();

							// Files whose extension does not contain "mp4" are first copied to a
							// new path by turnVideoToMp4 before upload.
							if (!isMp4(videoPath)) {

								try {
									videoPath = turnVideoToMp4(videoPath);
									long fileSize = getFileSize(videoPath);
									if (fileSize == 0 && StorageUtil.getCacheSize() == 0) {
										pictures.clear();
										setNoChache();
										break;
									}
								} catch (Exception e) {
									pictures.clear();
									setFileError();
									break;
								}

							}

							uploadFileResultXml = fileTest.upload(videoPath,
									issue.memberID,"ProvideChat");
							SaveClipToPack saveClipToPack = SaveClipToPack.fromXml(uploadFileResultXml);
	
							if (!saveClipToPack.returnFlag.equals("#SUCCESS#")
									|| !StringUtils.isNotEmpty(saveClipToPack.httpFile)) {

								pictures.clear();
								setFAILURE();
								connectReuslt = "#FAILURE#";
								break;
							} else {
								mMapEntiy.path = saveClipToPack.httpFile;
							}
				
					
						} catch (Exception e) {

							pictures.clear();
							e.printStackTrace();
			
							setFAILURE();
							connectReuslt = "#FAILURE#";
							break;
						}
					}
					// Source is checked again for the thumbnail, so a source 1 video keeps its
					// stored thumb path without an upload.
					if (pictures.get(0).getSource() == 1) {
						mMapEntiy.thumbPath = pictures.get(0).getThumbPath();
						packList.add(mMapEntiy);
						connectReuslt = "#SUCCESS#";
					} else {
						try {
							String thumbPath = pictures.get(0).getThumbPath();
							uploadFileResultXml = fileTest.upload(thumbPath,issue.memberID,"ProvideChat");
							SaveClipToPack saveClipToPack = SaveClipToPack.fromXml(uploadFileResultXml);
						
							if (!saveClipToPack.returnFlag.equals("#SUCCESS#")
									|| !StringUtils.isNotEmpty(saveClipToPack.httpFile)) {
		
								pictures.clear();
								setFAILURE();
								connectReuslt = "#FAILURE#";
								break;
							} else {
								mMapEntiy.thumbPath = saveClipToPack.httpFile;
								packList.add(mMapEntiy);
								connectReuslt = "#SUCCESS#";
							}
						

						} catch (Exception e) {
							pictures.clear();
							e.printStackTrace();
				
							setFAILURE();
							connectReuslt = "#FAILURE#";
							break;
						}
					}

				} else if (type == cover) {

					// A cover is uploaded three times from the same source: the 360 bitmap to
					// coverUrl, then 150 to coverLargeUrl, then 75 to coverSmallUrl. An http path
					// is first downloaded to a cache file.
					String originalPath = pictures.get(0).getPath();
					try {
						if (originalPath.contains("http")) {
							String tempPath = ImageUtil.createCachePath("image1");
							originalPath = FileUploader.downloadFile(originalPath, tempPath);
						}

						String filePath = originalPath;
						try {
							Bitmap bmp = ImageUtil.compressBitmap(filePath, 360);
							filePath = saveBimap(bmp);
							long fileSize = getFileSize(filePath);
							if (fileSize == 0 && StorageUtil.getCacheSize() == 0) {
								pictures.clear();
								setNoChache();
								break;
							}
						} catch (Exception e) {
							pictures.clear();
							setFileError();
							break;
						}

						uploadFileResultXml = fileTest.upload(filePath, issue.memberID, "ProvideChat");
						SaveClipToPack saveClipToPack = SaveClipToPack.fromXml(uploadFileResultXml);
						if (!saveClipToPack.returnFlag.equals("#SUCCESS#") || !StringUtils.isNotEmpty(saveClipToPack.httpFile)) {
							pictures.clear();
							setFAILURE();
							connectReuslt = "#FAILURE#";
							break;
						} else {
							issue.coverUrl = saveClipToPack.httpFile;
						}
						// Resets to the source image, because filePath now points at the temp copy
						// of the 360 version.
						filePath = originalPath;
						// Large 150
						try {
							byte[] datas = ImageUtil.compressImage(filePath, 150, 150);
							filePath = saveToFile(datas);
							long fileSize = getFileSize(filePath);
							if (fileSize == 0 && StorageUtil.getCacheSize() == 0) {
								pictures.clear();
								setNoChache();
								connectReuslt = "#SUCCESS#";
								break;
							}
						} catch (Exception e) {
							pictures.clear();
							setFileError();
							connectReuslt = "#SUCCESS#";
							break;
						}
						uploadFileResultXml = fileTest.upload(filePath, issue.memberID, "ProvideChat");
						SaveClipToPack mLargeSaveClipToPack = SaveClipToPack.fromXml(uploadFileResultXml);
						if (!mLargeSaveClipToPack.returnFlag.equals("#SUCCESS#") || !StringUtils.isNotEmpty(mLargeSaveClipToPack.httpFile)) {
							pictures.clear();
							setFAILURE();
							connectReuslt = "#FAILURE#";
							break;
						} else {
							issue.coverLargeUrl = mLargeSaveClipToPack.httpFile;
						}
						// Small 75
						try {
							byte[] datas = ImageUtil.compressImage(originalPath,75, 75);
							filePath = saveToFile(datas);
							long fileSize = getFileSize(filePath);
							if (fileSize == 0 && StorageUtil.getCacheSize() == 0) {
								pictures.clear();
								setNoChache();
								connectReuslt = "#SUCCESS#";
								break;
							}
						} catch (Exception e) {
							pictures.clear();
							setFileError();
							connectReuslt = "#SUCCESS#";
							break;
						}
						uploadFileResultXml = fileTest.upload(filePath, issue.memberID,
								"ProvideChat");
						SaveClipToPack mSmallSaveClipToPack = SaveClipToPack
								.fromXml(uploadFileResultXml);
						if (!mSmallSaveClipToPack.returnFlag.equals("#SUCCESS#")
								|| !StringUtils
										.isNotEmpty(mSmallSaveClipToPack.httpFile)) {
							pictures.clear();
							setFAILURE();
							connectReuslt = "#FAILURE#";
							break;
						} else {
							issue.coverSmallUrl = mSmallSaveClipToPack.httpFile;
						}
						connectReuslt = "#SUCCESS#";

					} catch (Exception e) {
						pictures.clear();
						e.printStackTrace();
						setFAILURE();
						connectReuslt = "#FAILURE#";
						break;
					}

				}

				// Drops the finished item so the next pass reads the following one from index 0.
				if (pictures.size() > 0) {
					pictures.remove(0);
				}
				if (connectReuslt.equals("#FAILURE#")) {
					setFAILURE();
					sendUploadProgress(count, totalTask, issue.provideChatID, "", null);
					break;
				}
				// isContinue is public and static, so clearing it elsewhere stops the run here,
				// between items, with a cancel report.
				if (!isContinue) {
					noContinue();
					sendUploadProgress(count, totalTask, issue.provideChatID, "", null);
					break; 
				} else {
					sendUploadProgress(count, totalTask, issue.provideChatID, "", null);
				}

			}

			// Reached with isContinue still true only if every item succeeded, or if the list was
			// empty, in which case count stays 0 and the submit runs directly.
			if (isContinue) {
				ProvideChatIssueToPack pcIssuePack = null;
				String verify = "";
				String pcIssueResult = "";
				
				// Clip URLs must be copied into the post before the request body is built from it.
				setClipeImage(packList, issue);

				// A non-empty provideChatID sends an edit; otherwise a new post.
				if (StringUtils.isNotEmpty(issue.provideChatID)) {
					pcIssuePack = sendProvideChatModify(issue);
				} else {
					pcIssuePack = sendProvideChatIssueOnPack(issue);
				}
				pcIssueToPack = pcIssuePack;
				
				if (pcIssuePack != null) {
					dynamicID = pcIssuePack.dynamicId;
					chatID = pcIssuePack.chatId;
					verify = pcIssuePack.auditFlag;
					// A null reply leaves pcIssueResult empty, which ends in the setFAILURE branch
					// below; a reply without a flag counts as "#FAILURE#".
					if (pcIssuePack.returnFlag == null) {
						pcIssueResult = "#FAILURE#";
					} else {
						pcIssueResult = pcIssuePack.returnFlag;
					}
					
				}

				// Matched with contains, and failure is checked first, so a flag holding both
				// markers counts as a failure.
				if (pcIssueResult.contains("#FAILURE#")) {
					pictures.clear();
					setFAILUREByReason(pcIssuePack);
				} else if (pcIssueResult.contains("#SUCCESS#")) {
					// Brings count up to totalTask, so this progress call reaches 100 and runs the
					// completion path.
					count++;
					sendUploadProgress(count, totalTask, issue.provideChatID, verify, pcIssuePack);

				} else {
					if (!isContinue) {
						noContinue();
						sendUploadProgress(count, totalTask, issue.provideChatID, verify, pcIssuePack);
					} else {
						setFAILURE();
					}
				}
			}
			return connectReuslt;
		}
	}
	
	private ProvideChatIssueToPack sendProvideChatModify(ProvideChatIssueOnPack provideChatIssueOnPack) {
		
		ProvideChatModifyRequest provideChatModifyRequest = new ProvideChatModifyRequest();
		HttpRequest httpRequest = new HttpRequest(provideChatModifyRequest.getUrl());
		// Waits 5 seconds to connect and 20 to read; returns null when HttpUtil gives no response,
		// otherwise the parsed XML reply.
		httpRequest.setConnectTimeout(5000);
		httpRequest.setReadTimeout(20000);
		httpRequest.setHeader("Charset", "UTF-8");
		httpRequest.setBody(provideChatModifyRequest.buildBody(provideChatIssueOnPack));

		HttpResponse response = HttpUtil.execute(httpRequest);
		if (response == null) {
			return null;
		}
		ProvideChatIssueToPack pcIssuePack = ProvideChatIssueToPack.parseFromXml(response.getContent());
		
		return pcIssuePack;
	}
	
	private ProvideChatIssueToPack sendProvideChatIssueOnPack(ProvideChatIssueOnPack provideChatIssueOnPack) {

		ProvideChatIssueRequest mProvideChatIssueRequest = new ProvideChatIssueRequest();
		HttpRequest httpRequest = new HttpRequest(mProvideChatIssueRequest.getUrl());
		// Same request setup and null rule as sendProvideChatModify, but builds a new-post
		// request.
		httpRequest.setConnectTimeout(5000);
		httpRequest.setReadTimeout(20000);
		httpRequest.setHeader("Charset", "UTF-8");
		httpRequest.setBody(mProvideChatIssueRequest.buildBody(provideChatIssueOnPack));

		HttpResponse response = HttpUtil.execute(httpRequest);
		if (response == null) {
			return null;
		}
		ProvideChatIssueToPack pcIssuePack = ProvideChatIssueToPack.parseFromXml(response.getContent());
		
		return pcIssuePack;
	}

	 
	/**
	 * Broadcasts the upload progress; at 100% it cleans up and notifies the handler.
	 */
	private void sendUploadProgress(int current, int total, String state, String verify, ProvideChatIssueToPack pcIssuePack) {

		String finishProgressStr = "";
		// Example: current 1, total 3 gives 33.333332, and the split below keeps "33", so the
		// value is truncated, not rounded.
		float finishProgressF = (float) current / total * 100;
		finishProgressStr = finishProgressF + "";

		if (finishProgressStr.contains(".")) {
			finishProgressStr = finishProgressStr.split("\\.")[0];
		}

		// Only current equal to total gives exactly "100": it clears temp files, ends the run,
		// clears the edit or upload map (chosen by the state argument, which carries
		// provideChatID) and broadcasts "release" or "main".
		if (finishProgressStr.equals("100")) {
			deleteTempFile();
			isContinue = false;
			if(StringUtils.isNotEmpty(state)){
				AddPublish.modifyMap.clear();
			}else{
				AddPublish.uploadMap.clear();
			}
			Intent intent = null;
			if(provideChatIssueOnPack.fromActivity.equals("release")){
				intent = new Intent("release"); 
			}else{
				intent = new Intent("main");
			}
			sendBroadcast(intent);
			Message msg = new Message();
			// An auditFlag equal to "NoVerify" routes to the verify message instead of success.
			// The reply pack is attached only for success.
			if (verifyStr.equals(verify)) {
				msg.arg1 = this.verify;
			} else {
				msg.arg1 = success;
				msg.obj = pcIssuePack;
			}
			mHandler.sendMessage(msg);
		}
		// A zero total with a positive count gives "Infinity"; that value is not broadcast, and
		// any other value goes out as the "yaner" extra on "test".
		if (!finishProgressStr.contains("Infinity")) {

			Intent intent = new Intent("test");
			intent.putExtra("yaner", finishProgressStr);
			sendBroadcast(intent);
		}

	}
	

	/**
	 * Removes the whole temp folder that getFileName writes to; getFileName creates it again on
	 * the next save.
	 */
	private void deleteTempFile() {
		String dir = Environment.getExternalStorageDirectory()
				+ "/knowchat/clip/tmpublish";
		File dirFile = new File(dir);
		deleteTempDir(dirFile);
	}

	/**
	 * Depth-first: children are deleted before their directory, and a null from listFiles is
	 * treated like an empty directory.
	 */
	private void deleteTempDir(File file) {

		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files == null || files.length == 0) {
				file.delete();
				return;
			}
			for (int i = 0; i < files.length; i++) {
				deleteTempDir(files[i]);
			}
			file.delete();
		}
	}

	/**
	 * Copies the bytes unchanged to a new save path and returns that path even when the copy
	 * threw, leaving the caller's size check to catch an empty file.
	 */
	private String turnVideoToMp4(String videoPath) {

		InputStream input = null;
		
		String videoMp4Path = ImageUtil.createSavePath("video");
		File videoPathFile = new File(videoPath);
		File videoMp4PathFile = new File(videoMp4Path);

		OutputStream output = null;

		try {

			if (!videoMp4PathFile.exists()) {
				videoMp4PathFile.createNewFile();
			}

			input = new FileInputStream(videoPathFile);

			output = new FileOutputStream(videoMp4PathFile);

			// Only numBytesRead bytes go out per read, so a short last read writes no stale buffer
			// data.
			byte[] buf = new byte[2048];

			int numBytesRead = 0;
			while ((numBytesRead = input.read(buf)) != -1) {

				output.write(buf, 0, numBytesRead);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (input != null && output != null) {
				try {
					output.close();
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return videoMp4Path;
	}

	/**
	 * Takes the text after the last "." and checks it case-sensitively: "a.mp4" passes, "a.MP4"
	 * does not, and a path with no dot is checked as a whole.
	 */
	private boolean isMp4(String filePath) {
		String type = filePath
				.substring(filePath.lastIndexOf(".") + 1);
		if (type.contains("mp4")) {
			return true;
		} 
		return false;
	}
	

	/**
	 * Fills clip slots 1 to 8 in packList order; entries past the eighth are ignored, and slots
	 * beyond the list size keep their old values.
	 */
	private void setClipeImage(ArrayList<PackEntry> packItemList, ProvideChatIssueOnPack provideChatIssueOnPack) {

		for (int i = 0; i < packItemList.size(); i++) {
			switch (i) {
			case 0:
				provideChatIssueOnPack.clip1Url = packItemList.get(0).path;

				provideChatIssueOnPack.clip1ThumbUrl = packItemList.get(0).thumbPath;

				break;
			case 1:
				provideChatIssueOnPack.clip2Url = packItemList.get(1).path;
				provideChatIssueOnPack.clip2ThumbUrl = packItemList.get(1).thumbPath;
				break;
			case 2:
				provideChatIssueOnPack.clip3Url = packItemList.get(2).path;
				provideChatIssueOnPack.clip3ThumbUrl = packItemList.get(2).thumbPath;
				break;
			case 3:
				provideChatIssueOnPack.clip4Url = packItemList.get(3).path;
				provideChatIssueOnPack.clip4ThumbUrl = packItemList.get(3).thumbPath;
				break;
			case 4:
				provideChatIssueOnPack.clip5Url = packItemList.get(4).path;
				provideChatIssueOnPack.clip5ThumbUrl = packItemList.get(4).thumbPath;
				break;
			case 5:
				provideChatIssueOnPack.clip6Url = packItemList.get(5).path;
				provideChatIssueOnPack.clip6ThumbUrl = packItemList.get(5).thumbPath;
				break;
			case 6:
				provideChatIssueOnPack.clip7Url = packItemList.get(6).path;
				provideChatIssueOnPack.clip7ThumbUrl = packItemList.get(6).thumbPath;
				break;
			case 7:
				provideChatIssueOnPack.clip8Url = packItemList.get(7).path;
				provideChatIssueOnPack.clip8ThumbUrl = packItemList.get(7).thumbPath;
				break;

			default:
				break;
			}

		}
	}

}
