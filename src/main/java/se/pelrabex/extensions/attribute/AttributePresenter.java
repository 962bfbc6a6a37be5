/*
 * Contract for showing attribute values of the data types a presenter accepts. prepare turns a raw
 * string into a PreparedAttribute, which is then shown as a Swing component, a plain string or an
 * optional HTML form.
 */
package se.pelrabex.extensions.attribute;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.swing.JComponent;

import se.pelrabex.extensions.store.MTLanguage;

public interface AttributePresenter<T extends PreparedAttribute> {
	JComponent createSwingPresenter(PreparedAttribute prepared, AttributeWidget.WidgetType type);

	String stringPresentation(PreparedAttribute prepared);

	T prepare(String value, String refinement, AttributeDataType dataType, String valueHolderUUID);

	boolean isSupported(AttributeDataType type);

	// a presenter with no HTML form
	default Optional<String> htmlPresentation(PreparedAttribute prepared) {
		return Optional.empty();
	}

	/**
	 * Calls prepare once for each value, in list order, with the shared refinement and data type,
	 * and keeps each source value beside its result. An empty list gives an empty collection.
	 */
	default Collection<PreparedBatchEntry> prepareBatch(List<AttributeValue> values, MTLanguage language,
			String refinement, AttributeDataType dataType) {
		return values.stream()
				.map(value -> new PreparedBatchEntry(value, prepare(value.rawValue, refinement, dataType, value.valueHolderUUID)))
				.collect(Collectors.toList());
	}
}
