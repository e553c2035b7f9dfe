// Stand-in for the ksoap2 SOAP client's (repackaged under "orghp") holder of a text-only reply element
// without a known type; toString() is the text.
package orghp.ksoap2.serialization;

public class SoapPrimitive {

	private final String namespace;
	private final String name;
	private final String value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return value;
	}
}
