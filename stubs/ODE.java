/**
 * Stand-in for the ODE interface of the Open Source Physics numerics library, which no registry
 * serves: a system of ordinary differential equations whose state a solver advances in place.
 */
public interface ODE {
 public double[] getState();
 public void getRates(double[] state, double[] rates);
}
