/*
 * AutoValue value class whose generated subclass stores these seven properties and implements
 * equality; the nested Builder declares no setters.
 */
package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class SyncEntry {
  public abstract Integer priority();

  public abstract long createdAt();

  public abstract long updatedAt();

  public abstract Payload payload();

  public abstract byte[] data();

  public abstract String identifier();

  public abstract long expiresAt();

  @AutoValue.Builder
  public abstract static class Builder {}

}
