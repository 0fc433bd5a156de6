/*
 * Animates a satellite's ground track over a world map. init loads the images, builds the buttons
 * and labels, and calls nastavZP. nastavZP turns a spherical starting position and velocity into
 * the ODE state and creates an adaptive solver. Start launches a thread whose run loop calls
 * simulationStep every 200 ms; each call advances the solver, updates the labels and adds a track
 * segment to the shared image, and the loop stops on impact. kresliVrch draws the moving overlay
 * (satellite, night side, sun, visibility circle, cursor box) onto whatever Graphics2D it is
 * given.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JOrbitLab extends JApplet implements Runnable, ActionListener, MouseMotionListener, MouseListener {
 /**
  * Holds the map, the grid and every track segment drawn so far; g2 draws into it and platno
  * receives it.
  */
 public BufferedImage image;
 private ImageIcon iconPlay, iconStop;
 private ImageIcon iconStepForward, iconStepBack;
 private MediaTracker tracker;
 private Image imMap, imPlay, imStop, imStepForward, imStepBack;
 private Graphics2D g2;

 private JButton btnStartStop, btnNastav, btnDopredu, btnDozadu;
 private JPanel pnlButtons, pnlLabels, pnlSouth;
 private JLabel lblTime, lblH, lblSirka, lblDlzka;
 private Platno platno;
 private TextualInputWindow windowZP;
 private Container cp;
 private Scale sc;
 /**
  * Volatile so that the run loop sees a replacement thread assigned from the event thread.
  */
 private volatile Thread vlakno;
 private OrbitODE ode=new Orbit();
 public ODEAdaptiveSolver odeAdaptiveSolver;
 /**
  * theta is the polar angle from the north pole in radians, and phi is the longitude of the
  * integrated state before adjust removes Earth's rotation.
  */
 private double t, phi, theta, r;
 public double dt;
 private final double Rz=6378000;	// polomer Zeme, [m]
 /**
  * thetaStare and phiStare keep the position before the latest step so a segment can be drawn from
  * it.
  */
 private double vR, vTheta, vPhi, rd, thetad, phid, thetaStare, phiStare;
 /**
  * koniec ends the run loop, dopad turns the satellite red after impact, and cursorOver shows the
  * coordinate box.
  */
 private boolean koniec, dopad, cursorOver=false;
 private int w=400, h=200, ci, cj;

public void init() {
 getImage(getCodeBase(),"obrazokA.php?nazov=JOrbitLab&codeBase="+getCodeBase());
 cp=getContentPane();
 image=new BufferedImage(w,h,BufferedImage.TYPE_INT_RGB);
 platno=new Platno(image, this);

//  nacitanie obrazkov z adresara stranky; program vlozi obrazky do
//  notifikacneho monitora, ktory ma nazov tracker
 tracker=new MediaTracker(this);
 imMap=getImage(getDocumentBase(), "earth.gif");
 tracker.addImage(imMap,0);
 imPlay=getImage(getDocumentBase(), "Play.gif");
 tracker.addImage(imPlay,1);
 imStop=getImage(getDocumentBase(), "Stop.gif");
 tracker.addImage(imStop,2);
 imStepForward=getImage(getDocumentBase(), "StepForward.gif");
 tracker.addImage(imStepForward,3);
 imStepBack=getImage(getDocumentBase(), "StepBack.gif");
 tracker.addImage(imStepBack,4);

//  cakam kym sa obrazky nacitaju
 while (!tracker.checkAll(true)) {
  try {
   Thread.sleep(100);
  } catch (InterruptedException e) {}
 }

 iconPlay=new ImageIcon(imPlay);
 iconStop=new ImageIcon(imStop);
 iconStepForward=new ImageIcon(imStepForward);
 iconStepBack=new ImageIcon(imStepBack);
 // The button texts double as action commands: actionPerformed switches on "Štart" and "Stop", so
 // changing the text flips what the next click does.
 btnStartStop=new JButton("Štart", iconPlay);
 btnNastav=new JButton("Nastav ZP");
 btnDopredu=new JButton("Krok", iconStepForward);
 btnDozadu=new JButton("Krok", iconStepBack);

 lblTime=new JLabel("t = 0 s");
 lblH=new JLabel("h = 122 km");
 lblSirka=new JLabel("z.š.: ");
 lblDlzka=new JLabel("z.d.: ");

 pnlButtons=new JPanel();
 pnlButtons.setLayout(new GridLayout(1,4));
 pnlButtons.add(btnStartStop);
 pnlButtons.add(btnDozadu);
 pnlButtons.add(btnDopredu);
 pnlButtons.add(btnNastav);

 pnlLabels=new JPanel();
 pnlLabels.setLayout(new GridLayout(1,4));
 pnlLabels.add(lblTime);
 pnlLabels.add(lblH);
 pnlLabels.add(lblSirka);
 pnlLabels.add(lblDlzka);

 pnlSouth=new JPanel();
 pnlSouth.setLayout(new GridLayout(2,1));
 pnlSouth.add(pnlLabels);
 pnlSouth.add(pnlButtons);

 cp.setLayout(new BorderLayout());
 cp.add(platno, BorderLayout.CENTER);
 cp.add(pnlSouth, BorderLayout.SOUTH);

//  zaregistrujem posluchacov tlacidiel
 btnStartStop.addActionListener(this);
 btnDopredu.addActionListener(new StepForwardHandler(this));
 btnDozadu.addActionListener(new StepBackHandler(this));
 btnNastav.addActionListener(this);

 g2=image.createGraphics();
 // Judging by its uses, sc maps longitudes in radians (x) and polar angles (y) to pixel columns
 // and rows of the w by h image.
 sc=new Scale(-Math.PI,Math.PI,Math.PI,0.0,0.0,w,0.0,h);

 platno.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
 platno.addMouseMotionListener(this);
 platno.addMouseListener(this);

 windowZP=new TextualInputWindow(this);
 // Default start: 6.5e6 m minus Rz gives 122 km, which matches lblH's initial text; a polar angle
 // of 61.6° becomes latitude 28.4°, and 279.4° is shown as -80.6°.
 nastavZP(6.5e6, 61.6, 279.4, 0.0e6, -6784, 3917, 0.0);
}

/**
 * Angles arrive in degrees and theta is polar, not latitude; each call resets the flags, the time
 * step and the solver.
 */
public void nastavZP(double r, double theta, double phi, double vR, double vTheta, double vPhi, double t) {
 koniec=false;
 dopad=false;
 this.t=t;
 this.r=r;
 this.theta=theta/180*Math.PI;
 this.phi=phi/180*Math.PI;
 dt=30;	// sekund
 // setIC sets the ODE's own time to 0 whatever t is, so the applet tracks elapsed time separately
 // in t.
 ode.setIC(r, theta/180*Math.PI, phi/180*Math.PI, vR, vTheta, vPhi);
 lblTime.setText("t = "+MyUtils.roundOff(t, 0)+" s");
 lblH.setText("h = "+MyUtils.roundOff((r-Rz)/1000, 1)+" km");
 lblSirka.setText("z.š.: "+MyUtils.roundOff(toSirka(this.theta), 1)+" °");
 lblDlzka.setText("z.d.: "+MyUtils.roundOff(toDlzka(this.phi), 1)+" °");
 // A fresh solver is built so no step-size history carries over from an earlier run.
 odeAdaptiveSolver=new RK45MultiStep(ode);
//  Krok by som obcas mohol dt zvacsovat, obcas zmensovat. Nalezitu velkost
//  kroku urcuje parameter Tolerance
 odeAdaptiveSolver.initialize(dt);
 odeAdaptiveSolver.setTolerance(1.0E-6);
 odeAdaptiveSolver.setStepSize(dt);

 // Repainting the map into image erases the previous track.
 kresliSpodok(g2);
 platno.repaint();
}

public void actionPerformed(ActionEvent e) {
 if (e.getActionCommand().equals("Stop")) {
  koniec=true;
  btnStartStop.setText("Štart");
  btnStartStop.setIcon(iconPlay);
  btnDopredu.setEnabled(true);
  btnDozadu.setEnabled(true);
  btnNastav.setEnabled(true);
 }
 else {
  if (e.getActionCommand().equals("Štart")) {
   koniec=false;
   btnStartStop.setText("Stop");
   btnStartStop.setIcon(iconStop);
   btnDopredu.setEnabled(false);
   btnDozadu.setEnabled(false);
   btnNastav.setEnabled(false);
   // A new thread is started on every Start; a previous one still in its pause ends when it sees
   // that vlakno is no longer itself.
   vlakno=new Thread(this);
   vlakno.start();
  } else {
   if (e.getActionCommand().equals("Krok")) {}
   else {
   if (e.getActionCommand().equals("Nastav ZP")) {
    windowZP.setLocation();
    windowZP.show();
   }
  }
 }
 }
}

/**
 * The coordinate box is drawn last so it sits above the other overlay parts.
 */
public void kresliVrch(Graphics2D g2) {
// kresli druzicu, tien so slnkom a oblast viditelnosti
 kresliDruzicu(g2);
 kresliTienASlnko(g2);
 kresliOblastViditelnosti(g2);

// kresli ramcek so suradnicami v lavom dolnom rohu kreslnej plochy
 if (cursorOver) kresliRamcek(g2);
}

/**
 * The stored mouse pixel is converted back to angles through sc; the box fills the bottom 20 rows
 * of the 200-pixel-high image.
 */
private void kresliRamcek(Graphics2D g2) {
 double cPhi=toDlzka(sc.iTox(ci)), cTheta=toSirka(sc.jToy(cj));
 g2.setColor(new Color(207,207,255));
 g2.fillRect(0,180,159,19);
 g2.setColor(Color.black);
 g2.drawRect(0,180,159,19);
 g2.drawString("z.š.: "+MyUtils.roundOff(cTheta,1)+" °",10,195);
 g2.drawString("z.d.: "+MyUtils.roundOff(cPhi,1)+" °",90,195);
}

// druzica (po dopade cervena) a okraj mapy
private void kresliDruzicu(Graphics2D g2) {
 if (dopad) {
  g2.setColor(Color.red);
 } else g2.setColor(Color.black);
 // adjust turns the integrated longitude into the map longitude; the dot is 4 pixels wide, centred
 // on that point.
 g2.fillOval(sc.xToi(adjust(phi))-2, sc.yToj(theta)-2, 4, 4);
 g2.setColor(Color.black);
 g2.drawLine(0, 0, w-1, 0);
 g2.drawLine(w-1, 0, w-1, h-1);
 g2.drawLine(w-1, h-1, 0, h-1);
 g2.drawLine(0, h-1, 0, 0);
}

/**
 * The sun's zenith longitude drifts west at Earth's rotation rate: at t = 43200 s, phiS = -3.14
 * rad, so after half a day the sun has reached the map's left edge.
 */
private void kresliTienASlnko(Graphics2D g2) {
// najprv vypocitam polohu slnka
// zenit slnka (cize miesto na povrchu Zeme, ktore je v zenite Slnka je [thetaS, phiS])
 double thetaS=1.8849555921538759, phiS;
 phiS=-7.272e-5 * t;
 while (phiS > Math.PI) phiS-=2 * Math.PI;
 while (phiS < -Math.PI) phiS+=2 * Math.PI;
 // Night dots sit on a staggered lattice: rows every 6 px at columns 0, 3, 6, and so on, with
 // in-between rows at j+3 shifted right by di/2, which is 1 under integer division.
 int di=3, dj=3; 
 double nSx, nSy, nSz;
 double px, py, pz; 
 // aby som nemusel tolko pocitat sin a cos 
 nSx=Math.sin(thetaS)*Math.cos(phiS);
 nSy=Math.sin(thetaS)*Math.sin(phiS);
 nSz=Math.cos(thetaS);
 for (int j=0; j < h; j=j+2*dj) {
  for (int i=0; i < w-di; i=i+di) {
   px=Math.sin(sc.jToy(j))*Math.cos(sc.iTox(i));
   py=Math.sin(sc.jToy(j))*Math.sin(sc.iTox(i));
   pz=Math.cos(sc.jToy(j));
   // A negative dot product means the surface point faces away from the sun, so it is on the night
   // side; the colour is whatever kresliDruzicu left set, which is black.
   if (nSx * px + nSy * py + nSz * pz < 0) g2.drawLine(i, j, i, j);
   px=Math.sin(sc.jToy(j+dj)) * Math.cos(sc.iTox(i+di/2));
   py=Math.sin(sc.jToy(j+dj)) * Math.sin(sc.iTox(i+di/2));
   pz=Math.cos(sc.jToy(j+dj));   
   if (nSx * px + nSy * py + nSz * pz < 0)
    g2.drawLine(i+di/2, j+dj, i+di/2, j+dj);
  }
 }  
 g2.setColor(Color.yellow);
 g2.fillOval(sc.xToi(phiS)-3, sc.yToj(thetaS)-3, 6, 6);
 g2.setColor(Color.black);
 g2.drawOval(sc.xToi(phiS)-3, sc.yToj(thetaS)-3, 6, 6);
}

/**
 * rho is the angular radius of the area visible from height r: for r = 6.5e6 m, acos(0.9812) ≈
 * 0.194 rad ≈ 11.1°.
 */
private void kresliOblastViditelnosti(Graphics2D g2) {
// vypocitam polohu horizontu (vysku druzice nad horizontom), tj. polohu linie hranice
// oblasti, ktora je z druzice viditelna a ktora nie
 double rho=Math.acos(Rz/r), thetaPStare, alphaPStare, alphaP, thetaP;
 double dBeta=2*Math.PI/180, beta=0.0;
 g2.setColor(Color.red);
 // For each bearing beta in 2° steps, the spherical law of cosines gives the horizon point's polar
 // angle, and the sine rule gives its longitude offset alpha.
 thetaPStare=Math.acos(Math.cos(theta)*Math.cos(rho)+Math.sin(theta)*Math.sin(rho)*Math.cos(beta));
 alphaPStare=Math.asin(Math.sin(beta)*Math.sin(rho)/Math.sin(thetaPStare));
 // asin only returns angles up to 90°, so when the cosine test shows the offset is obtuse it is
 // replaced by π minus itself.
 if (Math.cos(rho)-Math.cos(thetaPStare)*Math.cos(theta) < 0)
  alphaPStare=Math.PI-alphaPStare;
 while (beta < Math.PI) {
  beta=beta+dBeta;
  thetaP=Math.acos(Math.cos(theta)*Math.cos(rho)+Math.sin(theta)*Math.sin(rho)*Math.cos(beta));
  alphaP=Math.asin(Math.sin(beta)*Math.sin(rho)/Math.sin(thetaP));
  if (Math.cos(rho)-Math.cos(thetaP)*Math.cos(theta) < 0)
   alphaP=Math.PI-alphaP;
  // The circle is drawn as two mirrored halves at phi−alpha and phi+alpha; any segment whose ends
  // differ by 3.14 rad or more wraps around the map edge and is skipped.
  if (Math.abs(adjust(phi-alphaPStare)-adjust(phi-alphaP)) < 3.14)
    g2.drawLine(sc.xToi(adjust(phi-alphaPStare)), sc.yToj(thetaPStare), sc.xToi(adjust(phi-alphaP)), sc.yToj(thetaP));
  if (Math.abs(adjust(phi+alphaPStare)-adjust(phi+alphaP)) < 3.14)
    g2.drawLine(sc.xToi(adjust(phi+alphaPStare)), sc.yToj(thetaPStare), sc.xToi(adjust(phi+alphaP)), sc.yToj(thetaP));
  thetaPStare=thetaP;
  alphaPStare=alphaP;
 }
}

/**
 * Subtracts rotation at 7.272e-5 rad/s times t, then wraps the result into [-π, π]; for example,
 * phi = 0 at t = 43200 s gives about -3.14.
 */
public double adjust(double phi) {
// prepocet zemepisnej dlzky s ohladom na rotaciu Zeme, vysledok v intervale <-PI, PI>
 double phiA;
 phiA=phi-7.272e-5 * t;
 while (phiA > Math.PI) phiA-=2 * Math.PI;
 while (phiA < -Math.PI) phiA+=2 * Math.PI;
 return phiA;
}

public void kresliSpodok(Graphics2D g2) {
 g2.drawImage(imMap, new AffineTransform(), null);
// kresli sietku poludnikov a rovnobeziek
 g2.setColor(new Color(100,100,100));
 // Meridians every 30° from -180° to 150°, and parallels at polar angles 30° to 150°.
 for (int i=-6; i < 6; i++) {
  g2.drawLine(sc.xToi(i*30/180.0*Math.PI), 0, sc.xToi(i*30/180.0*Math.PI), h-1);
 }
 for (int j=1; j < 6; j++) {
  g2.drawLine(0, sc.yToj(j*30/180.0*Math.PI), w-1, sc.yToj(j*30/180.0*Math.PI));
 }
}

public void run() {
 // Loops until Stop or impact sets koniec, or a newer Start replaces this thread; the 200 ms pause
 // sets the animation speed.
 while (!koniec && vlakno==Thread.currentThread()) {
  simulationStep();
//  pauza medzi krokmi simulacie
  try{
   Thread.sleep(200);
  } catch (InterruptedException exception) {
   System.err.println("Interrupted...");
  }
 }
}

/**
 * step() returns the time actually advanced, which the adaptive solver may make differ from dt.
 */
public void simulationStep() {
  phiStare=ode.getPhi(); thetaStare=ode.getTheta();
  t = t + odeAdaptiveSolver.step();
  phi=ode.getPhi(); theta=ode.getTheta(); r=ode.getR();
  lblTime.setText("t = "+MyUtils.roundOff(t, 0)+" s");
  lblH.setText("h = "+MyUtils.roundOff((r-Rz)/1000, 1)+" km");
  lblSirka.setText("z.š.: "+MyUtils.roundOff(toSirka(theta), 1)+" °");
  lblDlzka.setText("z.d.: "+MyUtils.roundOff(toDlzka(adjust(phi)), 1)+" °");

  // Once r drops below the Earth's radius the run loop ends and the buttons are reset, as Stop
  // does; the final segment is still drawn.
  if (r < Rz) {
   koniec=true;
   dopad=true;
   btnStartStop.setText("Štart");
   btnStartStop.setIcon(iconPlay);
   btnDopredu.setEnabled(true);
   btnDozadu.setEnabled(true);
   btnNastav.setEnabled(true);
  }
  // A segment that crosses the ±π seam would otherwise be drawn straight across the whole map.
  if (Math.abs(adjust(phiStare)-adjust(phi)) < 3.14) {
   g2.setColor(Color.black);
   g2.drawLine(sc.xToi(adjust(phiStare)), sc.yToj(thetaStare), sc.xToi(adjust(phi)), sc.yToj(theta));
   platno.repaint();
  }
}

/**
 * Polar angle to latitude in degrees: π/2 gives 0 and 0 gives 90.
 */
private double toSirka(double theta) {
 double th;
 th=(theta/Math.PI)*180;
 return 90-th;
}

/**
 * Values above 180° are shifted down by 360, so 279.4° from nastavZP becomes -80.6°.
 */
private double toDlzka(double phi) {
 double ph;
 ph=(phi/Math.PI)*180;
 if (ph > 180) ph-=360;
 return ph;
}

public void mousePressed(MouseEvent e) {}
public void mouseDragged(MouseEvent e) {}
public void mouseReleased(MouseEvent e) {}
public void mouseEntered(MouseEvent e) {
 cursorOver=true;
 platno.repaint();
}
public void mouseExited(MouseEvent e) {
 cursorOver=false;
 platno.repaint();
}
public void mouseClicked(MouseEvent e) {
}
/**
 * Stores the cursor pixel and repaints so the coordinate box follows it.
 */
public void mouseMoved(MouseEvent e) {
 ci=e.getX(); cj=e.getY();
 platno.repaint();
}

} /* koniec JOrbitLab */
