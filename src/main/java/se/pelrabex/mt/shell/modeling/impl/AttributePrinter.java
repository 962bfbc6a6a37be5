/*
 * Turns a Swing table model into tab-separated text, one line per row, with each cell shown
 * through an attribute presenter that supports its data type. The work is a chain of futures:
 * cells are copied on the event thread, then grouped and prepared on one background thread, then
 * joined into text back on the event thread. Cells sharing an attribute type go to a presenter as
 * one batch. UnpreparedData objects carry each value's row and column through the stages, so that
 * its display text lands in the right place, while plain String cells pass through unchanged.
 */
package se.pelrabex.mt.shell.modeling.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.jsoup.Jsoup;

import se.pelrabex.extensions.attribute.AttributeDataType;
import se.pelrabex.extensions.attribute.AttributePresenter;
import se.pelrabex.extensions.attribute.AttributeValue;
import se.pelrabex.extensions.attribute.AttributeWidget;
import se.pelrabex.extensions.attribute.PreparedAttribute;
import se.pelrabex.extensions.attribute.PreparedBatchEntry;
import se.pelrabex.extensions.store.MTAttributeType;
import se.pelrabex.extensions.store.MTLanguage;
import se.pelrabex.extensions.store.MTLanguageHeader;
import se.pelrabex.mt.tools.text.StringUtil;

public class AttributePrinter {
	/**
	 * Shared by every print call, so the grouping and preparing stages of overlapping prints run
	 * one at a time, in submission order.
	 */
	private static final ExecutorService EXEC = Executors.newSingleThreadExecutor();

	/**
	 * Wraps a value in quotes only when it holds a line break, doubling any quotes inside, so a"b
	 * plus a newline plus c becomes "a""b, newline, c". Null becomes the empty string.
	 */
	private static String escape(String string) {
		if (string == null) return "";
		if (string.contains("\n") || string.contains("\r")) {
			if (string.contains("\"")) string = string.replaceAll("\"", "\"\"");
			string = "\"" + string + "\"";
		}
		return string;
	}

	/**
	 * Has no equals or hashCode, so each instance is its own map key and each attribute type keeps
	 * its own batch even when two keys hold equal fields.
	 */
	private static class PresenterKey {
		public final AttributePresenter<?> presenter;
		public final String refinement;
		public final AttributeDataType dataType;
		public PresenterKey(AttributePresenter<?> presenter, String refinement, AttributeDataType dataType) {
			this.presenter = presenter;
			this.refinement = refinement;
			this.dataType = dataType;
		}
	}

	/**
	 * Holds one distinct value with the row and column it was read from, and later its display
	 * text.
	 */
	private static class UnpreparedData {
		public AttributeValue value;
		public int row, col;
		public MTAttributeType type;
		public AttributeDataType dataType;
		public String presentableString;
	}

	public static CompletableFuture<String> print(TableModel tableModel,
															Collection<AttributePresenter> presenters,
															Collection<AttributeDataType> dataTypes,
															MTLanguageHeader langHeader){
		// Passing SwingUtilities::invokeLater as the executor runs this copy on the event thread.
		return CompletableFuture.supplyAsync(() -> {
			// read the table model on the event thread, where it is updated
			Object[][] cells = new Object[tableModel.getRowCount()][tableModel.getColumnCount()];
			for (int row = 0; row < cells.length; row++) {
				for (int col = 0; col < cells[row].length; col++) {
					cells[row][col] = tableModel.getValueAt(row, col);
				}
			}
			return cells;
		}, SwingUtilities::invokeLater).thenApplyAsync(cells -> {
			// get unique attributes with their columns and rows
			Map<AttributeValue, UnpreparedData> result = new HashMap<>();
			for (int row = 0; row < cells.length; row++) {
				for (int col = 0; col < cells[row].length; col++) {
					Object o = cells[row][col];
					if (o instanceof AttributeTableModel.Cell cell) {
						String valueType = cell.getValueType();
						// The col-- cancels the loop's increment, so the same cell is checked
						// again every 20 ms until its value type is no longer "loading". The check
						// reads the Cell object held in the copy.
						if (valueType.equals("loading")) {
							try {
								Thread.sleep(20);
							} catch (InterruptedException ignored) {}
							col--;
							continue;
						}
						UnpreparedData ud = new UnpreparedData();
						ud.col = col;
						ud.row = row;
						// The map is keyed by this AttributeValue, so when AttributeValue compares
						// equal for two cells, the later cell replaces the earlier entry.
						ud.value = new AttributeValue((String) cell.getValue(),
								cell.getRow().getRowObject().getUUID());
						ud.type = cell.getAttributeType();
						// Stays null when the cell has no attribute type or when no data type has
						// a matching ID.
						ud.dataType = dataTypes.stream().filter(
								dataType -> ud.type != null && dataType.getID().equals(ud.type.getDataType())).findAny().orElse(null);
						result.put(ud.value, ud);
					} else if (o instanceof String) {
						UnpreparedData ud = new UnpreparedData();
						ud.col = col;
						ud.row = row;
						// Plain strings get an empty UUID and a null type, so they gather under
						// the null key in the next stage.
						ud.value = new AttributeValue((String) o, "");
						ud.type = null;
						ud.dataType = null;
						result.put(ud.value, ud);
					}
				}
			}
			return result;
		}, EXEC).thenApplyAsync(dataMap -> {
			// actually prepare data
			MTLanguage lang = langHeader.expand();
			// collect attributes with the same attribute type into separate lists
			Map<MTAttributeType, List<UnpreparedData>> unpreparedMap = new HashMap<>();
			for (UnpreparedData ud : dataMap.values()) {
				// HashMap accepts the null key, which collects every plain String cell.
				unpreparedMap.computeIfAbsent(ud.type, type -> new ArrayList<>()).add(ud);
			}
			Map<PresenterKey, List<UnpreparedData>> batches = new HashMap<>();
			for (MTAttributeType type : unpreparedMap.keySet()) {
				List<UnpreparedData> unprepared = unpreparedMap.get(type);
				if (type == null) { // these are not AttributeValues but simply raw Strings
					// A null PresenterKey marks this batch as raw text for the loop below.
					batches.put(null, unprepared);
					continue;
				}
				String refinement = type.getRefinement(lang);
				AttributeDataType dataType = dataTypes.stream().filter(dt -> dt.getID().equals(type.getDataType())).findAny().orElse(null);
				// Any presenter whose isSupported accepts the data type is taken. When none does,
				// NoPresenterFound stands in, so every typed batch still gets a presenter.
				AttributePresenter presenter = presenters.stream().filter(p -> p.isSupported(dataType)).findAny().orElse(null);
				if (presenter == null) {
					batches.put(new PresenterKey(new NoPresenterFound(), refinement, dataType), unprepared);
					continue;
				}
				batches.put(new PresenterKey(presenter, refinement, dataType), unprepared);
			}
			batches.forEach((presenterKey, batch) -> {
				// these are simple Strings with no prepared counterparts
				if (presenterKey == null) {
					for (UnpreparedData ud : batch) {
						ud.presentableString = ud.value.rawValue;
					}
					return;
				}
				Collection<PreparedBatchEntry> preparedBatchEntries;
				// prepare the batch with appropriate attributePresenter
				preparedBatchEntries = presenterKey.presenter.prepareBatch(
						batch.stream().map(s -> s.value).collect(Collectors.toList()),
						lang, presenterKey.refinement, presenterKey.dataType);

				// map prepared batch to UnpreparedData to create correct column/row combination
				for (PreparedBatchEntry pbe : preparedBatchEntries) {
					// HTML output is preferred and reduced to its text by Jsoup. If parsing
					// throws, StringUtil strips the tags instead. When there is no HTML, the
					// presenter's plain string is used.
					String s = presenterKey.presenter.htmlPresentation(pbe.prepared).map(html -> {
						try {
							return Jsoup.parse(html).wholeText();
						}
						catch (Exception ignored) {
							return StringUtil.removeTags(html);
						}
					}).orElseGet(() -> presenterKey.presenter.stringPresentation(pbe.prepared));
					// Each prepared entry finds its cell through the value it was prepared from.
					UnpreparedData ud = dataMap.get(pbe.value);
					ud.presentableString = s;
				}
			});
			return batches;
		}, EXEC).thenApplyAsync(batches -> {
			// generate table model as String
			Map<Integer, List<UnpreparedData>> data = batches.values().stream()
					.flatMap(batch -> batch.stream())
					.collect(Collectors.groupingBy(ud -> ud.row));
			List<String> rows = new ArrayList<>();
			// Row and column counts are read from tableModel again here, on the event thread.
			for (int rowNumber = 0; rowNumber < tableModel.getRowCount(); rowNumber++) {
				Map<Integer, String> columnData = data.getOrDefault(rowNumber, Collections.emptyList()).stream()
						.collect(Collectors.toMap(ud -> ud.col, ud -> escape(ud.presentableString)));
				StringBuilder rowBuilder = new StringBuilder("");

				for (int colNumber = 0; colNumber < tableModel.getColumnCount(); colNumber++) {
					// Columns with no data become empty fields, so a table of 3 columns gives
					// every line exactly 2 tabs.
					rowBuilder.append(columnData.getOrDefault(colNumber, ""));
					if (colNumber+1 < tableModel.getColumnCount())
						rowBuilder.append("\t");
				}
				rows.add(rowBuilder.toString());
			}

			// Lines are joined with \n, with no newline after the last one.
			return rows.stream().collect(Collectors.joining("\n"));
		}, SwingUtilities::invokeLater).whenComplete((result, exception) -> {
			// The exception is rethrown on the event thread so it reaches that thread's
			// uncaught-exception handling. The returned future still completes exceptionally.
			if (exception != null) SwingUtilities.invokeLater(() -> {
				throw new RuntimeException(exception);
			});
		});
	}

	// finds no presenters - can only return placeholder "Presenter not found" and only valuable info is raw String
	private static class NoPresenterFound implements AttributePresenter{
		@Override
		public JComponent createSwingPresenter(PreparedAttribute prepared, AttributeWidget.WidgetType type) {
			return null;
		}

		@Override
		public String stringPresentation(PreparedAttribute prepared) {
			// Gives the same text for every value, so typed cells with no supporting presenter
			// show this in place of their data.
			return "Presenter not found";
		}

		public Comparator<PreparedAttribute> getComparator(String refinement, MTLanguage language, AttributeDataType dataType) {
			// Orders prepared values by their raw string.
			return Comparator.comparing(PreparedAttribute::getValue);
		}

		@Override
		public PreparedAttribute prepare(String value, String refinement, AttributeDataType dataType, String valueHolderUUID) {
			// Wraps the given arguments as they are, with no conversion.
			return new PreparedAttribute() {
				@Override
				public String getValue() {
					return value;
				}

				public String getRefinement() {
					return refinement;
				}

				@Override
				public AttributeDataType getDataType() {
					return dataType;
				}
			};
		}

		@Override
		public boolean isSupported(AttributeDataType type) {
			// Accepts any data type, null included.
			return true;
		}

		public String getName() {
			return "Presenter not found";
		}

		public String getID() {
			return "se.pelrabex.no.presenter.found.presenter";
		}

		public Set<AttributeWidget.WidgetType> getSupportedWidgetTypes() {
			// Lists every widget type, though createSwingPresenter returns null for each of them.
			return new HashSet<>(Arrays.asList(AttributeWidget.WidgetType.values()));
		}
	}

}
