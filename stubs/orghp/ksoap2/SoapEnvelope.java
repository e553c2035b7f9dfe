// Stand-in for the SOAP envelope of the ksoap2 SOAP client (repackaged under "orghp"). Writes
// Envelope/Header/Body with the prefixes i, d, c, v, and reads a reply envelope (SOAP 1.1 envelope namespace
// for VER10/VER11): optional Header skipped, a Fault as the first Body child becomes bodyIn.
package orghp.ksoap2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

import orghp.kxml2.kdom.Element;

public class SoapEnvelope {

	/** SOAP 1.1 信封 + 1999 年的 XML Schema 命名空间 */
	public static final int VER10 = 100;
	/** SOAP 1.1 信封 + 2001 年的 XML Schema 命名空间 */
	public static final int VER11 = 110;
	/** SOAP 1.2 */
	public static final int VER12 = 120;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
	public static final String XSI1999 = "http://www.w3.org/1999/XMLSchema-instance";
	public static final String XSD1999 = "http://www.w3.org/1999/XMLSchema";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";
	public static final String ENV2003 = "http://www.w3.org/2003/05/soap-envelope";
	public static final String ENC2003 = "http://www.w3.org/2003/05/soap-encoding";

	/** 请求体 */
	public Object bodyOut;
	/** 应答体：第一个 Body 子元素（或 SoapFault） */
	public Object bodyIn;
	/** 请求头元素 */
	public Element[] headerOut;

	public int version;
	public String env;
	public String enc;
	public String xsi;
	public String xsd;

	public SoapEnvelope(int version) {
		this.version = version;
		if (version == VER10) {
			xsi = XSI1999;
			xsd = XSD1999;
		} else {
			xsi = XSI;
			xsd = XSD;
		}
		if (version < VER12) {
			env = ENV;
			enc = ENC;
		} else {
			env = ENV2003;
			enc = ENC2003;
		}
	}

	/** 写出整个信封 */
	public void write(XmlSerializer writer) throws IOException {
		writer.setPrefix("i", xsi);
		writer.setPrefix("d", xsd);
		writer.setPrefix("c", enc);
		writer.setPrefix("v", env);
		writer.startTag(env, "Envelope");
		writer.startTag(env, "Header");
		if (headerOut != null) {
			for (Element e : headerOut) {
				e.write(writer);
			}
		}
		writer.endTag(env, "Header");
		writer.startTag(env, "Body");
		writeBody(writer);
		writer.endTag(env, "Body");
		writer.endTag(env, "Envelope");
	}

	/** 写出 Body 的内容 */
	protected void writeBody(XmlSerializer writer) throws IOException {
		if (bodyOut instanceof Element) {
			((Element) bodyOut).write(writer);
		}
	}

	/** 读入整个应答信封；parser 须支持命名空间，位于文档开头 */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		bodyIn = null;
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, env, "Envelope");
		parser.nextTag();
		if (parser.getEventType() == XmlPullParser.START_TAG && env.equals(parser.getNamespace())
				&& "Header".equals(parser.getName())) {
			skipElement(parser);
			parser.nextTag();
		}
		parser.require(XmlPullParser.START_TAG, env, "Body");
		parser.nextTag();
		if (parser.getEventType() == XmlPullParser.START_TAG && env.equals(parser.getNamespace())
				&& "Fault".equals(parser.getName())) {
			bodyIn = SoapFault.read(parser);
			parser.nextTag();
			while (parser.getEventType() == XmlPullParser.START_TAG) {
				skipElement(parser);
				parser.nextTag();
			}
		} else {
			parseBody(parser);
		}
		parser.require(XmlPullParser.END_TAG, env, "Body");
		parser.nextTag();
		parser.require(XmlPullParser.END_TAG, env, "Envelope");
	}

	/** 读 Body 的子元素：进入时位于第一个子元素的开始标签（或 Body 结束标签），结束时位于 Body 结束标签 */
	protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		while (parser.getEventType() == XmlPullParser.START_TAG) {
			skipElement(parser);
			parser.nextTag();
		}
	}

	/** 从开始标签跳到与之配对的结束标签 */
	protected static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, null, null);
		int depth = 1;
		while (depth > 0) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				depth++;
			} else if (event == XmlPullParser.END_TAG) {
				depth--;
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document", parser, null);
			}
		}
	}
}
