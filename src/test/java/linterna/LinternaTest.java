package linterna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.impl.ui.CommandManager;
import org.microemu.device.j2se.J2SEDeviceDisplay;

/**
 * Runs the MIDlet in MicroEmulator, started headless in this JVM, and presses its commands as the
 * host does when a soft key is pressed. Colours are read off the emulated phone's screen.
 */
public class LinternaTest {
  static final int NEGRO = 0x000000, BLANCO = 0xFFFFFF, NARANJA = 0xFF8000, ROJO = 0xFF0000;
  static final List<String> ENTRADAS = Arrays.asList("Linterna", "Posicional", "Emergencia", "SOS");

  @Before
  public void arrancar() throws Exception {
    if (LINTERNA.instance == null || MIDletBridge.getCurrentMIDlet() != LINTERNA.instance) {
      System.setProperty("java.awt.headless", "true");
      Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "linterna.LINTERNA"});
    }
    esperar(Main.class);
  }

  static Displayable actual() {
    return Display.getDisplay(LINTERNA.instance).getCurrent();
  }

  static Displayable esperar(Class<?> clase) throws InterruptedException {
    for (int i = 0; i < 300 && !clase.isInstance(actual()); i++) {
      Thread.sleep(10);
    }
    assertTrue(clase + " no llega: " + actual(), clase.isInstance(actual()));
    return actual();
  }

  static DisplayAccess da() {
    return MIDletBridge.getMIDletAccess(LINTERNA.instance).getDisplayAccess();
  }

  /** The command of the soft key that shows the label, once it shows, or null after a second. */
  static Command tecla(String etiqueta) throws InterruptedException {
    for (int i = 0; i < 100; i++) {
      for (Object boton : DeviceFactory.getDevice().getSoftButtons()) {
        Command comando = ((SoftButton) boton).getCommand();
        if (comando != null && comando.getLabel().equals(etiqueta)) {
          return comando;
        }
      }
      Thread.sleep(10);
    }
    return null;
  }

  /**
   * Presses the command's soft key as a click in MicroEmulator's window does, or else picks the
   * command in the list that the soft key "Menu" opens.
   */
  static void pulsar(String etiqueta) throws InterruptedException {
    Displayable antes = actual();
    Command comando = tecla(etiqueta);
    if (comando == null) {
      pulsar("Menu");
      comando = tecla("Select");
      for (int i = 0; i < 300 && actual() == antes; i++) {
        Thread.sleep(10);
      }
      javax.microedition.lcdui.List menu = (javax.microedition.lcdui.List) actual();
      for (int i = 0; i < menu.size(); i++) {
        if (menu.getString(i).equals(etiqueta)) {
          menu.setSelectedIndex(i, true);
        }
      }
    }
    final Command pulsado = comando;
    // Keys reach the MIDlet on the host's event thread, and so does this press.
    Display.getDisplay(LINTERNA.instance).callSerially(() -> {
      if (pulsado.equals(CommandManager.CMD_MENU)) {
        CommandManager.getInstance().commandAction(pulsado);
      } else {
        da().commandAction(pulsado, actual());
      }
    });
  }

  static Displayable elegir(String entrada, Class<?> clase) throws InterruptedException {
    ((Main) actual()).setSelectedIndex(ENTRADAS.indexOf(entrada), true);
    pulsar("Aceptar");
    return esperar(clase);
  }

  /** The colour that fills the screen's area that a Canvas paints, or -2 where it holds more. */
  static int color() {
    J2SEDeviceDisplay display = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
    Rectangle r = display.getDisplayPaintable();
    int[] p = new int[r.width * r.height];
    display.getDisplayImage().getRGB(p, 0, r.width, r.x, r.y, r.width, r.height);
    for (int i = 0; i < p.length; i++) {
      if (p[i] != p[0]) {
        return -2;
      }
    }
    return p[0] & 0xFFFFFF;
  }

  /** The entry's screen is filled with its one colour, and "Menú" returns to the menu. */
  static void luzFija(String entrada, Class<?> clase, int color) throws InterruptedException {
    elegir(entrada, clase);
    for (int i = 0; i < 200 && color() != color; i++) {
      Thread.sleep(10);
    }
    assertEquals(color, color());
    pulsar("Menú");
    esperar(Main.class);
  }

  /**
   * The runs of one colour on the screen, {colour, ms}, from the first change on: the command
   * named, if any, is pressed once the first colour is seen. The last run, cut, is left out.
   */
  static List<int[]> tramos(long ms, String pulsado) throws InterruptedException {
    List<int[]> tramos = new ArrayList<int[]>();
    long fin = System.currentTimeMillis() + ms, desde = 0;
    int antes = color();
    if (pulsado != null) {
      pulsar(pulsado);
    }
    while (System.currentTimeMillis() < fin) {
      int color = color();
      long ahora = System.currentTimeMillis();
      Thread.sleep(5);
      // A colour counts once a second look, after the paint under way, still shows it.
      if (color != antes && color == color()) {
        tramos.add(new int[] {antes, (int) (ahora - desde)});
        antes = color;
        desde = ahora;
      }
    }
    return tramos.subList(Math.min(1, tramos.size()), tramos.size());
  }

  /**
   * Black and orange take turns, each shown for the period, give or take 80 ms. The first run is
   * passed over, as the repaints of a change of commands may cut it short.
   */
  static void parpadea(long ms, String pulsado, int periodo) throws InterruptedException {
    List<int[]> tramos = tramos(ms, pulsado);
    assertTrue(tramos.size() >= 3);
    for (int i = 1; i < tramos.size(); i++) {
      assertEquals(tramos.get(i - 1)[0] == NARANJA ? NEGRO : NARANJA, tramos.get(i)[0]);
      assertEquals(periodo, tramos.get(i)[1], 80);
    }
  }

  @Test
  public void menu() throws Exception {
    Main menu = (Main) actual();
    assertEquals("Linterna T610", menu.getTitle());
    String[] entradas = new String[menu.size()];
    for (int i = 0; i < entradas.length; i++) {
      entradas[i] = menu.getString(i);
    }
    assertEquals(ENTRADAS, Arrays.asList(entradas));
  }

  @Test
  public void linterna() throws Exception {
    luzFija("Linterna", L0.class, BLANCO);
  }

  @Test
  public void posicional() throws Exception {
    luzFija("Posicional", Posicional.class, ROJO);
  }

  @Test
  public void emergenciaCambiaDeRitmo() throws Exception {
    elegir("Emergencia", Emergencia.class);
    parpadea(4500, null, 1000);
    parpadea(2600, "Rápido", 500);
    parpadea(4500, "Lento", 1000);
    assertNotNull(tecla("Rápido"));
    pulsar("Menú");
    esperar(Main.class);
  }

  /** Three groups of three white flashes, with steps of 350, 700 and 350 ms, and no more. */
  static void tresGrupos(String pulsado) throws InterruptedException {
    int[] pasos = {350, 350, 350, 700, 700, 700, 350, 350, 350};
    List<Integer> blancos = new ArrayList<Integer>();
    for (int[] t : tramos(9500, pulsado)) {
      if (t[0] == BLANCO) {
        blancos.add(t[1]);
      }
    }
    assertEquals(blancos.toString(), pasos.length, blancos.size());
    for (int i = 0; i < pasos.length; i++) {
      assertEquals(pasos[i], blancos.get(i), 100);
    }
  }

  @Test
  public void sosSeRepite() throws Exception {
    ((Main) actual()).setSelectedIndex(ENTRADAS.indexOf("SOS"), true);
    tresGrupos("Aceptar");
    // Once finished, the screen stays dark through the repaints that the host may bring.
    SOS sos = (SOS) actual();
    for (int i = 0; i < 8; i++) {
      sos.repaint();
      sos.serviceRepaints();
      assertEquals(NEGRO, color());
    }
    tresGrupos("Repetir");
    pulsar("Menú");
    esperar(Main.class);
  }

  @Test
  public void acercaDe() throws Exception {
    pulsar("Acerca de");
    assertEquals("Acerca de...", ((Alert) esperar(Alert.class)).getTitle());
    pulsar("OK");
    esperar(Main.class);
  }

  @Test
  public void salir() throws Exception {
    LINTERNA midlet = LINTERNA.instance;
    pulsar("Salir");
    for (int i = 0; i < 300 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
      Thread.sleep(10);
    }
    assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
  }
}
