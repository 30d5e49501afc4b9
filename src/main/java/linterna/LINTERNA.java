package linterna;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the host creates and calls. The screens reach the Display through instance.
 */
public class LINTERNA extends MIDlet {
  static LINTERNA instance;

  public LINTERNA() {
    instance = this;
  }
  public void startApp() {
    Display.getDisplay(this).setCurrent(new Main());
  }
  public void pauseApp() {
  }
  public void destroyApp(boolean unconditional) {
  }
  static void quitApp() {
    instance.destroyApp(true);
    instance.notifyDestroyed();
  }
}
