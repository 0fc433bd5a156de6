/*
 * Integrates a circular orbit with RK45MultiStep, set up in the same order of calls as the applet:
 * initial condition, initialize, tolerance, step size. It then checks the radius, the time
 * advanced, and the position after a full period, a backward step and a half period.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Orbit integrated by RK45MultiStep, joined as JOrbitLab.nastavZP joins them. */
class OrbitSolverTest {
 /**
  * Kepler's third law, R³ = GM·(T/2π)², gives the radius of a circular orbit with a period of T =
  * 5400 s.
  */
 static final double GM=3.989e14, T=5400, R=Math.cbrt(GM*Math.pow(T/(2*Math.PI), 2));

 static ODEAdaptiveSolver solver(Orbit ode, double dt) {
  // The last argument is the circular speed sqrt(GM/R), which keeps the radius constant.
  ode.setIC(R, Math.PI/2, 0, 0, 0, Math.sqrt(GM/R));
  ODEAdaptiveSolver s=new RK45MultiStep(ode);
  s.initialize(dt);
  s.setTolerance(1.0E-6);
  s.setStepSize(dt);
  return s;
 }

 @Test
 void onePeriodOfStepsClosesTheCircularOrbit() {
  Orbit ode=new Orbit();
  ODEAdaptiveSolver s=solver(ode, 30);
  double[] start=ode.getState().clone();
  double t=0;
  // 180 steps of 30 s add up to exactly one period, 5400 s.
  for (int n=0; n < 180; n++) {
   t+=s.step();
   assertEquals(R, ode.getR(), 10);
  }
  assertEquals(T, t, 1e-9);
  assertArrayEquals(new double[] {start[0], start[1], start[2]},
    new double[] {ode.getState()[0], ode.getState()[1], ode.getState()[2]}, 1000);
 }

 @Test
 void stepsOfAnySizeAndSignFollowTheOrbit() {
  Orbit ode=new Orbit();
  ODEAdaptiveSolver s=solver(ode, 30);
  double[] start=ode.getState().clone();
  s.step();
  // A step of -30 s returns -30 and undoes the forward step to within 0.01.
  s.setStepSize(-30);
  assertEquals(-30, s.step());
  assertArrayEquals(start, ode.getState(), 0.01);
  // half a period in one call needs many internal steps to land opposite the start
  s.setStepSize(T/2);
  s.step();
  // After half a period the first component of the state lies opposite the start, at -R.
  assertEquals(-R, ode.getState()[0], 1000);
  assertEquals(Math.PI/2, ode.getTheta(), 1e-9);
 }
}
