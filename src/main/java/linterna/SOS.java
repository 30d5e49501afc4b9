/*
 * Flashes white three times in each of three groups, short, long and short, then stops and offers
 * the Repetir command to run it again. A timer task repaints at a fixed rate, and each paint draws
 * black or white from encendida, flips it and counts the step in fase. After seven paints the
 * group ends: fin counts finished groups, and the timer is rebuilt with the other period, t1 (350
 * ms) or t2 (700 ms).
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

public class SOS extends Canvas implements CommandListener {
  boolean encendida;
  private Command startCommand
          = new Command("Repetir", Command.SCREEN, 1);
  private Timer timer;
  int tiempo;
  int fase;
  int fin;
  int t1 = 350;
  int t2 = 700;
  private RunStopWatch runStopWatchTask;

  public SOS() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    encendida = false;
    tiempo=t1;
    fase=0;
    fin=0;
    this.setCommandListener(this);
    this.addCommand(new Command ("Menú",Command.BACK,1));
    timer = new Timer();
    runStopWatchTask = new RunStopWatch(this);
    timer.scheduleAtFixedRate(runStopWatchTask, 0, tiempo);
   }
  public void commandAction(Command command, Displayable displayable) {
   if (command.getCommandType ()==Command.BACK) {
    // the timer is already gone once the sequence has finished
    if (timer!=null) {
     timer.cancel();
     timer=null;
    }
    Display.getDisplay(LINTERNA.instance).setCurrent(Main.instance);
   }
  if (command.getCommandType ()==Command.SCREEN) {
   this.removeCommand(startCommand);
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
    g.setColor(0xFFFFFF);
    g.fillRect(0, 0, this.getWidth(), this.getHeight());
   }
   // Once the sequence has finished, a repaint shows the dark screen and advances nothing.
   if (timer==null) {
    return;
   }
   encendida=!encendida;
   fase++;
   // After the third group, fase is reset to 0 here, so the block below is skipped and tiempo
   // stays at t1, ready for a repeat.
   if (fase==7 && fin==2) {
    timer.cancel();
    timer=null;
    fase=0;
    fin=0;
    encendida=false;
    this.addCommand(startCommand);
   } 
   // Seven paints show black, white, black, white, black, white, black, which gives three flashes.
   // For example, the first group runs at 350 ms, the second at 700 ms and the third back at 350
   // ms.
   if ( (fase==7) ) {
    if (tiempo==t1) {
     tiempo=t2;
    } else {
     tiempo=t1;
    }
   timer.cancel();
   timer=null;
    timer = new Timer();
    runStopWatchTask = new RunStopWatch(this);
    timer.scheduleAtFixedRate(runStopWatchTask, 0, tiempo);
    fase=0;
    encendida=false;
    fin=fin+1; 
   }
   
   
  }
  static class RunStopWatch extends TimerTask {
  private final SOS owner;
  RunStopWatch(SOS owner) {
    this.owner = owner;
  }
  public void run(){
    owner.repaint();
  }
}}
