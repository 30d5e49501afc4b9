/*
 * Flashes the whole screen between black and orange. A timer task asks for a repaint at a fixed
 * rate, and each paint draws the current colour and then flips encendida, so one on-off cycle
 * takes two periods. The SCREEN command switches the period between t2 (1000 ms) and t1 (500 ms)
 * and swaps which command is shown. The BACK command stops the timer and returns to the menu
 * screen.
 */
package linterna;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class Emergencia extends Canvas implements CommandListener {
  /**
   * Every paint flips this flag, including repaints the system asks for, so it does not follow the
   * timer alone.
   */
  boolean encendida;
  private Command rapidoCommand
          = new Command("Rápido", Command.SCREEN, 1);
  private Command lentoCommand
          = new Command("Lento", Command.SCREEN, 1);
  private Timer timer;
  int tiempo;
  int t1 = 500;
  int t2 = 1000;
  private RunStopWatch runStopWatchTask;

  public Emergencia() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    encendida = false;
    tiempo=t2;
    this.setCommandListener(this);
    this.addCommand(new Command ("Menú",Command.BACK,1));
    this.addCommand(rapidoCommand);
    timer = new Timer();
    runStopWatchTask = new RunStopWatch(this);
    timer.scheduleAtFixedRate(runStopWatchTask, 0, tiempo);
   }
  public void commandAction(Command command, Displayable displayable) {
   if (command.getCommandType ()==Command.BACK) {
    timer.cancel();
    timer=null;
    Display.getDisplay(LINTERNA.instance).setCurrent(Main.instance);
   }
  if (command.getCommandType ()==Command.SCREEN) {
   if (tiempo==t2) {
    tiempo=t1;
    this.removeCommand(rapidoCommand);
    this.addCommand(lentoCommand);
   } else {
    tiempo=t2;
    this.removeCommand(lentoCommand);
    this.addCommand(rapidoCommand);
   }

   // A cancelled Timer cannot take new tasks, so a new Timer is built to apply the new period, and
   // the first repaint runs at once because the delay is 0.
   timer.cancel();
   timer=null;
    timer = new Timer();
    runStopWatchTask = new RunStopWatch(this);
    timer.scheduleAtFixedRate(runStopWatchTask, 0, tiempo);
  }
  }
  protected void paint(Graphics g){
   if (encendida==false) {
    g.setColor(0x000000);
    g.fillRect(0, 0, this.getWidth(), this.getHeight());
   } else {
    g.setColor(0xFF8000);
    g.fillRect(0, 0, this.getWidth(), this.getHeight());
   }
   encendida=!encendida;
  }
  static class RunStopWatch extends TimerTask {
  private final Emergencia owner;
  RunStopWatch(Emergencia owner) {
    this.owner = owner;
  }
  public void run(){
    owner.repaint();
  }
}}
