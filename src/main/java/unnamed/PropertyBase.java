package unnamed;

/**
 * A reference to a Kotlin property: the receiver it is bound to, the class declaring it, its name
 * and its JVM signature. Kotlin reflection is not part of the app, so a reference is its own
 * reflected form.
 */
public abstract class PropertyBase implements KPropertyReflect {
    /**
     * Null when the reference is not bound, as with the no-argument constructor.
     */
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final boolean isTopLevel;

    public PropertyBase() {
        // Everything null and not top level, for references built without details.
        this(null, null, null, null, false);
    }

    public PropertyBase(Object receiver, Class owner, String name, String signature, boolean isTopLevel) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

    /** The class that declares the property. */
    public Class getOwner() {
        return owner;
    }

    public KPropertyReflect getReflected() {
        return this;
    }
}
