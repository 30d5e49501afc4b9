/*
 * Shows the list of modes and opens the chosen one. On OK, the selected index picks a class from
 * demoClasses, and a new instance is created by reflection and made the current screen. The
 * constructor stores the menu in instance, which the mode screens use to come back. The other
 * commands show an information alert or quit.
 */
package linterna;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class Main extends List implements CommandListener {
  /**
   * Entries line up by index with demoClasses, so reordering one needs the same change in the
   * other.
   */
  private static final String [] menu = {"Linterna","Posicional","Emergencia","SOS"};
  Alert acercaDe;
  private Displayable currentDemo;
  static Displayable instance = null;

  private static final Class [] demoClasses = {
          getClass("linterna.L0"),
          getClass("linterna.Posicional"),
          getClass("linterna.Emergencia"),
          getClass("linterna.SOS")
  };
  /**
   * Returns null instead of failing when the class cannot be found, so a missing mode only fails
   * when it is selected.
   */
  private static Class getClass(String s) {
    Class c = null;
    try {
      c = Class.forName(s);
    } catch (ClassNotFoundException e) {}
    return c;
  }
  public Main() {
   super("Linterna T610",Choice.EXCLUSIVE,Main.menu,null);
   try {
    jbInit();
   }
   catch (Exception e) {
    e.printStackTrace();
   }
   instance=this;
  }
  private void jbInit() throws Exception {
    acercaDe=new Alert("");
    acercaDe.setTitle("Acerca de...");
    // The memory figures are read once, when the menu is built, and are not refreshed each time
    // the alert is shown.
    acercaDe.setString("MIDP Linterna para T610 (c) 2004 Autor"+
            "\rhttp://linterna.example\r"+
            "\rMemoria total : "+Runtime.getRuntime().totalMemory()+" bytes"+
            "\rMemoria libre : "+Runtime.getRuntime().freeMemory()+" bytes"
            );
    acercaDe.setType(AlertType.INFO);
    acercaDe.setTimeout(Alert.FOREVER);
    this.setCommandListener(this);
    this.addCommand(new Command ("Aceptar",Command.OK,1));
    this.addCommand(new Command ("Acerca de",Command.SCREEN,1));
    this.addCommand(new Command ("Salir",Command.EXIT,1));
  }
  public void commandAction(Command command, Displayable displayable) {
   if (command.getCommandType ()==Command.EXIT) {
    currentDemo = null;
    LINTERNA.quitApp();
   }
   if (command.getCommandType ()==Command.SCREEN) {
    // Shown in turn after the host's own switch back from its command menu, the alert returns to
    // the screen current then, the menu, once it is dismissed.
    Display.getDisplay(LINTERNA.instance).setCurrent(acercaDe);
   }
   if (command.getCommandType ()==Command.OK) {
    int i=this.getSelectedIndex();
    try { 
    currentDemo = (Displayable)demoClasses[i].newInstance(); 
     Display.getDisplay(LINTERNA.instance).setCurrent(currentDemo);
    } catch (Exception e) { 
     // Also reached when the class was not found, since newInstance on the null entry throws. The
     // alert closes after 2000 ms and the menu shows again.
     Alert cargandoError =new Alert("Error");
     cargandoError.setString("Error al cargar "+this.getString(i));
     cargandoError.setTimeout(2000);
     Display.getDisplay(LINTERNA.instance).setCurrent(cargandoError);
   }
  }
 }
}
