// Stand-in for the generic SOAP object of the ksoap2 SOAP client (repackaged under "orghp"): an element name
// and namespace with an ordered list of named properties (request parameters, or child elements of a reply).
package orghp.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {

	private final String namespace;
	private final String name;
	private final ArrayList<String> propertyNames = new ArrayList<String>();
	private final ArrayList<Object> propertyValues = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public SoapObject addProperty(String name, Object value) {
		propertyNames.add(name);
		propertyValues.add(value);
		return this;
	}

	public int getPropertyCount() {
		return propertyValues.size();
	}

	public Object getProperty(int index) {
		return propertyValues.get(index);
	}

	String getPropertyName(int index) {
		return propertyNames.get(index);
	}

	/** 形如 name{k=v; k2=v2; } */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(name).append('{');
		for (int i = 0; i < propertyValues.size(); i++) {
			sb.append(propertyNames.get(i)).append('=').append(propertyValues.get(i)).append("; ");
		}
		sb.append('}');
		return sb.toString();
	}
}
