/*
 * Parses the server's XML reply to issuing a voice chat package. The reply's top-level result
 * fields go into this object, and one nested ProvideChat block goes into a ProvideChatInfo.
 * parseFromXml keeps a working ProvideChatInfo that is non-null only between a ProvideChat start
 * tag and its end tag. That state decides where a MemberID goes and when the info is attached.
 * writeToParcel writes eight strings and then the info as a Serializable.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Xml;

import com.ixdarix.knowchat.utils.StringUtils;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 功能: 发售语音聊天套餐
 */
public class ProvideChatIssueToPack implements Parcelable {


	public String returnFlag;
    public String returnText;
    public String resultFlag;
    public String resultText;
    public String memberId;
    public String chatId;
    
    public String dynamicId;
    public String auditFlag;
    /**
     * Stays null unless the reply contains a ProvideChat element that is closed.
     */
    public ProvideChatInfo provideChatInfo=null;
    

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int i) {
		out.writeString(returnFlag);
		out.writeString(returnText);
		out.writeString(resultFlag);
		out.writeString(resultText);
		out.writeString(memberId);
		out.writeString(chatId);
		out.writeString(dynamicId);
		out.writeString(auditFlag);
		// The info goes last as a Serializable, so CREATOR must read the eight strings first and
		// then readSerializable.
		out.writeSerializable(provideChatInfo);
	}
	public static final Creator<ProvideChatIssueToPack> CREATOR = new ProvideChatIssueToPackCreator();


    /**
     * <pre>功能：XML 解析</pre><br>
     */
    public static ProvideChatIssueToPack parseFromXml(String xml) {

        ProvideChatIssueToPack provideChatIssueToPack = null;
        // Working object for the ProvideChat block currently open. It is null outside that block,
        // and the MemberID branch relies on that.
        ProvideChatInfo provideChatInfo = null;

        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(xml.getBytes());
            // A null xml throws NullPointerException here, which the catch turns into a null
            // result.
            xmlPullParser.setInput(tInputStringStream, "UTF-8");
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        provideChatIssueToPack = new ProvideChatIssueToPack();
                        break;

                    case XmlPullParser.START_TAG:

                        if ("ReturnFlag".equals(tagName)) {
                            provideChatIssueToPack.returnFlag = xmlPullParser.nextText();
                        } else if ("ReturnText".equals(tagName)) {
                            provideChatIssueToPack.returnText = xmlPullParser.nextText();
                        } else if ("ResultFlag".equals(tagName)) {
                            provideChatIssueToPack.resultFlag = xmlPullParser.nextText();
                        } else if ("ResultText".equals(tagName)) {
                            provideChatIssueToPack.resultText = xmlPullParser.nextText();
                        } else if ("MemberID".equals(tagName) && provideChatInfo == null) {
                            provideChatIssueToPack.memberId = xmlPullParser.nextText();
                        } else if ("ChatID".equals(tagName)) {
                            provideChatIssueToPack.chatId = xmlPullParser.nextText();
                        } else if ("DynamicID".equals(tagName)) {
                            provideChatIssueToPack.dynamicId = xmlPullParser.nextText();
                        } else if ("AuditFlag".equals(tagName)) {
                            provideChatIssueToPack.auditFlag= xmlPullParser.nextText();
                        } else if ("ProvideChat".equals(tagName)) {
                            // Starts a fresh info object; each nested branch below writes into it.
                            // A nested tag met outside a ProvideChat block would dereference null,
                            // and the catch would turn the whole result into null.
                            provideChatInfo = new ProvideChatInfo();

                        } else if ("ChatID_D".equals(tagName)) {
                            provideChatInfo.chatId = xmlPullParser.nextText();

                        } else if ("ZoomDistance".equals(tagName)) {
                            provideChatInfo.zoomDistance = xmlPullParser.nextText();

                        } else if ("Category".equals(tagName)) {
                            provideChatInfo.category = xmlPullParser.nextText();

                        } else if ("Caption".equals(tagName)) {
                            provideChatInfo.caption = xmlPullParser.nextText();

                        } else if ("Introduction".equals(tagName)) {
                            provideChatInfo.introduction = xmlPullParser.nextText();

                        }  else if ("AudioEnabled".equals(tagName)) {
                            provideChatInfo.audioEnabled = xmlPullParser.nextText();

                        } else if ("AudioPrice".equals(tagName)) {
                            provideChatInfo.audioPrice = xmlPullParser.nextText();

                        }else if ("VideoEnabled".equals(tagName)) {
                            provideChatInfo.videoEnabled = xmlPullParser.nextText();

                        } else if ("VideoPrice".equals(tagName)) {
                            provideChatInfo.videoPrice = xmlPullParser.nextText();

                        }else if ("CoverImage1".equals(tagName)) {
                            // CoverImageUrl,CoverImageWidth,CoverImageHeight
                            String provideChatCoverImage  = xmlPullParser.nextText();
                            if(StringUtils.isNotEmpty(provideChatCoverImage)){
                                if(provideChatCoverImage.contains("?")){

                                    String imgWidthHeightStr = provideChatCoverImage.split("\\?")[1];
                                    // If the part after the question mark has no x, width and
                                    // height keep their earlier values and only the URL is set.
                                    if(imgWidthHeightStr.contains("x")) {
                                        provideChatInfo.coverImageWidth = imgWidthHeightStr.split("x")[0];
                                        provideChatInfo.coverImageHeight = imgWidthHeightStr.split("x")[1];
                                    }
                                    provideChatInfo.coverImageUrl = provideChatCoverImage.split("\\?")[0];

                                }else{//没有问号时，宽，高都默认为0
                                    // With no question mark the whole value is the URL and both
                                    // sizes default to "0".
                                    provideChatInfo.coverImageWidth = "0";
                                    provideChatInfo.coverImageHeight = "0";

                                    provideChatInfo.coverImageUrl = provideChatCoverImage;
                                }
                            }else{
                                // When StringUtils.isNotEmpty rejects the text, both sizes become
                                // "0" and coverImageUrl is left unset.
                                provideChatInfo.coverImageWidth = "0";
                                provideChatInfo.coverImageHeight = "0";
                            }

                        } else if ("MemberID".equals(tagName)) {
                            provideChatInfo.memberId = xmlPullParser.nextText();

                        } else if ("Nickname".equals(tagName)) {
                            provideChatInfo.nickname = xmlPullParser.nextText();

                        } else if ("Gender".equals(tagName)) {
                            provideChatInfo.gender = xmlPullParser.nextText();

                        }else if ("Age".equals(tagName)) {
                            provideChatInfo.age = xmlPullParser.nextText();

                        } else if ("PhoneNumber".equals(tagName)) {
                            provideChatInfo.phoneNumber = xmlPullParser.nextText();

                        }else if ("City".equals(tagName)) {
                            provideChatInfo.city = xmlPullParser.nextText();

                        } else if ("CallPickedRate".equals(tagName)) {
                            provideChatInfo.callPickedRate = xmlPullParser.nextText();

                        } else if ("ProvideCallPickedRate".equals(tagName)) {
                            provideChatInfo.provideCallPickedRate = xmlPullParser.nextText();

                        } else if ("ContactsHide".equals(tagName)) {
                            provideChatInfo.contactsHide = xmlPullParser.nextText();

                        } else if ("AuditFlag_D".equals(tagName)) {
                            provideChatInfo.auditFlagD = xmlPullParser.nextText();

                        }
                        break;

                    case XmlPullParser.END_TAG:
                        if("ProvideChat".equals(tagName)){
                            // Attaches the finished block and clears the working object. A later
                            // MemberID then goes back to the top level, and if there are several
                            // ProvideChat blocks the last one wins.
                            provideChatIssueToPack.provideChatInfo=provideChatInfo;
                            provideChatInfo = null;
                        }

                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            //catch 捕获异常时，返回null
            provideChatIssueToPack = null;
        }
        // Returns null on any parse error rather than a partly filled object; callers must check
        // for null.
        return provideChatIssueToPack;
    }
}
