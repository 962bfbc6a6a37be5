/*
 * Swing table model whose rows are MTObjects and whose columns are attribute types, with a Cell
 * rather than a raw value at each position. A new row gets one Cell per column, each starting as
 * "loading". setValueAt stores the value, marks the cell "value" and notifies listeners. Readers
 * should check getValueType before trusting getValue.
 */
package se.pelrabex.mt.shell.modeling.impl;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import se.pelrabex.extensions.store.MTAttributeType;
import se.pelrabex.extensions.store.MTObject;

public class AttributeTableModel extends AbstractTableModel {
	private final List<MTAttributeType> columns;
	private final List<Row> rows = new ArrayList<>();

	public AttributeTableModel(List<MTAttributeType> columns) {
		this.columns = columns;
	}

	public void addRow(MTObject rowObject) {
		rows.add(new Row(rowObject));
		// The new row is always the last one, so both bounds are its index. The first row added
		// gives (0, 0).
		fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return columns.size();
	}

	@Override
	public Cell getValueAt(int row, int col) {
		return rows.get(row).cells.get(col);
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		Cell cell = getValueAt(row, col);
		cell.value = value;
		// Both fields are volatile and value is written first, so a thread that reads "value" also
		// sees the new value.
		cell.valueType = "value";
		fireTableCellUpdated(row, col);
	}

	public class Row {
		private final MTObject rowObject;
		private final List<Cell> cells = new ArrayList<>();

		private Row(MTObject rowObject) {
			this.rowObject = rowObject;
			for (MTAttributeType type : columns) cells.add(new Cell(this, type));
		}

		public MTObject getRowObject() {
			return rowObject;
		}
	}

	public static class Cell {
		private final Row row;
		private final MTAttributeType attributeType;
		private volatile Object value;
		private volatile String valueType = "loading";

		private Cell(Row row, MTAttributeType attributeType) {
			this.row = row;
			this.attributeType = attributeType;
		}

		public Row getRow() {
			return row;
		}

		public MTAttributeType getAttributeType() {
			return attributeType;
		}

		public Object getValue() {
			return value;
		}

		public String getValueType() {
			return valueType;
		}
	}
}
