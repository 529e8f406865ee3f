/*
 * Adapts a View's accessibility-heading flag to the generic property base: it reads and writes the
 * flag as a boxed Boolean and reports a change when old and new values differ.
 */
package unnamed;

import android.view.View;

public class AccessibilityHeadingProperty extends ViewCompatHelper.ViewPropertyBase {
  public AccessibilityHeadingProperty(int id, Class type, int apiLevel) {
    super(id, type, apiLevel);
  }

  @Override
  public Object getAccessibilityHeading(View object) {
    return object.isAccessibilityHeading();
  }

  @Override
  public void setAccessibilityHeading(View object, Object value) {
    object.setAccessibilityHeading((Boolean) value);
  }

  @Override
  public boolean isChanged(Object oldValue, Object newValue) {
    return !sameBoolean((Boolean) oldValue, (Boolean) newValue);
  }
}
