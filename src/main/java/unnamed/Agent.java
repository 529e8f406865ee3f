/*
 * A value pairing a library name with its version, usable as a set element in AgentSource.
 */
package unnamed;

/**
 * A library named in the user agent, with its version.
 */
public final class Agent {
    public final String name;
    public final String version;

    public Agent(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when name and version both match, in line with hashCode mixing both fields.
        return o instanceof Agent && ((Agent) o).name.equals(name) && ((Agent) o).version.equals(version);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 1000003 ^ version.hashCode();
    }
}
