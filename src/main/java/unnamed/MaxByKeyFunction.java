/*
 * Kotlin function object that takes an Iterable of Resolution values and returns the element with
 * the largest getArea(), or null when the Iterable is empty. It is stateless and is reached
 * through the shared instance.
 */
package unnamed;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MaxByKeyFunction extends Lambda implements Function1 {

	public static final MaxByKeyFunction instance = new MaxByKeyFunction();

	public MaxByKeyFunction() {
		super(1);
	}

	@Override
	public Object invoke(Object obj) {
		Object result;
		Iterable iterable = (Iterable) obj;
		Intrinsics.checkParameterIsNotNull(iterable, "receiver$0");
		Iterator iterator = iterable.iterator();
		if (!iterator.hasNext()) {
			result = null;
		} else {
			Object next = iterator.next();
			int maxRank = ((Resolution) next).getArea();
			while (true) {
				if (!iterator.hasNext()) {
					result = next;
					break;
				}
				Object candidate = iterator.next();
				int rank = ((Resolution) candidate).getArea();
				// Strict comparison keeps the earliest item on ties; every element must be a
				// Resolution or the cast throws.
				if (maxRank < rank) {
					next = candidate;
					maxRank = rank;
				}
			}
		}
		// Here result is either null or the Resolution with the largest area seen in a single pass
		// over the elements.
		return (Resolution) result;
	}
}
