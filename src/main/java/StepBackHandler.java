import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Back Krok button: one simulation step of -dt, after which the solver steps forward again. */
public class StepBackHandler implements ActionListener {
 private JOrbitLab applet;

public StepBackHandler(JOrbitLab applet) {
 this.applet=applet;
}

public void actionPerformed(ActionEvent e) {
 // A step of -dt undoes one forward step, up to the solver tolerance.
 applet.odeAdaptiveSolver.setStepSize(-applet.dt);
 applet.simulationStep();
 // Without this, every later step and the run would go backward.
 applet.odeAdaptiveSolver.setStepSize(applet.dt);
}

} /* koniec StepBackHandler */
