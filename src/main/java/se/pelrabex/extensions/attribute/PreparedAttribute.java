/*
 * A value made ready for display, carrying its text and its data type.
 */
package se.pelrabex.extensions.attribute;

public interface PreparedAttribute {
	String getValue();

	AttributeDataType getDataType();
}
