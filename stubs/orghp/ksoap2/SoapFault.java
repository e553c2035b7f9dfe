// Stand-in for the SOAP fault exception of the ksoap2 SOAP client (repackaged under "orghp"): a Fault element
// found in a reply Body, thrown by SoapSerializationEnvelope.getResponse().
package orghp.ksoap2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class SoapFault extends IOException {

	public String faultcode;
	public String faultstring;
	public String faultactor;

	public SoapFault() {
	}

	@Override
	public String getMessage() {
		return faultstring;
	}

	/** 从 Fault 开始标签读到其结束标签 */
	static SoapFault read(XmlPullParser parser) throws IOException, XmlPullParserException {
		SoapFault fault = new SoapFault();
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			String name = parser.getName();
			if ("faultcode".equals(name)) {
				fault.faultcode = parser.nextText();
			} else if ("faultstring".equals(name)) {
				fault.faultstring = parser.nextText();
			} else if ("faultactor".equals(name)) {
				fault.faultactor = parser.nextText();
			} else {
				SoapEnvelope.skipElement(parser); // detail 等
			}
		}
		return fault;
	}
}
