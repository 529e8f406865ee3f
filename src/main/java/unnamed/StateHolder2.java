/*
 * A serializable holder of a public counter and flag, starting at 0 and false.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public class StateHolder2 implements Serializable {
    public int count = 0;
    public boolean flag = false;

    public StateHolder2() {
        new ArrayList<>();
    }
}
