// Stand-in for arity's org.javia.arity.Util (the arity library is not served): formats an
// evaluated value in at most maxLen characters (no limit when maxLen < 1).
package org.javia.arity;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class Util {

    public static String doubleToString(double value, int maxLen) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return Double.toString(value);
        }
        // 15 significant digits drop the binary noise (0.1 + 0.2 gives 0.3)
        BigDecimal d = new BigDecimal(value).round(new MathContext(15)).stripTrailingZeros();
        String plain = d.signum() == 0 ? "0" : d.toPlainString();
        if (maxLen < 1 || plain.length() <= maxLen) {
            return plain;
        }
        int dot = plain.indexOf('.');
        if (dot >= 0 && dot <= maxLen) {
            int decimals = Math.max(0, maxLen - dot - 1);
            String cut = d.setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
            if (cut.length() <= maxLen) {
                return cut;
            }
        }
        for (int digits = Math.max(1, maxLen); digits > 0; digits--) {
            String s = String.format("%." + (digits - 1) + "E", d).replace("E+", "E");
            s = s.replaceAll("\\.?0+E", "E");
            if (s.length() <= maxLen) {
                return s;
            }
        }
        return plain;
    }
}
