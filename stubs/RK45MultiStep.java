/**
 * Stand-in for the RK45MultiStep solver of the Open Source Physics numerics library, which no
 * registry serves. An embedded Runge-Kutta 4(5) pair (Dormand-Prince): step() advances the ODE's
 * state in place by the whole step size, forward or backward, in as many internal steps as the
 * tolerance needs, and returns the time advanced.
 */
public class RK45MultiStep implements ODEAdaptiveSolver {
 private static final double[][] A={{}, {1/5.0}, {3/40.0, 9/40.0}, {44/45.0, -56/15.0, 32/9.0},
  {19372/6561.0, -25360/2187.0, 64448/6561.0, -212/729.0},
  {9017/3168.0, -355/33.0, 46732/5247.0, 49/176.0, -5103/18656.0},
  {35/384.0, 0, 500/1113.0, 125/192.0, -2187/6784.0, 11/84.0}};
 // vahy riesenia 5. radu a rozdiel voci rieseniu 4. radu (odhad chyby)
 private static final double[] B={35/384.0, 0, 500/1113.0, 125/192.0, -2187/6784.0, 11/84.0, 0};
 private static final double[] E={71/57600.0, 0, -71/16695.0, 71/1920.0, -17253/339200.0, 22/525.0, -1/40.0};
 private final ODE ode;
 private double stepSize, h, tolerance=1.0E-6;
 private double[][] k;
 private double[] temp, next;

 public RK45MultiStep(ODE ode) {
  this.ode=ode;
 }

 public void initialize(double stepSize) {
  int n=ode.getState().length;
  k=new double[B.length][n];
  temp=new double[n];
  next=new double[n];
  setStepSize(stepSize);
 }

 public void setTolerance(double tol) {
  tolerance=Math.abs(tol);
 }

 public void setStepSize(double stepSize) {
  this.stepSize=stepSize;
  h=stepSize;
 }

 public double step() {
  double[] state=ode.getState();
  double zostava=stepSize;	// cas, ktory este treba prejst
  // This stub never caps the internal steps; the library's RK45MultiStep stops after a set count,
  // flags an error and returns the time actually advanced.
  while (zostava != 0) {
   double hTry=Math.abs(h) < Math.abs(zostava) ? h : zostava;
   double err=trial(state, hTry);
   // a NaN error is taken too, so that a broken state cannot stall the loop
   if (!(err > tolerance)) {
    System.arraycopy(next, 0, state, 0, state.length);
    zostava=(hTry == zostava) ? 0 : zostava-hTry;
   }
   h=hTry*Math.min(5, Math.max(0.2, 0.9*Math.pow(tolerance/err, 0.2)));
  }
  return stepSize;
 }

 // one Dormand-Prince step of size hTry into next; returns the largest error, scaled by 1+|y|
 private double trial(double[] state, double hTry) {
  int n=state.length;
  for (int s=0; s < B.length; s++) {
   for (int i=0; i < n; i++) {
    double sum=0;
    for (int j=0; j < s; j++) sum+=A[s][j]*k[j][i];
    temp[i]=state[i]+hTry*sum;
   }
   ode.getRates(temp, k[s]);
  }
  double err=0;
  for (int i=0; i < n; i++) {
   double sum=0, e=0;
   for (int s=0; s < B.length; s++) {
    sum+=B[s]*k[s][i];
    e+=E[s]*k[s][i];
   }
   next[i]=state[i]+hTry*sum;
   err=Math.max(err, Math.abs(hTry*e)/(1+Math.abs(state[i])));
  }
  return err;
 }
}
