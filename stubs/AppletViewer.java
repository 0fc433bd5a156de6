import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JFrame;

/**
 * Stand-in for the browser's applet plug-in, the host that JOrbitLab was written for: it creates
 * the applet, gives it the folder that holds JOrbitLab.class and the images as its code base and
 * document base, calls init() and start() and shows it in a window sized like its applet tag.
 */
public class AppletViewer implements AppletStub, AppletContext {
 private final URL base;
 private final JOrbitLab applet=new JOrbitLab();

 private AppletViewer() throws Exception {
  base=new URL(JOrbitLab.class.getResource("JOrbitLab.class"), ".");
 }

 public static void main(String[] args) throws Exception {
  AppletViewer viewer=new AppletViewer();
  viewer.applet.setStub(viewer);
  viewer.applet.setPreferredSize(new Dimension(400, 252));
  JFrame frame=new JFrame("JOrbitLab");
  frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
  frame.add(viewer.applet);
  viewer.applet.init();
  viewer.applet.start();
  frame.pack();
  frame.setVisible(true);
 }

 // AppletStub
 public boolean isActive() { return true; }
 public URL getDocumentBase() { return base; }
 public URL getCodeBase() { return base; }
 /**
  * Every parameter is null here, whereas a browser host gives the value of the matching param tag.
  */
 public String getParameter(String name) { return null; }
 public AppletContext getAppletContext() { return this; }
 public void appletResize(int width, int height) {}

 // AppletContext: images load lazily, when a MediaTracker or a paint first asks for them
 public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
 public AudioClip getAudioClip(URL url) { return null; }
 public Applet getApplet(String name) { return null; }
 public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
 public void showDocument(URL url) {}
 public void showDocument(URL url, String target) {}
 public void showStatus(String status) {}
 public void setStream(String key, InputStream stream) {}
 public InputStream getStream(String key) { return null; }
 public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
