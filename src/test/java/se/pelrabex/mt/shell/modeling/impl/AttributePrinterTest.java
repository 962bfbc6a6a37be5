/*
 * Drives AttributePrinter with a three-column table and stub presenters, and with a plain
 * DefaultTableModel. The tests expect tab-separated columns, line-separated rows with no trailing
 * break, and values that hold a line break or quote wrapped in double quotes. They also expect
 * printing to wait for cells still loading and to read the model on the Swing event thread.
 */
package se.pelrabex.mt.shell.modeling.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import se.pelrabex.extensions.attribute.AttributeDataType;
import se.pelrabex.extensions.attribute.AttributePresenter;
import se.pelrabex.extensions.attribute.AttributeWidget;
import se.pelrabex.extensions.attribute.PreparedAttribute;
import se.pelrabex.extensions.store.MTAttributeType;
import se.pelrabex.extensions.store.MTLanguageHeader;
import se.pelrabex.extensions.store.MTObject;

public class AttributePrinterTest {
	/**
	 * isSupported compares by reference, so only the exact AttributeDataType instance passed in is
	 * accepted. The html flag decides whether an HTML form containing a tag and an entity is
	 * offered.
	 */
	private static AttributePresenter<PreparedAttribute> presenter(AttributeDataType supported, boolean html) {
		return new AttributePresenter<PreparedAttribute>() {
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
				return html ? Optional.of("<b>" + prepared.getValue() + "</b>&amp;") : Optional.empty();
			}

			@Override
			public PreparedAttribute prepare(String value, String refinement, AttributeDataType dataType, String valueHolderUUID) {
				return new PreparedAttribute() {
					@Override
					public String getValue() {
						// Appending the holder UUID makes the expected text show which row object
						// each value came from, for example "v01@u0".
						return value + "@" + valueHolderUUID;
					}

					@Override
					public AttributeDataType getDataType() {
						return dataType;
					}
				};
			}

			@Override
			public boolean isSupported(AttributeDataType type) {
				return type == supported;
			}
		};
	}

	@Test
	public void printsEachCellByThePresenterOfItsDataType() throws Exception {
		AttributeDataType html = new AttributeDataType("html"), text = new AttributeDataType("text"), date = new AttributeDataType("date");
		AttributeTableModel table = new AttributeTableModel(List.of(
				new MTAttributeType("html", null), new MTAttributeType("text", null), new MTAttributeType("date", null)));
		for (int row = 0; row < 3; row++) {
			table.addRow(new MTObject("u" + row));
			for (int col = 0; col < 3; col++) {
				// Row 2, column 0 is skipped, so that cell stays "loading".
				if (row < 2 || col > 0) table.setValueAt("v" + row + col, row, col);
			}
		}
		// A quote and a line break in one cell exercise the quoting rules.
		table.setValueAt("say \"hi\"\nbye", 1, 1);
		CompletableFuture<String> printed = AttributePrinter.print(table, List.of(presenter(html, true), presenter(text, false)),
				List.of(html, text, date), new MTLanguageHeader("en"));
		Thread.sleep(100);
		// The late value arrives on the event thread after printing has started. The expected
		// "late@u2&" means the future must not complete until that cell leaves "loading".
		SwingUtilities.invokeLater(() -> table.setValueAt("late", 2, 0));
		// In the html column the tags are dropped and "&amp;" becomes "&". The text column uses
		// the plain string, and the date column has no presenter. In the quoted cell, say "hi"
		// becomes "say ""hi""".
		assertEquals("v00@u0&\tv01@u0\tPresenter not found\n"
				+ "v10@u1&\t\"say \"\"hi\"\"\nbye@u1\"\tPresenter not found\n"
				+ "late@u2&\tv21@u2\tPresenter not found", printed.get());
	}

	@Test
	public void printsPlainStringsAsTheyAre() throws Exception {
		DefaultTableModel table = new DefaultTableModel(new Object[][] {{"a", null}, {"b\nc", "d"}}, new Object[] {"x", "y"}) {
			@Override
			public Object getValueAt(int row, int column) {
				// Fails if the printer reads the model on any thread other than the event dispatch
				// thread.
				assertTrue("the table model is read on the event thread", SwingUtilities.isEventDispatchThread());
				return super.getValueAt(row, column);
			}
		};
		// With no presenters, plain objects print as they are, a null cell prints as empty, and
		// "b\nc" is quoted because it holds a line break.
		assertEquals("a\t\n\"b\nc\"\td", AttributePrinter.print(table, Collections.emptyList(), Collections.emptyList(),
				new MTLanguageHeader("en")).get());
	}
}
