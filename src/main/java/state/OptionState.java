/*
 * Mutable holder for an option's enabled flag, visibility and integer level. The constructor sets
 * all three, and the setters change them without checks or range limits.
 */
package state;

public class OptionState {

  private boolean enabled;

  private boolean visible;

  private int level;

  public OptionState(boolean enabled, boolean visible, int level) {
    this.enabled = enabled;
    this.visible = visible;
    this.level = level;
  }

  public int getLevel() {
    return level;
  }

  public boolean isVisible() {
    return visible;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
