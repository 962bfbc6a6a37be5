/*
 * Lists the two modes a Swing presenter is asked for: VIEW and EDIT.
 */
package se.pelrabex.extensions.attribute;

public interface AttributeWidget {
	enum WidgetType {
		VIEW, EDIT
	}
}
