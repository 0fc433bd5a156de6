/**
 * Adds to ODE a spherical initial-condition setter and accessors for radius, angles and time.
 */
public interface OrbitODE extends ODE {
 public void setIC(double r, double theta, double phi, double vR, double vTheta, double vPhi);
 public void setT(double t);
 public double getR(); public double getPhi(); public double getTheta(); public double getT();

}
