/*
 * AutoValue value type pairing a LogSource with ClientDetails. Each LogSource constant is declared
 * with an int code.
 */
package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class LogEvent {

    public abstract LogSource source();

    public abstract ClientDetails clientInfo();


    public enum LogSource {
        UNKNOWN(0),
        ANDROID_FIREBASE(23);

        LogSource(int value) {}
    }
  }
