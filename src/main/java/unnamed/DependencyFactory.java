/*
 * Builds a new object on every get call and picks its type by switchId. Id 0 reads the five
 * suppliers as two clocks, an event store config, a scheduler config and client metrics to build a
 * CreationContext. Any other id casts the results of the same five suppliers to build a
 * TaskDispatcher. Each supplier is called exactly once per get, first to fifth, so any side
 * effects in the suppliers run in that order.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * Creates a {@link CreationContext} or a {@link TaskDispatcher}, depending on the switch id.
 */
public final class DependencyFactory implements Supplier {
    /**
     * Fixed at construction. The constructor stores the five suppliers in the same fields whatever
     * this value is, so only get reads it.
     */
    public final int switchId;
    public final Supplier<Clock> first;
    public final Supplier<Clock> second;
    public final Supplier<EventStoreConfig> third;
    public final Supplier<SchedulerConfig> fourth;
    public final Supplier<ClientHealthMetrics> fifth;

    // 0 CreationContext, any other value TaskDispatcher
    public DependencyFactory(
            Supplier firstClock,
            Supplier secondClock,
            Supplier eventStoreConfig,
            Supplier schedulerConfig,
            Supplier clientMetricsSupplier,
            int switchId) {
        this.switchId = switchId;
        if (switchId != 1) {
            this.first = firstClock;
            this.second = secondClock;
            this.third = eventStoreConfig;
            this.fourth = schedulerConfig;
            this.fifth = clientMetricsSupplier;
            return;
        }
        this.first = firstClock;
        this.second = secondClock;
        this.third = eventStoreConfig;
        this.fourth = schedulerConfig;
        this.fifth = clientMetricsSupplier;
    }

    @Override
    public Object get() {
        switch (this.switchId) {
            case 0: {
                Clock wallClock = first.get();
                Clock monotonicClock = second.get();
                EventStoreConfig eventStoreConfig = third.get();
                SchedulerConfig schedulerConfig = fourth.get();
                ClientHealthMetrics clientMetrics = fifth.get();

                return new CreationContext(wallClock, monotonicClock, eventStoreConfig, schedulerConfig, clientMetrics);
            }
            default: {
                // The suppliers are cast to Executor, TransportContext, Uploader, Encoder and
                // Clock in that order. A supplier of another type fails with
                // ClassCastException.
                Executor executor = (Executor) first.get();
                TransportContext context = (TransportContext) second.get();
                Uploader uploader = (Uploader) third.get();
                Encoder encoder = (Encoder) fourth.get();
                Clock clockSource = (Clock) fifth.get();

                // The arguments go in the order executor, uploader, context, encoder, clock. This
                // differs from the order the suppliers are read in, where the context comes
                // second.
                return new TaskDispatcher(executor, uploader, context, encoder, clockSource);
            }
        }
    }
}
