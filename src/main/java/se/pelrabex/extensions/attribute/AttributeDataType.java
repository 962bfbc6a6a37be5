/*
 * Holds the string id that identifies a data type, fixed at construction.
 */
package se.pelrabex.extensions.attribute;

public class AttributeDataType {
	private final String id;

	public AttributeDataType(String id) {
		this.id = id;
	}

	public String getID() {
		return id;
	}
}
