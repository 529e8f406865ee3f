/*
 * Copies any Iterable into a List or Set, choosing the result by element count: a shared empty
 * instance for none, a singleton for one, a full copy otherwise. copyTo is the loop both
 * conversions use, and extractSetResult applies the same size rule to a set built from a
 * non-collection.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.jvm.internal.Intrinsics;

public class CollectionUtilsKt extends IterableHelpers {
    /**
     * Adds every element in iteration order and returns the same destination; a set destination
     * drops duplicates.
     */
    public static final <T, C extends Collection<? super T>> C copyTo(Iterable<? extends T> $receiver, C destination) {
        Iterator<? extends T> iterator = $receiver.iterator();
        while (iterator.hasNext()) {
            destination.add(iterator.next());
        }
        return destination;
    }

    public static final <T> List<T> toList(Iterable<? extends T> $receiver) {
        boolean z = $receiver instanceof Collection;
        List list;
        if (z) {
            Collection collection = (Collection) $receiver;
            // A Collection reports its size up front, so the small cases skip copying.
            switch (collection.size()) {
                case 0: {
                    list = EmptyList.INSTANCE;
                    break;
                }
                case 1: {
                    // Lists are read with get(0); other collections take their first iterator
                    // element.
                    T single = $receiver instanceof List ? ((List<? extends T>) $receiver).get(0) : $receiver.iterator().next();
                    list = CollectionFactory.singletonList(single);
                    break;
                }
                default: {
                    // The copy is a snapshot; later changes to the source do not show in it.
                    ArrayList copy = new ArrayList(collection);
                    list = copy;
                    break;
                }
            }
        } else {
            list = copyTo($receiver, new ArrayList<T>());
            // The size of a non-collection is unknown until it is iterated, so it is copied first
            // and the copy is handed to CollectionFactory.optimizeReadOnly.
            list = CollectionFactory.optimizeReadOnly((List) list);
        }
        return list;
    }

    public static final <T> Set<T> toSet(Iterable<? extends T> $receiver) {
        // A null receiver throws here, before any branch.
        Intrinsics.checkNotNullParameter($receiver, "$this$toSet");
        if (!($receiver instanceof Collection)) {
            // LinkedHashSet keeps first-seen order while dropping duplicates.
            LinkedHashSet<T> destination = new LinkedHashSet<>();
            copyTo($receiver, destination);
            return extractSetResult(destination);
        }
        Collection collection = (Collection) $receiver;
        Set set;
        // size() counts duplicates, so a list [a, a] reaches the default branch and yields a
        // LinkedHashSet holding one element rather than a singleton.
        switch (collection.size()) {
            case 0: {
                set = EmptySet.INSTANCE;
                break;
            }
            case 1: {
                T single = $receiver instanceof List ? ((List<? extends T>) $receiver).get(0) : $receiver.iterator().next();
                Set singleton = Collections.singleton(single);
                Intrinsics.checkNotNullExpressionValue(singleton, "java.util.Collections.singleton(element)");
                set = singleton;
                break;
            }
            default: {
                LinkedHashSet<T> destination = new LinkedHashSet<>(CollectionFactory.hashCapacity(collection.size()));
                set = copyTo($receiver, destination);
                break;
            }
        }
        return set;
    }

    // Collapses an empty or one-element set into the shared empty set or a singleton.
    static <E> Set<E> extractSetResult(LinkedHashSet<E> linkedHashSet) {
        Set set;
        switch (linkedHashSet.size()) {
            case 0: {
                set = EmptySet.INSTANCE;
                break;
            }
            case 1: {
                // The size is 1 here, so next() always has an element.
                Iterator<E> iterator = linkedHashSet.iterator();
                E element = iterator.next();
                Set singleton = Collections.singleton(element);
                Intrinsics.checkNotNullExpressionValue(singleton, "java.util.Collections.singleton(element)");
                set = singleton;
                break;
            }
            default: {
                set = linkedHashSet;
                break;
            }
        }
        return set;
    }
}
