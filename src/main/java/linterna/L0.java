package linterna;

import javax.microedition.lcdui.Graphics;

/**
 * Steady white screen, the flashlight itself. It keeps Posicional's "Menú" command and only paints
 * white instead of red.
 */
public class L0 extends Posicional {
 protected void paint(Graphics g){
  g.setColor(0xFFFFFF);
  g.fillRect(0, 0, this.getWidth(), this.getHeight());
 }
}
