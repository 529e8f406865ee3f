package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

/**
 * The rendered parts a document view keeps: thumbnails, and the page parts it shows now (active)
 * or showed before (passive). Parts are dropped oldest first, passive ones before active ones,
 * once there are CACHE_SIZE of them; partsLock guards both part queues.
 */
public class PageCache {
    public static final int CACHE_SIZE = 120;

    public final Object partsLock = new Object();
    public final List<RenderedPage> thumbnails = new ArrayList<>();
    public final PriorityQueue<RenderedPage> activeParts = new PriorityQueue<>(CACHE_SIZE, new CacheOrder());
    public final PriorityQueue<RenderedPage> passiveParts = new PriorityQueue<>(CACHE_SIZE, new CacheOrder());

    /** Recycles the oldest parts until there is room for one more; call holding partsLock. */
    public void makeFreeSpace() {
        // Passive parts go first; active ones are recycled only once no passive part is left. With
        // 119 active and 3 passive, all 3 passive parts go, leaving 119.
        while (activeParts.size() + passiveParts.size() >= CACHE_SIZE && !passiveParts.isEmpty()) {
            // A polled part's bitmap is recycled, so it must not be drawn again.
            passiveParts.poll().bitmap.recycle();
        }
        while (activeParts.size() + passiveParts.size() >= CACHE_SIZE && !activeParts.isEmpty()) {
            activeParts.poll().bitmap.recycle();
        }
    }

    /** Orders parts by their cache order, the lowest (oldest) first. */
    public static class CacheOrder implements Comparator<RenderedPage> {
        @Override
        public int compare(RenderedPage part1, RenderedPage part2) {
            // Integer.compare avoids the overflow that subtracting two orders could cause.
            return Integer.compare(part1.cacheOrder, part2.cacheOrder);
        }
    }
}
