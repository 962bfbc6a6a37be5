/*
 * Holds a column attribute's data type id and its refinement string, both fixed at construction.
 */
package se.pelrabex.extensions.store;

public class MTAttributeType {
	private final String dataType;
	private final String refinement;

	public MTAttributeType(String dataType, String refinement) {
		this.dataType = dataType;
		this.refinement = refinement;
	}

	public String getDataType() {
		return dataType;
	}

	public String getRefinement(MTLanguage language) {
		return refinement;
	}
}
