/**
 * Stand-in for the ODEAdaptiveSolver interface of the Open Source Physics numerics library, which
 * no registry serves: a solver that adapts its internal steps to a tolerance.
 */
public interface ODEAdaptiveSolver {
 public void initialize(double stepSize);
 public void setTolerance(double tol);
 public void setStepSize(double stepSize);
 /** Advances the ODE's state by the step size and returns the time advanced. */
 public double step();
}
