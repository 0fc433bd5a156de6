import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Kreslna plocha: draws the image with the map and the track, then lets the applet draw its top
 * layer (satellite, night side, visibility circle, mouse readout) on the screen graphics only, so
 * that the top layer leaves no trail in the image.
 */
public class Platno extends JPanel {
 private BufferedImage image;
 private JOrbitLab applet;

public Platno(BufferedImage image, JOrbitLab applet) {
 this.image=image;
 this.applet=applet;
 // The panel takes the image's size, so a panel pixel is the same pixel of the image.
 setPreferredSize(new Dimension(image.getWidth(), image.getHeight()));
}

protected void paintComponent(Graphics g) {
 super.paintComponent(g);
 g.drawImage(image, 0, 0, null);
 // Must come after drawImage, or the image would cover the top layer.
 applet.kresliVrch((Graphics2D)g);
}

} /* koniec Platno */
