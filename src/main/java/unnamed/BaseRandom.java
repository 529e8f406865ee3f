package unnamed;

import java.util.Random;

/**
 * A source of random numbers backed by the java.util.Random a subclass provides.
 */
public abstract class BaseRandom {
    /**
     * Every number drawn through this class comes from the Random a subclass returns here.
     */
    public abstract Random getRandom();
}
