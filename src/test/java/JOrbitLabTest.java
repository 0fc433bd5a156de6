/*
 * Drives the applet only through its own widgets, the way a user would. Each test launches it with
 * AppletViewer.main, takes the showing frame, finds the JOrbitLab and its buttons by walking the
 * component tree, and disposes the frame afterwards. The state is read back from label texts, the
 * dialog is filled through its fields, and the map is checked by dispatching mouse events to the
 * Platno and painting it into an off-screen image. The background run is observed by polling with
 * waitFor and by scanning thread stack traces.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The jobs of the applet, started by its host stand-in as the README starts it. */
class JOrbitLabTest {
 Frame frame;
 JOrbitLab applet;
 List<JButton> buttons;	// Štart/Stop, Krok back, Krok forward, Nastav ZP

 @BeforeEach
 void start() throws Exception {
  AppletViewer.main(new String[0]);
  // Frames from earlier tests are disposed in close and so no longer show, which leaves this
  // test's frame; if several show, the last one listed wins.
  for (Frame f : Frame.getFrames()) if (f.isShowing()) frame=f;
  applet=find(frame, JOrbitLab.class).get(0);
  buttons=find(applet, JButton.class);
 }

 @AfterEach
 void close() {
  frame.dispose();
 }

 /**
  * Depth-first and parent before children, in getComponents order, so buttons comes out in layout
  * order; a matching component is still searched for matches inside it.
  */
 static <T> List<T> find(Container c, Class<T> type) {
  List<T> found=new ArrayList<>();
  for (Component x : c.getComponents()) {
   if (type.isInstance(x)) found.add(type.cast(x));
   if (x instanceof Container) found.addAll(find((Container)x, type));
  }
  return found;
 }

 /**
  * Returns the first label with the prefix, or null when none has it.
  */
 String label(String prefix) {
  for (JLabel l : find(applet, JLabel.class)) if (l.getText().startsWith(prefix)) return l.getText();
  return null;
 }

 /**
  * Polls up to 100 times at 100 ms, about 10 s, then asserts once more, so a condition that never
  * holds fails the test instead of hanging it.
  */
 static void waitFor(BooleanSupplier done) throws InterruptedException {
  for (int i=0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(100);
  assertTrue(done.getAsBoolean());
 }

 /**
  * Painting the Platno draws the map image and then the applet's top layer, so the result includes
  * the mouse readout and the satellite.
  */
 BufferedImage paintMap() {
  BufferedImage im=new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
  Graphics2D g=im.createGraphics();
  find(applet, Platno.class).get(0).paint(g);
  g.dispose();
  return im;
 }

 /**
  * Matching on the applet field skips dialogs that belong to applets from earlier tests.
  */
 TextualInputWindow dialog() {
  for (Window w : Window.getWindows())
   if (w instanceof TextualInputWindow && ((TextualInputWindow)w).applet == applet) return (TextualInputWindow)w;
  return null;
 }

 @Test
 void startShowsTheInitialCondition() {
  assertEquals("t = 0 s", label("t ="));
  assertEquals("h = 122.0 km", label("h ="));
  assertEquals("z.š.: 28.4 °", label("z.š."));
  assertEquals("z.d.: -80.6 °", label("z.d."));
  assertEquals(List.of("Štart", "Krok", "Krok", "Nastav ZP"), buttons.stream().map(JButton::getText).toList());
  assertInstanceOf(StepBackHandler.class, buttons.get(1).getActionListeners()[0]);
  assertInstanceOf(StepForwardHandler.class, buttons.get(2).getActionListeners()[0]);
 }

 @Test
 void startRunsUntilStop() throws Exception {
  buttons.get(0).doClick();
  assertEquals("Stop", buttons.get(0).getText());
  for (int i=1; i < 4; i++) assertFalse(buttons.get(i).isEnabled());
  waitFor(() -> !label("t =").equals("t = 0 s"));
  // Stop and Štart again within one 200 ms pause: the old thread must end, not run on beside the new one
  buttons.get(0).doClick(0); buttons.get(0).doClick(0);
  // After the double click, exactly one thread may still have JOrbitLab.run on its stack.
  Thread.sleep(500);
  assertEquals(1, Thread.getAllStackTraces().values().stream().filter(s -> Arrays.stream(s)
   .anyMatch(f -> f.getClassName().equals("JOrbitLab") && f.getMethodName().equals("run"))).count());
  buttons.get(0).doClick();
  assertEquals("Štart", buttons.get(0).getText());
  for (int i=1; i < 4; i++) assertTrue(buttons.get(i).isEnabled());
  // The 300 ms pause lets the stopped thread finish its last step; after that the time must stay
  // frozen.
  Thread.sleep(300);
  String t=label("t =");
  Thread.sleep(600);
  assertEquals(t, label("t ="));
 }

 @Test
 void stepForwardThenBackReturnsToTheStart() {
  // One forward step moves t from 0 to 30 s, so dt is 30 s.
  buttons.get(2).doClick();
  assertEquals("t = 30 s", label("t ="));
  assertNotEquals("z.š.: 28.4 °", label("z.š."));
  buttons.get(1).doClick();
  assertEquals("t = 0 s", label("t ="));
  assertEquals("h = 122.0 km", label("h ="));
  assertEquals("z.š.: 28.4 °", label("z.š."));
  assertEquals("z.d.: -80.6 °", label("z.d."));
  // A second forward step again adds 30 s, which shows that the back step restored the positive
  // step size.
  buttons.get(2).doClick();
  assertEquals("t = 30 s", label("t ="));
 }

 @Test
 void dialogAppliesGoodValuesAndHoldsBackBadOnes() {
  TextualInputWindow d=dialog();
  d.tfR.setText("7000e3"); d.tfLatitude.setText("10"); d.tfLongitude.setText("20");
  d.tfVR.setText("0"); d.tfVNorth.setText("0"); d.tfVEast.setText("7500");
  d.btnOK.doClick();
  assertFalse(d.isVisible());
  // A radius of 7000 km shows as a height of 622.0 km.
  assertEquals("h = 622.0 km", label("h ="));
  assertEquals("z.š.: 10.0 °", label("z.š."));
  assertEquals("z.d.: 20.0 °", label("z.d."));

  // Neither the unparsable "7,5e3" nor the valid 6600e3 is applied: the bad field goes back to its
  // last text and the height stays 622.0 km.
  d.tfVEast.setText("7,5e3"); d.tfR.setText("6600e3");
  d.btnOK.doClick();
  assertEquals("7500", d.tfVEast.getText());
  assertEquals("h = 622.0 km", label("h ="));

  // past the north pole: folded onto the other meridian, shown, applied only at the next OK
  d.tfLatitude.setText("100");
  d.btnOK.doClick();
  // Latitude 100 folds to 180 - 100 = 80, and longitude 20 moves by 180° to -160, shown with four
  // decimals.
  assertEquals("80.0000", d.tfLatitude.getText());
  assertEquals("-160.0000", d.tfLongitude.getText());
  assertEquals("z.š.: 10.0 °", label("z.š."));
  d.btnOK.doClick();
  assertEquals("z.š.: 80.0 °", label("z.š."));
  assertEquals("z.d.: -160.0 °", label("z.d."));

  d.tfLatitude.setText("5");
  // Cancel throws away the typed 5 and puts back the applied 80.0000.
  d.btnCancel.doClick();
  assertEquals("80.0000", d.tfLatitude.getText());
 }

 @Test
 void mouseOverTheMapShowsItsCoordinates() {
  Platno platno=find(applet, Platno.class).get(0);
  // On the 400 by 200 map, x = 300 is three quarters across -180..180, which is 90°, and y = 50 is
  // a quarter of the way down from the north pole, which is 45°.
  platno.dispatchEvent(new MouseEvent(platno, MouseEvent.MOUSE_ENTERED, 0, 0, 300, 50, 0, false));
  platno.dispatchEvent(new MouseEvent(platno, MouseEvent.MOUSE_MOVED, 0, 0, 300, 50, 0, false));
  // The expected readout is a light blue box with a black frame in the bottom-left corner, 160 by
  // 20 pixels, holding both coordinates.
  BufferedImage expected=new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
  Graphics2D g=expected.createGraphics();
  g.setFont(platno.getFont());
  g.setColor(new Color(207, 207, 255));
  g.fillRect(0, 180, 159, 19);
  g.setColor(Color.black);
  g.drawRect(0, 180, 159, 19);
  g.drawString("z.š.: 45.0 °", 10, 195);
  g.drawString("z.d.: 90.0 °", 90, 195);
  BufferedImage shown=paintMap();
  for (int i=0; i < 160; i++)
   for (int j=180; j < 200; j++) assertEquals(expected.getRGB(i, j), shown.getRGB(i, j), i+","+j);

  platno.dispatchEvent(new MouseEvent(platno, MouseEvent.MOUSE_EXITED, 0, 0, 300, 50, 0, false));
  // After the mouse leaves, the box's fill colour is gone from that corner.
  assertNotEquals(expected.getRGB(1, 181), paintMap().getRGB(1, 181));
 }

 @Test
 void fallingBelowTheGroundEndsTheRun() throws Exception {
  TextualInputWindow d=dialog();
  // 6400 km is only 22 km above the ground, and the satellite falls straight down at 1000 m/s.
  d.tfR.setText("6400e3"); d.tfLatitude.setText("0"); d.tfLongitude.setText("-90");
  d.tfVR.setText("-1000"); d.tfVNorth.setText("0"); d.tfVEast.setText("0");
  d.btnOK.doClick();
  buttons.get(0).doClick();
  // Nastav ZP is enabled again only once the run has ended by itself.
  waitFor(() -> buttons.get(3).isEnabled());
  assertEquals("Štart", buttons.get(0).getText());
  assertTrue(label("h =").startsWith("h = -"));
  // straight down: the label gives the longitude on the turning Earth, where the dot is drawn
  assertEquals("z.d.: -90.1 °", label("z.d."));
  // Longitude -90 and latitude 0 fall on pixel (100, 100), where the dot is drawn in red.
  assertEquals(Color.red.getRGB(), paintMap().getRGB(100, 100));
 }
}
