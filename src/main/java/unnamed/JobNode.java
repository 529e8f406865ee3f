package unnamed;

/**
 * A completion handler installed on a job; invoke(cause) runs handle with the job's final
 * cause (null when it completed normally).
 */
public abstract class JobNode<J extends Job> {
    /**
     * Fixed at construction; a handler never moves to another job.
     */
    public final J job;

    public JobNode(J job) {
        this.job = job;
    }

    public abstract Object invoke(Object cause);

    public abstract void handle(Throwable cause);
}
