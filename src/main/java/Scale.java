/**
 * Linear map between physical coordinates (x, y) and pixels (i, j) of the drawing area: x runs from
 * x1 at i1 to x2 at i2; y grows upward as in a plot, y1 at the bottom row j2 and y2 at the top row j1.
 */
public class Scale {
 private double x1, x2, y1, y2, i1, i2, j1, j2;

public Scale(double x1, double x2, double y1, double y2, double i1, double i2, double j1, double j2) {
 this.x1=x1; this.x2=x2; this.y1=y1; this.y2=y2;
 this.i1=i1; this.i2=i2; this.j1=j1; this.j2=j2;
}

public int xToi(double x) {
 // With x from -π to π over i from 0 to 400, x = π/2 gives (π/2+π)*400/(2π) = 300.
 return (int)Math.round(i1+(x-x1)*(i2-i1)/(x2-x1));
}

public int yToj(double y) {
 return (int)Math.round(j2-(y-y1)*(j2-j1)/(y2-y1));
}

public double iTox(int i) {
 return x1+(i-i1)*(x2-x1)/(i2-i1);
}

/**
 * Inverse of yToj only up to the rounding done there.
 */
public double jToy(int j) {
 return y1+(j2-j)*(y2-y1)/(j2-j1);
}

} /* koniec Scale */
