/*
 * Holds the UUID that identifies a stored object.
 */
package se.pelrabex.extensions.store;

public class MTObject {
	private final String uuid;

	public MTObject(String uuid) {
		this.uuid = uuid;
	}

	public String getUUID() {
		return uuid;
	}
}
