/*
 * Builds a user agent string of name/version tokens joined by spaces. The part from the fixed
 * agent set is built once at construction, and the agents of a live source are appended on every
 * request.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

public class UserAgentProvider implements UserAgentSource {

    public final String userAgent;
    public final AgentSource agentSource;

    public UserAgentProvider(Set<Agent> agents, AgentSource agentSource) {
        userAgent = formatAgents(agents);
        this.agentSource = agentSource;
    }

    /**
     * Token order follows the set's iterator. For example, agents A 1.0 and B 2 give "A/1.0 B/2",
     * and an empty set gives an empty string.
     */
    public static String formatAgents(Set<Agent> agents) {
        StringBuilder ua = new StringBuilder();

        Iterator<Agent> iterator = agents.iterator();

        while (iterator.hasNext()) {
            Agent agent = iterator.next();
            ua.append(agent.getName())
                .append('/')
                .append(agent.getVersion());

            if (iterator.hasNext()) {
                ua.append(' ');
            }
        }

        return ua.toString();
    }

    @Override
    public String getUserAgent() {
        // When the live source is empty, only the fixed part is returned, with no trailing space.
        // If the fixed part is empty but the source is not, the result starts with a space.
        if (agentSource.getAgents().isEmpty()) {
            return userAgent;
        }
        return userAgent + " " + formatAgents(agentSource.getAgents());
    }
}
