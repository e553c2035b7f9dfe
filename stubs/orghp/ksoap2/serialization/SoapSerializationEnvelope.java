// Stand-in for the SOAP-encoding envelope of the ksoap2 SOAP client (repackaged under "orghp").
// Writes a SoapObject request (id="o0", c:root="1"; String properties typed i:type="d:string") and reads
// the reply Body: an element with only text becomes a SoapPrimitive (a String when typed as xsd string),
// one with child elements or an empty one a SoapObject, one with xsi nil="true" null.
package orghp.ksoap2.serialization;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.util.Vector;

import orghp.ksoap2.SoapEnvelope;
import orghp.ksoap2.SoapFault;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/**
	 * 应答结果：Body 第一个元素只有一个属性时返回该属性，多个时返回全部属性的 Vector，没有时返回 null。
	 * 应答为 Fault 时抛出。
	 */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		if (!(bodyIn instanceof SoapObject)) {
			return bodyIn;
		}
		SoapObject so = (SoapObject) bodyIn;
		int count = so.getPropertyCount();
		if (count == 0) {
			return null;
		}
		if (count == 1) {
			return so.getProperty(0);
		}
		Vector<Object> all = new Vector<Object>();
		for (int i = 0; i < count; i++) {
			all.add(so.getProperty(i));
		}
		return all;
	}

	@Override
	protected void writeBody(XmlSerializer writer) throws IOException {
		if (!(bodyOut instanceof SoapObject)) {
			super.writeBody(writer);
			return;
		}
		SoapObject request = (SoapObject) bodyOut;
		writer.startTag(request.getNamespace(), request.getName());
		writer.attribute(null, "id", "o0");
		writer.attribute(enc, "root", "1");
		for (int i = 0; i < request.getPropertyCount(); i++) {
			Object value = request.getProperty(i);
			if (!(value instanceof String)) {
				// 本替身只写字符串参数
				throw new IllegalArgumentException("cannot serialize " + value);
			}
			String name = request.getPropertyName(i);
			writer.startTag(null, name);
			writer.attribute(xsi, "type", writer.getPrefix(xsd, true) + ":string");
			writer.text((String) value);
			writer.endTag(null, name);
		}
		writer.endTag(request.getNamespace(), request.getName());
	}

	@Override
	protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		while (parser.getEventType() == XmlPullParser.START_TAG) {
			String root = parser.getAttributeValue(enc, "root");
			Object o = read(parser);
			if (bodyIn == null || "1".equals(root)) {
				bodyIn = o;
			}
			parser.nextTag();
		}
	}

	/** 从开始标签读到与之配对的结束标签 */
	private Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
		String namespace = parser.getNamespace();
		String name = parser.getName();
		String nil = parser.getAttributeValue(xsi, "nil");
		if (nil == null) {
			nil = parser.getAttributeValue(xsi, "null");
		}
		if ("true".equals(nil) || "1".equals(nil)) {
			skipElement(parser);
			return null;
		}
		String type = parser.getAttributeValue(xsi, "type");
		if (type != null) {
			int colon = type.indexOf(':');
			String typeNs = colon < 0 ? parser.getNamespace("") : parser.getNamespace(type.substring(0, colon));
			if (xsd.equals(typeNs) && "string".equals(type.substring(colon + 1))) {
				return parser.nextText();
			}
		}

		int event = parser.next();
		String text = null;
		if (event == XmlPullParser.TEXT) {
			text = parser.getText();
			event = parser.next();
		}
		if (event == XmlPullParser.END_TAG) {
			return text != null ? new SoapPrimitive(namespace, name, text) : new SoapObject(namespace, name);
		}
		if (text != null && text.trim().length() != 0) {
			throw new XmlPullParserException("mixed content in " + name, parser, null);
		}
		SoapObject so = new SoapObject(namespace, name);
		while (parser.getEventType() == XmlPullParser.START_TAG) {
			String childName = parser.getName();
			so.addProperty(childName, read(parser));
			parser.nextTag();
		}
		parser.require(XmlPullParser.END_TAG, namespace, name);
		return so;
	}
}
