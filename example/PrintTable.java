/*
 * Builds a two-row attribute table and prints it as text through AttributePrinter, then prints the
 * string form of a manual section. The table has two text columns and one date column.
 * BoldPresenter accepts only data types whose id is "text", so no presenter in the list handles
 * the date column. Rows must be added before setValueAt, because a row's cells are created when it
 * is added.
 */
import java.util.List;
import java.util.Optional;

import javax.swing.JComponent;

import se.pelrabex.extensions.attribute.AttributeDataType;
import se.pelrabex.extensions.attribute.AttributePresenter;
import se.pelrabex.extensions.attribute.AttributeWidget;
import se.pelrabex.extensions.attribute.PreparedAttribute;
import se.pelrabex.extensions.store.MTAttributeType;
import se.pelrabex.extensions.store.MTLanguageHeader;
import se.pelrabex.extensions.store.MTObject;
import se.pelrabex.mt.help.ManualSection;
import se.pelrabex.mt.shell.modeling.impl.AttributePrinter;
import se.pelrabex.mt.shell.modeling.impl.AttributeTableModel;

public class PrintTable {
	/**
	 * Presents "text" values: the plain string is the raw value, and the HTML form wraps that
	 * value in bold tags.
	 */
	static class BoldPresenter implements AttributePresenter<PreparedAttribute> {
		@Override
		public JComponent createSwingPresenter(PreparedAttribute prepared, AttributeWidget.WidgetType type) {
			return null;
		}

		@Override
		public String stringPresentation(PreparedAttribute prepared) {
			return prepared.getValue();
		}

		@Override
		public Optional<String> htmlPresentation(PreparedAttribute prepared) {
			return Optional.of("<b>" + prepared.getValue() + "</b>");
		}

		@Override
		public PreparedAttribute prepare(String value, String refinement, AttributeDataType dataType, String valueHolderUUID) {
			// Returns a PreparedAttribute that gives back the raw value and data type unchanged.
			return new PreparedAttribute() {
				@Override
				public String getValue() {
					return value;
				}

				@Override
				public AttributeDataType getDataType() {
					return dataType;
				}
			};
		}

		@Override
		public boolean isSupported(AttributeDataType type) {
			return type.getID().equals("text");
		}
	}

	public static void main(String[] args) throws Exception {
		AttributeDataType text = new AttributeDataType("text"), date = new AttributeDataType("date");
		AttributeTableModel table = new AttributeTableModel(List.of(
				new MTAttributeType("text", null), new MTAttributeType("text", null), new MTAttributeType("date", null)));
		table.addRow(new MTObject("uuid-1"));
		table.addRow(new MTObject("uuid-2"));
		// Values are listed in column order. The line break in the second description is the kind
		// of value the printer tests expect to be wrapped in double quotes.
		String[][] values = {{"Order", "Takes an order", "2026-12-01"}, {"Invoice", "Sends the bill\nto the customer", "2026-12-02"}};
		for (int row = 0; row < 2; row++)
			for (int col = 0; col < 3; col++) table.setValueAt(values[row][col], row, col);
		// get blocks until the printed text is ready, and a failure inside printing comes out here
		// as an ExecutionException.
		System.out.println(AttributePrinter.print(table, List.of(new BoldPresenter()), List.of(text, date),
				new MTLanguageHeader("en")).get());
		System.out.println(ManualSection.MODELS);
		// Ends the process even if a Swing event thread is still running.
		System.exit(0);
	}
}
