/*
 * A modal dialog collects a starting radius, latitude and longitude plus upward, northward and
 * eastward speeds as text, and converts them to spherical values for the applet's nastavZP. The
 * constructor builds the form and records each default text as the last accepted value. On OK,
 * actionPerformed parses and normalizes every field and hands the values over only when nothing
 * had to be corrected; otherwise it rewrites the fields and keeps the dialog open. Cancel restores
 * the recorded texts. setLocation() needs the applet's content pane to be showing on screen, since
 * it reads that pane's screen position.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class TextualInputWindow extends JDialog
        implements ActionListener {
    
    JOrbitLab applet;
    
    JLabel lblR, lblLatitude, lblLongitude, lblVR, lblVNorth, lblVEast;
    JTextField tfR, tfLatitude, tfLongitude, tfVR, tfVNorth, tfVEast;
    JPanel pnlCenter, pnlButtons;
    JButton btnOK, btnCancel;
    
    /**
     * Last accepted text of each field, used to refill a field after a parse error and to revert
     * all fields on Cancel.
     */
    String
            sR, sTheta, sPhi,   // pociatocne hodnoty
            sVR, sVTheta, sVPhi;
    
    public TextualInputWindow(JOrbitLab app) {
        
        setModal(true);
        setTitle("Nastavenie ZP");
        setSize(200, 300);
        setResizable(false);
        
        this.applet = app;
        
        Container cp = getContentPane();
        btnOK = new JButton("OK");
        btnCancel = new JButton("Cancel");
        
        lblR = new JLabel("r / m:");
        lblLatitude = new JLabel("zemepisná šírka / stupne:");
        lblLongitude = new JLabel("zemepisná dĺžka / stupne:");
        lblVR = new JLabel("rýchlosť nahor / m/s:");
        lblVNorth = new JLabel("rýchlosť na sever / m/s:");
        lblVEast = new JLabel("rýchlosť na východ / m/s:");
        tfR         = new JTextField("6500e3");
        tfLatitude  = new JTextField("28.4");
        tfLongitude = new JTextField("-80.6");
        tfVR        = new JTextField("0");
        tfVNorth    = new JTextField("6784");
        tfVEast     = new JTextField("3917");
        
        pnlCenter  = new JPanel();
        pnlCenter.setLayout(new BoxLayout(pnlCenter, BoxLayout.Y_AXIS));
        pnlCenter.add(lblR); pnlCenter.add(tfR);
        pnlCenter.add(lblLatitude); pnlCenter.add(tfLatitude);
        pnlCenter.add(lblLongitude); pnlCenter.add(tfLongitude);
        pnlCenter.add(lblVR); pnlCenter.add(tfVR);
        pnlCenter.add(lblVNorth); pnlCenter.add(tfVNorth);
        pnlCenter.add(lblVEast); pnlCenter.add(tfVEast);
        pnlCenter.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        pnlCenter.setPreferredSize(new Dimension(150, 330));
        pnlCenter.add(Box.createVerticalGlue());
        pnlCenter.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        
        pnlButtons = new JPanel();
        pnlButtons.setLayout(new GridLayout(1, 2));
        pnlButtons.add(btnOK); pnlButtons.add(btnCancel);
        pnlButtons.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        
        cp.add(pnlButtons, BorderLayout.SOUTH);
        cp.add(pnlCenter, BorderLayout.CENTER);
        
        btnOK.addActionListener(this); btnCancel.addActionListener(this);
        
        // Seeds the fallbacks with the default texts, so the first parse error already has a value
        // to restore.
        sR = tfR.getText(); sTheta = tfLatitude.getText(); sPhi = tfLongitude.getText();
        sVR = tfVR.getText(); sVTheta = tfVNorth.getText(); sVPhi = tfVEast.getText();
    }
    
    /**
     * Places the dialog 80 px right of and 50 px below the top-left corner of the applet's content
     * pane on screen.
     */
    public void setLocation() {
        Point cpP = applet.getContentPane().getLocationOnScreen();
        int ic = Math.round((float) cpP.getX()), jc = Math.round((float) cpP.getY());
        setLocation(new Point(ic + 80, jc + 50));
    }
    
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("OK")) {
            
            boolean vsetkoOK = true;
            
            double
                    r, theta, phi,
                    vR, vTheta, vPhi;
            
            // Every field follows this pattern: on a parse error the last accepted text is put
            // back and used, and vsetkoOK is cleared so the dialog stays open showing the restored
            // value.
            try {
                r = Double.valueOf(tfR.getText()); sR = tfR.getText();
            } catch (NumberFormatException ex) {
                System.out.println("Wrong number format ...");
                tfR.setText(sR); r = Double.valueOf(sR);
                vsetkoOK = false;
            }
            // polar angle measured from the north pole
            try {
                // Latitude becomes a polar angle, e.g. 28.4 gives theta 61.6.
                theta = 90 - Double.valueOf(tfLatitude.getText()); sTheta = tfLatitude.getText();
            } catch (NumberFormatException ex) {
                System.out.println("Wrong number format ...");
                tfLatitude.setText(sTheta); theta = 90 - Double.valueOf(sTheta);
                vsetkoOK = false;
            }
            try {
                // Negative longitudes move into the 0 to 360 range, e.g. -80.6 becomes 279.4.
                phi = Double.valueOf(tfLongitude.getText());
                if (phi<0) {
                    phi += 360;
                }
                sPhi = tfLongitude.getText();
            } catch (NumberFormatException ex) {
                System.out.println("Wrong number format ...");
                tfLongitude.setText(sPhi); phi = Double.valueOf(sPhi);
                if (phi<0) {
                    phi += 360;
                }
                vsetkoOK = false;
            }
            
            try {
                vR = Double.valueOf(tfVR.getText()); sVR = tfVR.getText();
            } catch (NumberFormatException ex) {
                System.out.println("Wrong number format ...");
                tfVR.setText(sVR); vR = Double.valueOf(sVR);
                vsetkoOK = false;
            }
            try {
                // Negated because the polar angle grows toward the south, so a northward speed is
                // a negative theta component.
                vTheta = -Double.valueOf(tfVNorth.getText()); sVTheta = tfVNorth.getText();
            } catch (NumberFormatException ex) {
                System.out.println("Wrong number format ...");
                tfVNorth.setText(sVTheta); vTheta = - Double.valueOf(sVTheta);
                vsetkoOK = false;
            }
            try {
                vPhi = Double.valueOf(tfVEast.getText()); sVPhi = tfVEast.getText();
            } catch (NumberFormatException ex) {
                System.out.println("Wrong number format ...");
                tfVEast.setText(sVPhi); vPhi = Double.valueOf(sVPhi);
                vsetkoOK = false;
            }
            
            // Wraps theta into -180..180, e.g. latitude -100 gives theta 190, then -170.
            while (theta > 180) {
                theta -= 360;
            }
            while (theta < -180) {
                theta += 360;
            }
            
            // A negative theta means the point lies past the pole, so it is mirrored and moved to
            // the opposite longitude, e.g. latitude 100 gives theta -10, which becomes 10 with phi
            // + 180. The input counts as corrected.
            if (theta<0) {
                theta = -theta;
                phi += 180;
                vsetkoOK = false;
            }
            
            // Only values above 360 wrap, so 360 itself is kept.
            while (phi>360) {
                phi -= 360;
                vsetkoOK = false;
            }
            while (phi<0) {
                phi += 360;
                vsetkoOK = false;
            }
            
            // After any correction the fields show the normalized angles. Longitude is shown in
            // -180..180, e.g. phi 279.4 is shown as -80.6, and latitude as 90 - theta, both
            // rounded to 4 places.
            if (!vsetkoOK) {
                double phiPom = phi;
                if (phiPom>180) {
                    phiPom = phi - 360;
                }
                tfLongitude.setText(MyUtils.roundOff(phiPom, 4));
                tfLatitude.setText(MyUtils.roundOff(90 - theta, 4));
            }
            
            // A negative radius is flipped and written back, so the user must press OK again to
            // accept it.
            if (r<0) {
                r = - r; tfR.setText(MyUtils.roundOff(r, 0));
                vsetkoOK = false;
            }
            
            // Only input that needed no correction reaches nastavZP. The velocity goes over as
            // radial, polar and azimuthal components.
            if (vsetkoOK) {
                applet.nastavZP(r, theta, phi,
                        vR, vTheta, vPhi,
                        0);
                hide();
                applet.repaint();
            }
            
        } else {
            // Cancel, or any command other than "OK", reverts every field to its last accepted
            // text before closing.
            tfR.setText(sR); tfLatitude.setText(sTheta); tfLongitude.setText(sPhi);
            tfVR.setText(sVR); tfVNorth.setText(sVTheta); tfVEast.setText(sVPhi);
            hide();
            applet.repaint();
        }
    }
    
}
