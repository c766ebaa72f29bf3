/*
 * Decimal helpers that turn numeric strings and doubles into display strings: exact subtraction
 * and multiplication, half-up rounding, trailing-zero stripping, a ten-thousand unit format and
 * zero or order checks. The formatters chain through roundToScale and stripTrailingZeros, and
 * several methods return a fallback value instead of throwing on bad input.
 */
package unnamed;

import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BigDecimalUtils {


    /**
     * Acts only when a dot follows at least one character, so integers such as "100" keep their
     * zeros; "12.500" becomes "12.5" and "12.00" becomes "12." and then "12".
     */
    public static String stripTrailingZeros(String s) {
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    public static String subtract(double minuend, double subtrahend) {
        // Going through Double.toString gives the shortest decimal form, so 0.3 minus 0.1 yields
        // "0.2" instead of the binary error of plain double subtraction.
        BigDecimal m = new BigDecimal(Double.toString(minuend));
        BigDecimal s = new BigDecimal(Double.toString(subtrahend));

        return m.subtract(s).toString();
    }

    public static String multiply(String multiplicand, String multiplier) {
        BigDecimal m = new BigDecimal(multiplicand);
        BigDecimal s = new BigDecimal(multiplier);

        // The result's scale is the sum of the inputs' scales, so "1.5" times "2.00" gives
        // "3.000"; unparsable input throws NumberFormatException.
        return m.multiply(s).toString();

    }


    /**
     * 万单位格式化
     */
    public static String formatWan(String number, int scale) {
        int num;
        try {
            // Only whole numbers within int range get past here; "12.5" or an oversized value is
            // returned unchanged.
            num = Integer.parseInt(number);
        } catch (Exception e) {
            e.printStackTrace();
            return number;
        }

        if (num < 10000) {
            return number;
        }
        double db_num = num / 10000.0;
        // Example: 150000 with scale 2 gives 15.0, set to "15.00", stripped to "15万"; 123456 with
        // scale 1 gives "12.3万".
        BigDecimal b = new BigDecimal(db_num).setScale(scale, RoundingMode.HALF_UP);
        return stripTrailingZeros(b.toString()) + "万";
    }


    public static String roundToScale(String value, int scale) {
        String result = "";
        try {
            BigDecimal b = new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP);
            result = b.toString();
        } catch (Exception e) {
            Logger.e(e, "");
            CrashReport.postCatchedException(e);
        }
        // Returns "" when value is null or not a number, after logging and reporting the
        // exception.
        return result;
    }

    public static String formatMoney(String money) {
        String out = roundToScale(money, 2);
        return stripTrailingZeros(out);
    }



    /**
     * 适用价格  超过10就取整、否则保留两位小数
     */
    public static String formatPrice(String money){
        BigDecimal a  = new BigDecimal(money);
        // Compares money/10, rounded to two places, against 1: "12.5" gives 1.25 and is floored to
        // "12", while "10.004" rounds to 1.00 and takes the two-decimal path, giving "10".
        double out = a.divide(new BigDecimal(10), 2, RoundingMode.HALF_UP).compareTo(new BigDecimal(1));
        if (out > 0){
            return new BigDecimal(money).setScale(0, RoundingMode.FLOOR).toString();
        }else {
            return stripTrailingZeros(roundToScale(money, 2));
        }
    }

    /**
     * 判断是否为0
     */
    public static boolean isZero(double num) {
        return new BigDecimal(String.valueOf(num)).compareTo(BigDecimal.ZERO) == 0;
    }

    /**
     * 判断是否为0
     */
    public static boolean isZeroString(String num) {
        try {
            return new BigDecimal(num).compareTo(BigDecimal.ZERO) == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null or unparsable input counts as non-zero.
        return false;
    }


    public static int compareDecimal(String num1, String num2) {
        try {
            return new BigDecimal(num1).compareTo(new BigDecimal(num2));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On parse failure it falls back to plain string order, whose result is not limited to -1,
        // 0 or 1, so callers should read only its sign.
        return num1.compareTo(num2);
    }

}
