package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows the constraint solver is to satisfy. Each constraint becomes a row that says 0 equals
 * its constant plus its variables times their coefficients. A constraint below strength 8 (fixed)
 * may be violated: its row gets a pair of error variables carrying the strength, which measure by
 * how much.
 */
public class LinearSystem {
    public static final int STRENGTH_FIXED = 8;
    /** Variable types, as SolverVariable takes them. */
    public static final int TYPE_SLACK = 3;
    public static final int TYPE_ERROR = 4;

    public final List<ArrayRow> rows = new ArrayList<>();

    public ArrayRow createRow() {
        return new ArrayRow();
    }

    public void addConstraint(ArrayRow row) {
        rows.add(row);
    }

    /** a >= b + margin, through a slack variable that is never negative. */
    public void addGreaterThan(SolverVariable a, SolverVariable b, int margin, int strength) {
        ArrayRow row = createRow();
        row.constantValue = margin;
        // The row is 0 = margin - a + b + slack, so a = b + margin + slack; with b 10 and margin
        // 5, a is 15 or more.
        row.variables.add(a, -1.0F);
        row.variables.add(b, 1.0F);
        row.variables.add(new SolverVariable(TYPE_SLACK), 1.0F);
        addError(row, strength);
        addConstraint(row);
    }

    /** a <= b + margin, through a slack variable that is never negative. */
    public void addLowerThan(SolverVariable a, SolverVariable b, int margin, int strength) {
        ArrayRow row = createRow();
        row.constantValue = margin;
        row.variables.add(a, -1.0F);
        row.variables.add(b, 1.0F);
        // Subtracted slack gives a = b + margin - slack, so a can only fall short of b + margin.
        row.variables.add(new SolverVariable(TYPE_SLACK), -1.0F);
        addError(row, strength);
        addConstraint(row);
    }

    /** a = b + margin. */
    public void addEquality(SolverVariable a, SolverVariable b, int margin, int strength) {
        ArrayRow row = createRow();
        row.constantValue = margin;
        row.variables.add(a, -1.0F);
        row.variables.add(b, 1.0F);
        addError(row, strength);
        addConstraint(row);
    }

    /**
     * Places the span from a to d between b and c: the gap a - b - marginA takes the share
     * 1 - bias of the free space, the gap c - d - marginB the share bias. With bias 0.5 both gaps
     * are equal.
     */
    public void addCentering(SolverVariable a, SolverVariable b, int marginA, float bias,
            SolverVariable c, SolverVariable d, int marginB, int strength) {
        ArrayRow row = createRow();
        // With bias 0.25 the row says 0.75 × (a - b - marginA) = 0.25 × (c - d - marginB), so a
        // first gap of 10 pairs with a second gap of 30.
        row.constantValue = bias * marginB - (1.0F - bias) * marginA;
        row.variables.add(a, 1.0F - bias);
        row.variables.add(b, -(1.0F - bias));
        row.variables.add(c, -bias);
        row.variables.add(d, bias);
        addError(row, strength);
        addConstraint(row);
    }

    /** Lets a row below fixed strength be violated by the amount its error pair takes. */
    public void addError(ArrayRow row, int strength) {
        // Fixed rows get no error pair, so the solver must meet them exactly.
        if (strength == STRENGTH_FIXED) {
            return;
        }
        SolverVariable plus = new SolverVariable(TYPE_ERROR);
        plus.strength = strength;
        SolverVariable minus = new SolverVariable(TYPE_ERROR);
        minus.strength = strength;
        // One added and one subtracted error variable let the row miss in either direction, both
        // weighted by the strength.
        row.variables.add(plus, 1.0F);
        row.variables.add(minus, -1.0F);
    }
}
