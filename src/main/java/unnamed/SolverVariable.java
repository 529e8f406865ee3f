/*
 * Tracks one variable of a linear constraint system: its value, its rank, and the rows that
 * reference it. Rows are kept in a de-duplicated, growable array. When the value is fixed or the
 * variable is substituted away, each row is told to update and the list is emptied.
 */
package unnamed;

import java.util.Arrays;

public class SolverVariable implements Comparable {
	public static int idCounter = 1;
	public boolean inUse;
	public float value;
	public ArrayRow[] variables = new ArrayRow[16];
	public int variableCount = 0; // number of rows stored in variables
	public boolean constant = false;
	public float[] extras = new float[9];
	public int usageCount = 0;
	public int type;
	public int rank = -1;
	public int sourceIndex = -1;
	public int strength = 0;
	public float[] weights = new float[9];

	public SolverVariable(int type) {
		this.type = type;
	}

	/**
	 * Rows are compared by identity to skip duplicates. When the array is full it doubles, for
	 * example from 16 slots to 32.
	 */
	public final void addVariable(ArrayRow row) {
		for (int i = 0; i < variableCount; i++) {
			if (variables[i] == row) {
				return;
			}
		}
		if (variableCount >= variables.length) {
			variables = Arrays.copyOf(variables, variables.length * 2);
		}
		variables[variableCount] = row;
		variableCount++;
	}

	public final void removeVariable(ArrayRow row) {
		for (int i = 0; i < variableCount; i++) {
			if (variables[i] == row) {
				// Shifts the later rows left, keeping the list dense and in its original order.
				for (int j = i; j < variableCount - 1; j++) {
					variables[j] = variables[j+1];
				}
				variableCount--;
				return;
			}
		}
	}

	public void reset() {
		type = 5;
		strength = 0;
		rank = -1;
		sourceIndex = -1;
		value = 0;
		constant = false;
		// Nulls only the used slots, and the array keeps its grown length.
		final int count = variableCount;
		for (int i = 0; i < count; i++) {
			variables[i] = null;
		}
		variableCount = 0;
		usageCount = 0;
		inUse = false;
		Arrays.fill(extras, 0f);
	}

	@Override
	public int compareTo(Object o) {
		SolverVariable other = (SolverVariable) o;
		// Orders by ascending rank; for example, rank 2 against rank 5 gives -3.
		return rank - other.rank;
	}

	public void updateFromSystem(LinearSystem system, float value) {
		this.value = value;
		this.constant = true;
		final int count = variableCount;
		sourceIndex = -1;
		for (int i = 0; i < count; i++) {
			// Each referencing row substitutes this now-fixed value, and afterwards the list is
			// emptied.
			variables[i].updateFromFinalVariable(system, this, false);
		}
		variableCount = 0;
	}

	public final void removeFromSystem(LinearSystem system, ArrayRow row) {
		final int count = variableCount;
		for (int i = 0; i < count; i++) {
			variables[i].updateFromRow(system, row, false);
		}
		variableCount = 0;
	}

	@Override
	public String toString() {
		return "" + rank;
	}
}
