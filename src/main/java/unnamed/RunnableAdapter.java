/*
 * Lets a Kotlin no-argument function run where a Runnable is expected, discarding whatever it
 * returns.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Runs a function as a Runnable.
 */
public final class RunnableAdapter implements Runnable {
    public final Function0<?> function;

    public RunnableAdapter(Function0<?> function) {
        this.function = function;
    }

    @Override
    public void run() {
        function.invoke();
    }
}
