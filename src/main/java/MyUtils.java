import java.util.Locale;

public class MyUtils {

/**
 * x rounded to n decimals; the text always has a '.' point and no grouping, so Double.valueOf
 * reads it back in any default locale.
 */
public static String roundOff(double x, int n) {
 // With n = 0 there is no point at all: roundOff(6.5e6, 0) gives "6500000".
 return String.format(Locale.ROOT, "%."+n+"f", x);
}

} /* koniec MyUtils */
