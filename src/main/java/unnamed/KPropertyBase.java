/*
 * Gives Kotlin property references value semantics: two are equal when owner, name, signature and
 * bound receiver match. Other ReflectProperty objects are compared through the reflected form.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class KPropertyBase extends PropertyBase implements ReflectProperty {
    public KPropertyBase() {
        super();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof KPropertyBase)) {
            if (other instanceof ReflectProperty) {
                // Delegates so that the other object decides whether it matches this reference's
                // reflected form.
                return other.equals(getReflected());
            } else {
                return false;
            }
        }
        KPropertyBase that = (KPropertyBase) other;
        return getOwner().equals(that.getOwner()) && name.equals(that.name) && signature.equals(that.signature) && Intrinsics.areEqual(receiver, that.receiver);
    }

    @Override
    public int hashCode() {
        // receiver is left out of the hash, so references that differ only in receiver share a
        // hash code while still comparing unequal.
        int result = getOwner().hashCode();
        result = result * 31 + name.hashCode();
        result = result * 31 + signature.hashCode();
        return result;
    }

    @Override
    public String toString() {
        KPropertyReflect reflected = getReflected();
        if (reflected != this) {
            return reflected.toString();
        } else {
            // Used when getReflected returns this object, producing text such as "property size
            // (Kotlin reflection is not available)".
            return LogFormatter.concat(StringBuilderFactory.create("property "), name, " (Kotlin reflection is not available)");
        }
    }

    public KPropertyBase(Object receiver, Class owner, String name, String signature, int flags) {
        super(
                receiver,
                owner,
                name,
                signature,
                (flags & 1) == 1);
    }
}
