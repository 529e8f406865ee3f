/*
 * Wraps a Java Class as a TypeProvider. Equality, hash code and string form all come from that
 * class alone, so two wrappers of the same class are equal whatever moduleName they were given.
 * moduleName must still be non-null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ClassReferenceImpl implements TypeProvider {
    public final Class<?> jClass;

    public ClassReferenceImpl(Class<?> jClass, String moduleName) {
        Intrinsics.checkParameterIsNotNull(jClass, "jClass");
        Intrinsics.checkParameterIsNotNull(moduleName, "moduleName");
        this.jClass = jClass;
    }

    @Override
   public Class<?> getTargetClass() {
        return this.jClass;
    }

    public boolean equals(Object other) {
        return other instanceof ClassReferenceImpl && Intrinsics.areEqual(this.jClass, ((ClassReferenceImpl) other).jClass);
    }

    public int hashCode() {
        return this.jClass.hashCode();
    }

    public String toString() {
        return this.jClass.toString() + " (Kotlin reflection is not available)";
    }
}
