package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * The list of a drop-down popup that can also be driven by a gesture begun on another view
 * (LongPressTouchListener forwards it here): the row under the finger is shown pressed, and
 * lifting the finger over a row clicks it.
 */
public class DropDownList extends ListView {

    /**
     * The row shown pressed by the forwarded gesture, or null.
     */
    public View pressedRow;

    public DropDownList(Context context) {
        super(context);
    }

    public DropDownList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes one event of the forwarded gesture, in this list's coordinates. Returns false when the
     * list no longer wants the gesture (cancelled, or the tracked pointer is gone).
     */
    public boolean onForwardedEvent(MotionEvent event, int activePointerId) {
        // handled false gives up the gesture. clearPressed only drops the pressed look, and the
        // list keeps the gesture.
        boolean handled = true;
        boolean clearPressed = false;
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
                handled = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE: {
                // Follows only the pointer that began the gesture. Once that pointer is gone, the
                // list gives the gesture up.
                int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    handled = false;
                    break;
                }
                int position = pointToPosition((int) event.getX(pointerIndex), (int) event.getY(pointerIndex));
                if (position == INVALID_POSITION) {
                    // Outside the rows: nothing pressed, but the gesture stays with the list.
                    clearPressed = true;
                    break;
                }
                // Child index counts from the first visible row. Position 12 with first visible
                // position 10 is child 2.
                View row = getChildAt(position - getFirstVisiblePosition());
                setPressedRow(row);
                if (action == MotionEvent.ACTION_UP) {
                    // Lifting over a row clicks it as a tap would; the pressed look is then
                    // cleared.
                    performItemClick(row, position, getItemIdAtPosition(position));
                    clearPressed = true;
                }
                break;
            }
            // DOWN and pointer changes keep the current pressed row.
            default:
                break;
        }
        if (!handled || clearPressed) {
            setPressedRow(null);
        }
        return handled;
    }

    public final void setPressedRow(View row) {
        // The old row is unpressed only when it differs, so repeated moves over one row leave it
        // pressed.
        if (pressedRow != null && pressedRow != row) {
            pressedRow.setPressed(false);
        }
        pressedRow = row;
        // Passing null only clears the pressed row.
        if (row != null) {
            row.setPressed(true);
        }
    }
}
