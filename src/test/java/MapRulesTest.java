/*
 * Checks the Scale orientation that the map uses, and that MyUtils.roundOff text parses back even
 * under a locale with a decimal comma.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/** Rules that the map and the labels rest on. */
class MapRulesTest {

 @Test
 void northPoleIsOnTheTopRowAndTheWestEdgeOnTheLeft() {
  Scale sc=new Scale(-Math.PI, Math.PI, Math.PI, 0.0, 0.0, 400, 0.0, 200);
  assertEquals(0, sc.yToj(0.0));
  assertEquals(200, sc.yToj(Math.PI));
  assertEquals(0.0, sc.jToy(0), 1e-12);
  assertEquals(-Math.PI, sc.iTox(0), 1e-12);
  // i = (π/2 + π)·400/(2π) = 300.
  assertEquals(300, sc.xToi(Math.PI/2));
 }

 @Test
 void roundOffTextReadsBackInAnyLocale() {
  Locale before=Locale.getDefault();
  // The German locale writes decimals with a comma, which would break Double.valueOf if roundOff
  // followed the default locale.
  Locale.setDefault(Locale.GERMANY);
  try {
   assertEquals(1234567.89, Double.valueOf(MyUtils.roundOff(1234567.891, 2)));
   assertEquals("6500000", MyUtils.roundOff(6.5e6, 0));
   assertEquals("122.0", MyUtils.roundOff(122, 1));
  } finally {
   Locale.setDefault(before);
  }
 }
}
