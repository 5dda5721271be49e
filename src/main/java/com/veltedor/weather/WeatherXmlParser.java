/*
 * Reads a forecast XML stream with a pull parser and returns a list of WeatherInfo records. A
 * record opens at each <date> after the first one and collects weather, wind, pm25 and
 * temperature. It is added to the list when its <temperature> is read, and </results> clears the
 * open record so later tags are ignored. dateSeen and currentInfo are fields, so they carry over
 * if parse is called again on the same instance.
 */
package com.veltedor.weather;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class WeatherXmlParser {
	private InputStream inputStream = null;
	private WeatherInfo currentInfo = null;
	private int dateSeen = 0;
	private String tagName = null;
	public WeatherXmlParser(InputStream inputStream) {
		this.inputStream = inputStream;
	}
	/**
	 * The list is created on the START_DOCUMENT event, which is the parser's first event after
	 * setInput. Text of tags outside the five names is ignored.
	 */
	public List parse() throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		// The stream is always decoded as UTF-8, whatever the XML declaration says.
		parser.setInput(inputStream,"UTF-8");
		int event = parser.getEventType();
		List records = null;
		while(event!=XmlPullParser.END_DOCUMENT) {
			// getName is null for non-tag events, so the name checks below match only on tags.
			tagName = parser.getName();
			switch (event) {
				case XmlPullParser.START_DOCUMENT:
					System.out.println("文档开始");
					records = new ArrayList();
				break;
				case XmlPullParser.START_TAG:
					if ("date".equals(tagName)) {
						// the first <date> tag is skipped
						if(dateSeen == 0) {
							dateSeen++;
						} else {
							currentInfo = new WeatherInfo();
							// nextText moves the parser to the matching end tag, so the
							// parser.next() at the bottom continues after this element.
							String text = parser.nextText();
							if (currentInfo.getDate() == null) {
								currentInfo.setDate(text);
							}
						}
					} else if ("weather".equals(tagName)) {
						// These branches write into the record opened by the last <date>. That
						// record is null before the second <date> and after </results>, where
						// these tags are skipped.
						String text = parser.nextText();
						if (currentInfo != null && currentInfo.getWeather() == null) {
							currentInfo.setWeather(text);
						}
					} else if ("wind".equals(tagName)) {
						String text = parser.nextText();
						if (currentInfo != null && currentInfo.getWind() == null) {
							currentInfo.setWind(text);
						}
					} else if ("pm25".equals(tagName)) {
						// Unlike the other fields, pm25 is overwritten each time, so the last
						// <pm25> in a record wins.
						String text = parser.nextText();
						if (currentInfo != null) {
							currentInfo.setPm25(text);
						}
					} else if ("temperature".equals(tagName)) {
						String text = parser.nextText();
						if (currentInfo != null && currentInfo.getTemperature() == null) {
							currentInfo.setTemperature(text);
						}
						// A record is added once per <temperature> tag, so a record with two
						// temperatures appears twice, and one with none is never added.
						if (currentInfo != null) {
							records.add(currentInfo);
						}
					}
				break;
				case XmlPullParser.END_TAG:
					tagName = parser.getName();
					if ("results".equals(tagName)){
						currentInfo = null;
					}
				break;
				default:
				break;
			}
			 event = parser.next();
		}
		return records;
	}
}
