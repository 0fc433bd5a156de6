/**
 * Holds position, velocity and time for a point mass in one seven-element array and supplies
 * two-body rates for an ODE solver: velocity feeds position, the acceleration -GM·x/|x|³ pulls
 * toward the origin, and time advances at 1. setIC converts spherical position and velocity into
 * this Cartesian state, and getR, getTheta and getPhi convert it back.
 */
public class Orbit implements OrbitODE {
 private double[] state={0,0,0,0,0,0,0};		// x1, x2, x3, v1, v2, v3, t
 private double GM=3.989e14;	// [m^3/s^2]
 
 public double[] getState() {
  return state;
 }

 public void getRates(double[] state, double[] rates) {
  // Raising the squared distance to the power 1.5 gives |x|³ for the inverse-square law.
  double rrr=Math.pow(state[0]*state[0]+state[1]*state[1]+state[2]*state[2],1.5f);
  rates[0]=state[3];
  rates[1]=state[4];
  rates[2]=state[5];
  rates[3]=-GM*state[0]/rrr;
  rates[4]=-GM*state[1]/rrr;
  rates[5]=-GM*state[2]/rrr;
  rates[6]=1.0;
 }
 
 public void setIC(double r, double theta, double phi, double vR, double vTheta, double vPhi) {
// nastavi stav predpisaneho pohybu ako pociatocnu podmienku pre numericke riesenie
  state[0] = r*Math.sin(theta)*Math.cos(phi);
  state[1] = r*Math.sin(theta)*Math.sin(phi);
  state[2] = r*Math.cos(theta);
  state[3] = vR * Math.sin(theta)*Math.cos(phi)-vPhi*Math.sin(phi)
     +vTheta*Math.cos(theta)*Math.cos(phi);
  state[4] = vR * Math.sin(theta)*Math.sin(phi)+vPhi*Math.cos(phi)
     +vTheta*Math.cos(theta)*Math.sin(phi);
  // vTheta points toward increasing polar angle, that is southward, hence the minus sign on z.
  state[5] = vR * Math.cos(theta)-vTheta*Math.sin(theta);
  state[6] = 0.0;
 }

 public void setT(double t) {
  state[6]=t;
 }
 
 public double getR() {
  return Math.sqrt(state[0]*state[0]+state[1]*state[1]+state[2]*state[2]);
 }
 
 public double getPhi() {
  return Math.atan2(state[1], state[0]);
 }

 public double getTheta() {
  return Math.acos(state[2]/Math.sqrt(state[0]*state[0]+state[1]*state[1]+state[2]*state[2]));
 }
 
 public double getT() {
  return state[6];
 }
 
}
