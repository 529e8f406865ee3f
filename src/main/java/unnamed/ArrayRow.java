package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One row of a linear system: variable (or 0 when the row defines none) equals constantValue
 * plus the sum of each variable times its coefficient.
 */
public class ArrayRow {
    public SolverVariable variable;
    public float constantValue;
    public final Variables variables = new Variables();

    /** The row's variables and their coefficients; every variable listed knows the row. */
    public class Variables {
        public final Map<SolverVariable, Float> coefficients = new LinkedHashMap<>();

        /** Sets the variable's coefficient; 0 takes the variable out. */
        public void putVariable(SolverVariable solverVariable, float coefficient) {
            // Exact zero takes the variable out, so the map never holds a zero coefficient and
            // every listed variable has a real term.
            if (coefficient == 0.0F) {
                remove(solverVariable);
                return;
            }
            coefficients.put(solverVariable, coefficient);
            // Every put tells the variable about this row, even when only its coefficient changed.
            solverVariable.addVariable(ArrayRow.this);
        }

        /** Adds to the variable's coefficient. */
        public void add(SolverVariable solverVariable, float coefficient) {
            Float current = coefficients.get(solverVariable);
            // A variable not yet in the row counts as 0. A sum that cancels to exactly 0 removes
            // it, e.g. 2 plus -2.
            putVariable(solverVariable, (current == null ? 0.0F : current) + coefficient);
        }

        /** Takes the variable out and gives its coefficient, 0 when it was not in the row. */
        public float remove(SolverVariable solverVariable) {
            Float coefficient = coefficients.remove(solverVariable);
            if (coefficient == null) {
                return 0.0F;
            }
            solverVariable.removeVariable(ArrayRow.this);
            return coefficient;
        }
    }

    /**
     * Replaces a variable whose value is now fixed by that value. With removeFromDefinition false
     * the variable's own list of rows is left as it is.
     */
    public void updateFromFinalVariable(LinearSystem system, SolverVariable solverVariable, boolean removeFromDefinition) {
        // This removes from the map directly, not through remove(), so the variable's own list of
        // rows changes only when removeFromDefinition is true.
        Float coefficient = variables.coefficients.remove(solverVariable);
        if (coefficient == null) {
            return;
        }
        if (removeFromDefinition) {
            solverVariable.removeVariable(this);
        }
        // For example, coefficient 3 on a variable fixed at 2 adds 6 to constantValue.
        constantValue += solverVariable.value * coefficient;
    }

    /**
     * Replaces the variable that definition defines by the definition's right-hand side.
     */
    public void updateFromRow(LinearSystem system, ArrayRow definition, boolean removeFromDefinition) {
        // For example, with 2·x in this row and x = 1 + 3·y, this row gains 2 in its constant and
        // 6·y.
        Float coefficient = variables.coefficients.remove(definition.variable);
        if (coefficient == null) {
            return;
        }
        if (removeFromDefinition) {
            definition.variable.removeVariable(this);
        }
        constantValue += definition.constantValue * coefficient;
        for (Map.Entry<SolverVariable, Float> entry : definition.variables.coefficients.entrySet()) {
            // add() merges into existing coefficients and drops any that cancel to zero.
            variables.add(entry.getKey(), entry.getValue() * coefficient);
        }
    }
}
