/*
 * Tests CIEXYZ1 two ways: launching main, finding its window by title and polling until the
 * panel's w1 and h1 match p1's size; and running init as an applet, painting p1 into an offscreen
 * image and probing pixel colours near expected curve points with near.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class CIEXYZ1Test {

 @Test
 public void mainOpensTheWindowAndPaintsAtItsSize() throws Exception {
  CIEXYZ1.main(new String[0]);
  JFrame frame = null;
  for (Frame f : Frame.getFrames())
   if (f.getTitle().equals("CIEXYZ1: 等色関数を描く [Ver 1.0]")) frame = (JFrame) f;
  assertNotNull("no frame with the title", frame);
  assertTrue(frame.isVisible());
  assertEquals(400, frame.getWidth());
  assertEquals(300, frame.getHeight());
  CIEXYZ1 pf = (CIEXYZ1) frame.getContentPane().getComponent(0);
  boolean painted = false;
  // Polls up to 50 times at 100 ms, about five seconds, reading the fields inside invokeAndWait so
  // they are read on the event thread; the one-element array carries the result out of the lambda.
  for (int i = 0; i < 50 && !painted; i++) {
   Thread.sleep(100);
   boolean[] same = new boolean[1];
   SwingUtilities.invokeAndWait(() -> same[0] =
     pf.w1 > 0 && pf.w1 == pf.p1.getWidth() && pf.h1 == pf.p1.getHeight());
   painted = same[0];
  }
  assertTrue("panel not painted at its own size", painted);
  frame.dispose();
 }

 @Test
 public void appletInitDrawsTheCurvesOnTheChart() throws Exception {
  CIEXYZ1 applet = new CIEXYZ1();
  applet.init();
  // near assumes a 400x300 panel, so p1 must match the image size.
  applet.p1.setSize(400, 300);
  BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
  Graphics g = img.getGraphics();
  applet.p1.paint(g);
  g.dispose();
  assertTrue("x at 600 nm", near(img, 600, 1.0622, Color.RED));
  assertTrue("y at 550 nm", near(img, 550, 0.995, Color.GREEN));
  assertTrue("z at 450 nm", near(img, 450, 1.7721, Color.BLUE));
  assertTrue("x lobe at 440 nm", near(img, 440, 0.3483, Color.RED));
  for (Color c : new Color[] { Color.RED, Color.GREEN, Color.BLUE })
   assertFalse("curve colour at 700 nm, 1.5", near(img, 700, 1.5, c));
  // the overbar of x(λ): paintFname draws it 10 px above the name's baseline at 620 nm, 1.0
  boolean bar = false;
  // 620 nm maps to 40 + 320*240/400 = 232, and 1.0 maps to 270 - 240/2 = 150, so the bar is probed
  // at y 140.
  for (int x = 232; x <= 237; x++) bar |= img.getRGB(x, 270 - 120 - 10) == Color.RED.getRGB();
  assertTrue("x(λ) overbar", bar);
  applet.destroy();
  // Waits at most two seconds for th to end.
  applet.th.join(2000);
  assertFalse("repaint thread still runs after destroy", applet.th.isAlive());
 }

 // is colour c within 3 px of (nm, value) on the axes of a 400x300 panel: x0=40, y0=270, dx=40, dy=30
 private static boolean near(BufferedImage img, int nm, double value, Color c) {
  // For 600 nm and 1.0622: px = 40 + 320*220/400 = 216 and py = 270 - (int) 127.46 = 143.
  int px = 40 + (400 - 40 - 40) * (nm - 380) / 400;
  int py = 270 - (int) ((270 - 30) * value / 2.0);
  for (int x = px - 3; x <= px + 3; x++)
   for (int y = py - 3; y <= py + 3; y++)
    if (img.getRGB(x, y) == c.getRGB()) return true;
  return false;
 }
}
