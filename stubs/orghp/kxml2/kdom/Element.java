// Stand-in for the XML element class of the kxml2 DOM as bundled (repackaged under "orghp") with the ksoap2
// SOAP client. Only what the SOAP request header needs: an empty element with a namespace and a name.
package orghp.kxml2.kdom;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class Element {

	public String namespace = "";
	public String name;

	public Element() {
	}

	/** 新建一个元素（namespace 为 null 时按空串） */
	public Element createElement(String namespace, String name) {
		Element e = new Element();
		e.namespace = namespace == null ? "" : namespace;
		e.name = name;
		return e;
	}

	/** 写出空元素 */
	public void write(XmlSerializer writer) throws IOException {
		writer.startTag(namespace, name);
		writer.endTag(namespace, name);
	}
}
