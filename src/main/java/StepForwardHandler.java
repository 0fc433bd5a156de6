import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Forward Krok button: one simulation step of dt. */
public class StepForwardHandler implements ActionListener {
 private JOrbitLab applet;

public StepForwardHandler(JOrbitLab applet) {
 this.applet=applet;
}

public void actionPerformed(ActionEvent e) {
 // Uses the solver's current step size, which StepBackHandler sets back to dt after its backward
 // step.
 applet.simulationStep();
}

} /* koniec StepForwardHandler */
