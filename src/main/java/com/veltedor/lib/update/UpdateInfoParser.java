/*
 * Reads the update XML with a pull parser, copying the text of known elements (version,
 * updateTime, downloadURL, displayMessage, apkName, versionCode) into one UpdateInfo and skipping
 * other elements. Parse and I/O errors are printed, and the partly filled object is still
 * returned, so the result is never null.
 */
package com.veltedor.lib.update;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UpdateInfoParser {

	public static UpdateInfo parse(InputStream inStream) {
		UpdateInfo info = new UpdateInfo();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(inStream, "UTF-8");
			int eventType = xmlPullParser.getEventType();  
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:  
					// Elements match by local name at any depth, because the parser is
					// namespace-aware, and a repeated element overwrites the earlier value.
					if ("version".equals(xmlPullParser.getName())) {
						info.setName(xmlPullParser.nextText());
					} else if ("updateTime".equals(xmlPullParser.getName())) {
						info.setUpdateTime(xmlPullParser.nextText());
					} else if ("downloadURL".equals(xmlPullParser.getName())) {
						info.setDownloadUrl(xmlPullParser.nextText());
					} else if ("displayMessage".equals(xmlPullParser.getName())) {
						String msg=xmlPullParser.nextText();
						//将##替换为/n换行
						msg=splitLines(msg, "##");
						info.setMessage(msg);
					} else if ("apkName".equals(xmlPullParser.getName())) {
						info.setApkName(xmlPullParser.nextText());
					}else if ("versionCode".equals(xmlPullParser.getName())) {
						// Non-numeric text makes parseInt throw NumberFormatException, which is
						// not caught here.
						info.setVersionCode(Integer.parseInt(xmlPullParser.nextText()));
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				// nextText leaves the parser on the element's end tag, so next moves past it.
				eventType = xmlPullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * The separator is a regular expression, and every piece is followed by a newline. For
	 * example, "a##b" gives "a\nb\n", and "a##" gives "a\n" because split drops trailing empty
	 * pieces. A null str throws NullPointerException.
	 */
	public static String splitLines(String str,String splitStr){
		String lines[];	
		StringBuffer buffer=new StringBuffer();
		lines=str.split(splitStr);
		for(int i=0;i<lines.length;i++){
			buffer.append(lines[i]);
			buffer.append("\n");
		}
		return buffer.toString();
	}
}
