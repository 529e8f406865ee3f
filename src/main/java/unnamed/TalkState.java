/*
 * Four states, each carrying a numeric code that equals its declaration position.
 */
package unnamed;

public enum TalkState {
  Unknown(0),
  InvalidSessionId(1),
  NotInSession(2),
  NoPrivileges(3);

  public final int code;

  TalkState(int value) {
    this.code = value;
  }
}
