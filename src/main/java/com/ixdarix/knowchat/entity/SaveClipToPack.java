/*
 * Parses an XML reply into a Parcelable record of six strings: a flag, a text, an identifier and
 * up to three file references. fromXml walks the document with a pull parser and fills the
 * matching fields, returning null if parsing throws. writeToParcel then flattens the same six
 * fields in declaration order.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Xml;

import java.io.ByteArrayInputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class SaveClipToPack implements Parcelable
{
    public static final Parcelable.Creator<SaveClipToPack> CREATOR = new SaveClipToPackCreator();

    /** 返回标识 */
    public String returnFlag = "";
    /** 返回的文本 */
    public String returnText = "";

    /**
     * Every field starts as an empty string, so a tag missing from the XML leaves it empty rather
     * than null.
     */
    public String unid = "";

    public String httpFile = "";
    
    public String httpFileTwo = "";
    
    public String httpFileThree = "";

    SaveClipToPack()
    {
    }

    public static SaveClipToPack fromXml(String xml)
    {
    	switch (0) {
		case 1001:
			String data = null;
			try {
				JSONObject job = new JSONObject("");
				data = job.getString("data");
				job.getBoolean("isclose");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			DebugLogUtil.log(null, "", data);
			break;

		default:
			break;
		}
    	
        SaveClipToPack emm;
        try
        {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new ByteArrayInputStream(xml.getBytes()), "utf-8");
            emm = null;
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next())
            {
                switch (eventType)
                {
                    // The parser's first event is START_DOCUMENT, so the record exists before any
                    // START_TAG writes to it.
                    case XmlPullParser.START_DOCUMENT:
                    	emm = new SaveClipToPack();
                        break;
                    case XmlPullParser.START_TAG:
                        // Names match case-sensitively, unknown tags are skipped, and a repeated
                        // tag overwrites the earlier value; for example, <Unid>42</Unid> sets unid
                        // to "42".
                        String name = parser.getName();
                        if ("ReturnFlag".equals(name))
                            emm.returnFlag = parser.nextText();
                        else if ("ReturnText".equals(name))
                            emm.returnText = parser.nextText();
                        else if ("Unid".equals(name))
                        	emm.unid = parser.nextText();
                        else if ("HttpFile".equals(name))
                        	emm.httpFile = parser.nextText();
                        else if ("HttpFileTwo".equals(name))
                        	emm.httpFileTwo = parser.nextText();
                        else if ("HttpFileThree".equals(name))
                        	emm.httpFileThree = parser.nextText();
                        break;
                }
            }
        }
        catch (Exception e)
        {
            // Any failure, including malformed XML or a null input, drops partial data, so callers
            // must check for null.
            emm = null;
        }
        return emm;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // The reading side must read the strings back in this same order.
        out.writeString(returnFlag);
        out.writeString(returnText);
        out.writeString(unid);
        out.writeString(httpFile);
        out.writeString(httpFileTwo);
        out.writeString(httpFileThree);
    }
}
