/*
 * Pairs a raw attribute string with the UUID of the object that holds it.
 */
package se.pelrabex.extensions.attribute;

public class AttributeValue {
	public final String rawValue;
	public final String valueHolderUUID;

	public AttributeValue(String rawValue, String valueHolderUUID) {
		this.rawValue = rawValue;
		this.valueHolderUUID = valueHolderUUID;
	}
}
