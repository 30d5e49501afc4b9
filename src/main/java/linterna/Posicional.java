/*
 * Fills the whole screen with solid red on every paint. No timer runs, so the screen stays lit
 * until the BACK command switches the display back to the menu screen saved in Main.instance.
 */
package linterna;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class Posicional extends Canvas implements CommandListener{
 public Posicional() {
  try {
   jbInit();
  }
  catch (Exception e) {
   e.printStackTrace();
  }
 }
 private void jbInit() throws Exception {
  this.setCommandListener(this);
  this.addCommand(new Command ("Menú",Command.BACK,1));
 }
 public void commandAction(Command command, Displayable displayable) {
  if (command.getCommandType ()==Command.BACK) {
   Display.getDisplay(LINTERNA.instance).setCurrent(Main.instance);
  }
 } 
 protected void paint(Graphics g){
  g.setColor(0xFF0000);
  g.fillRect(0, 0, this.getWidth(), this.getHeight());
 } 
}
