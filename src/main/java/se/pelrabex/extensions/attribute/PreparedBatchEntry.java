/*
 * Links one source AttributeValue to the PreparedAttribute its presenter made from it.
 */
package se.pelrabex.extensions.attribute;

public class PreparedBatchEntry {
	public final AttributeValue value;
	public final PreparedAttribute prepared;

	public PreparedBatchEntry(AttributeValue value, PreparedAttribute prepared) {
		this.value = value;
		this.prepared = prepared;
	}
}
