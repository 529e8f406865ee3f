package unnamed;

import java.util.Iterator;

/**
 * Returns the first element with the highest rank, or null for an empty iterable.
 */
public final class MaxByKeyFunction extends ArityLambda implements UnaryFunction {

	public static final MaxByKeyFunction instance = new MaxByKeyFunction();

	public MaxByKeyFunction() {
		super(1);
	}

	@Override
	public Object invoke(Object obj) {
		Object result;
		Iterable iterable = (Iterable) obj;
		KotlinChecks.checkParameterIsNotNull(iterable, "receiver$0");
		Iterator iterator = iterable.iterator();
		if (!iterator.hasNext()) {
			result = null;
		} else {
			Object next = iterator.next();
			int maxRank = ((RankedItem) next).getRank();
			while (true) {
				if (!iterator.hasNext()) {
					result = next;
					break;
				}
				Object candidate = iterator.next();
				int rank = ((RankedItem) candidate).getRank();
				// Strict comparison keeps the earliest item on ties; every element must be a
				// RankedItem or the cast throws.
				if (maxRank < rank) {
					next = candidate;
					maxRank = rank;
				}
			}
		}
		return (RankedItem) result;
	}
}
