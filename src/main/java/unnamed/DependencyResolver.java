package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Checks a list of {@link Dependency}-s for interfaces provided more than once and for cycles in
// the graph of their dependencies.
public class DependencyResolver {

    /**
     * Builds a graph from provided interfaces and throws if an interface has two providers or the
     * graph has a cycle.
     */
    public static void resolveOrder(List<Dependency<?>> dependencies) {
        // Map each provided interface to the set of nodes that provide it.
        Map<ComponentKey, Set<Node>> providerMap = new HashMap<>(dependencies.size());
        for (Dependency<?> dep : dependencies) {
            Node node = new Node(dep);
            for (Class<?> type : dep.provides) {
                ComponentKey key = new ComponentKey(type, !dep.isRequired());
                if (!providerMap.containsKey(key)) {
                    providerMap.put(key, new HashSet<Node>());
                }
                Set<Node> providers = providerMap.get(key);
                // A duplicate provider is rejected only for keys whose isRequired flag is false,
                // which here is set when the dependency is required; other keys may gather several
                // providers.
                if (!providers.isEmpty() && !key.isRequired) {
                    throw new IllegalArgumentException(
                            String.format("Multiple components provide %s.", type));
                }
                providers.add(node);
            }
        }

        // Now use the provided interface map to convert component dependencies into actual edges in
        // the dependency graph.
        for (Set<Node> providerSet : providerMap.values()) {
            for (Node provider : providerSet) {
                for (DependencyRequest request : provider.dep.dependencies) {
                    // Only requests of kind 0 become edges; other kinds are ignored.
                    if (request.kind != 0) {
                        continue;
                    }
                    ComponentKey key = new ComponentKey(request.type, request.isRequired());
                    Set<Node> providers = providerMap.get(key);
                    // Requests with no provider in the list are skipped, not reported.
                    if (providers == null) {
                        continue;
                    }
                    for (Node dep : providers) {
                        provider.dependents.add(dep);
                        dep.dependencies.add(provider);
                    }
                }
            }
        }

        // Collect all nodes
        Set<Node> resolvedNodes = new HashSet<>();
        for (Set<Node> nodeSet : providerMap.values()) {
            resolvedNodes.addAll(nodeSet);
        }

        // Find the nodes that do not depend on any other nodes
        Set<Node> pendingNodes = new HashSet<>();
        for (Node node : resolvedNodes) {
            if (node.isRoot()) {
                pendingNodes.add(node);
            }
        }

        int index = 0;
        // Removes root nodes one by one; each removal may turn dependents into roots. Nodes left
        // over sit on or behind a cycle.
        while (!pendingNodes.isEmpty()) {
            Node processedDep = pendingNodes.iterator().next();
            pendingNodes.remove(processedDep);

            index++;

            // All remaining nodes that depend upon the processed dependency now have one fewer
            // dependency.  If that means they are now root nodes, add them to the pendingNodes set.
            for (Node dependent : processedDep.dependents) {
                dependent.dependencies.remove(processedDep);
                if (dependent.isRoot()) {
                    pendingNodes.add(dependent);
                }
            }
        }

        // If not every node could be processed, there is a cycle in the dependency graph.
        if (index == dependencies.size()) {
            return;
        }
        List<Dependency<?>> cycle = new ArrayList<>();
        for (Node node : resolvedNodes) {
            // Reports nodes that still wait on others and have dependents themselves.
            if ((!(node.isRoot())) && (!node.dependents.isEmpty())) {
                cycle.add(node.dep);
            }
        }
        throw new CyclicDependencyException(cycle);
    }

    public static class Node {

        public final Dependency<?> dep;

        public final Set<Node> dependents = new HashSet<>();

        public final Set<Node> dependencies = new HashSet<>();

        public Node(Dependency<?> dep) {
            this.dep = dep;
        }

        public boolean isRoot() {
            return dependencies.isEmpty();
        }

    }

    public static class ComponentKey {

        public final Class<?> type;

        public final boolean isRequired;

        public ComponentKey(Class<?> type, boolean isRequired) {
            this.type = type;
            this.isRequired = isRequired;
        }

        @Override
        public boolean equals(Object object) {
            return (object instanceof ComponentKey)
                    && ((ComponentKey) object).type.equals(type)
                    && ((ComponentKey) object).isRequired == isRequired;
        }

        @Override
        public int hashCode() {
            // Must agree with equals: combines type and the required flag.
            return (type.hashCode() ^ 1000003) * 1000003 ^ Boolean.valueOf(isRequired).hashCode();
        }

    }

}
