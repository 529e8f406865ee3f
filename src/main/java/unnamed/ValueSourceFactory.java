package unnamed;

import java.util.Random;

/**
 * Makes the value source that ValueSource.INSTANCE uses: random ints from java.util.Random.
 */
public final class ValueSourceFactory {
    public static final ValueSourceFactory INSTANCE = new ValueSourceFactory();

    public ValueSource create() {
        return new ValueSource() {
            // One Random per created source; nextInt covers the whole int range, negatives
            // included.
            private final Random random = new Random();

            @Override
            public int getValue() {
                return random.nextInt();
            }
        };
    }
}
