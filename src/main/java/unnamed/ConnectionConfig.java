/*
 * Describes a service to bind, either by intent action within a package or by component, as an
 * immutable value whose equality covers all three fields, so it can serve as a hash key.
 */
package unnamed;

import android.content.ComponentName;

import java.util.Objects;

/**
 * Which service to bind: an intent action in a package, or a component. Equal configs share one
 * connection.
 */
public final class ConnectionConfig {
    public final String action;
    public final String packageName;
    public final ComponentName componentName;

    public ConnectionConfig(String action, String packageName, ComponentName componentName) {
        this.action = action;
        this.packageName = packageName;
        this.componentName = componentName;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ConnectionConfig)) {
            return false;
        }
        ConnectionConfig other = (ConnectionConfig) o;
        return Objects.equals(action, other.action) && Objects.equals(packageName, other.packageName)
            && Objects.equals(componentName, other.componentName);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal configs hash alike, and null
        // fields are accepted.
        return Objects.hash(action, packageName, componentName);
    }

    @Override
    public String toString() {
        // With no action, the component's string is used, and String.valueOf gives "null" if the
        // component is also null.
        return action == null ? String.valueOf(componentName) : action;
    }
}
