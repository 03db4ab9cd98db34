/*
 * Turns numbers, or numeric strings, into display text with DecimalFormat, each method building a
 * fresh formatter with its own pattern and rounding mode. In the patterns ',' groups by thousands,
 * '0' forces a digit and '#' is optional, so at least one integer digit always shows. Separators
 * follow the default locale.
 */
package app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 数字格式化工具类
 */
public class NumberFormatUtils {

    /**
     * 1234.5 gives "1,234.50" and 0 gives "0.00".
     */
    public static String formatGroupedTwoDecimals(double value) {
        DecimalFormat decimalFormat = new DecimalFormat("####,##0.00");// 保留两位小数
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return String.valueOf(decimalFormat.format(value));
    }

    /**
     * 保留两位小数 四舍五入
     */
    public static String formatTwoDecimalsRounded(String value) {

        DecimalFormat decimalFormat = new DecimalFormat("######0.00");// 保留两位小数
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        // Input must parse as a double: null throws NullPointerException, other text
        // NumberFormatException; formatTwoDecimals behaves identically.
        return String.valueOf(decimalFormat.format(Double.parseDouble(value)));
    }

    /**
     * 保留两位小数 四舍五入
     */
    public static String formatTwoDecimals(String value) {
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");// 保留两位小数
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return String.valueOf(decimalFormat.format(Double.parseDouble(value)));
    }

    /**
     * 保留两位小数 四舍五入
     * @return 100000.25
     */
    public static String formatTwoDecimalsDouble(double value) {
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");// 保留两位小数
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return String.valueOf(decimalFormat.format(value));
    }

    /**
     * 大于 900000 的数值 以万为单位 保留两位小数
     * eg: 90000.0094 -> 90000.01
     * 1000000 -> 100.00
     */
    public static String formatScaledTwoDecimals(double value) {
        // 大于 900000 时 以万为单位
        if (value > 9 * 100 * 1000) {
            // Only values above 900000 are divided: 900000 prints as "900000.00", while 950000
            // prints as "95.00"; the text carries no unit, so the caller adds it.
            value = value / 10000;
        }
        // 四舍五入 保留两位小数
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");// 保留两位小数
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return String.valueOf(decimalFormat.format(value));
    }

    /**
     * 去掉尾数为0的字符
     * 0.0500 -> 0.05
     * BigDecimal里转String类，如果用BigDecimal.toString()，如果BigDecimal数值过大时会变成
     * 科学计数法。上面可以继续把toString()转为plainString()
     *
     * @param value 0.0500
     * @return 0.05
     */
    public static String stripTrailingZeros(String value) {
        String result = value;
        try {
            // Any zero, such as "0.000", becomes "0"; otherwise trailing zeros go and the plain
            // form avoids an exponent, so "12.3400" gives "12.34" and "100" stays "100". Null or
            // unparsable text is returned as given.
            if (Double.parseDouble(value) == 0) {
                result = "0";
            } else {
                result = new BigDecimal(value).stripTrailingZeros().toPlainString();
            }
        } catch (Exception ignored) {
        }

        return result;
    }


    /**
     * 分组到千分位 四舍五入 整数显示
     * @param value -> 100000
     * @return 100,000
     */
    public static String formatGroupedInteger(double value) {
        // 1234.5 rounds half up to "1,235".
        DecimalFormat decimalFormat = new DecimalFormat("####,##0");// 不保留小数
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return String.valueOf(decimalFormat.format(value));
    }

    /**
     * 尝试转成整数
     */
    public static String formatInteger(String value) {
        try {
            DecimalFormat decimalFormat = new DecimalFormat("######0");// 不保留小数
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            // "2.5" gives "3", while text that is not a number, such as "abc", is returned
            // unchanged.
            return String.valueOf(decimalFormat.format(Double.parseDouble(value)));
        } catch (Exception ignored) {
        }
        return value;

    }

    public static String formatIntegerHalfUp(double value) {
        DecimalFormat decimalFormat = new DecimalFormat("######0");// 不保留小数
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return String.valueOf(decimalFormat.format(value));
    }

    public static String formatIntegerDown(double value) {
        DecimalFormat decimalFormat = new DecimalFormat("######0");// 不保留小数
        // DOWN drops the fraction toward zero: 2.9 gives "2" and -2.9 gives "-2", where
        // formatIntegerHalfUp gives "3" and "-3".
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        return String.valueOf(decimalFormat.format(value));
    }

    /**
     * 保留一位小数
     */
    public static String formatOneDecimal(double value) {
        DecimalFormat decimalFormat = new DecimalFormat("######0.0");//保留一位小数
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        // 1.25 is exact in binary and rounds half up to "1.3".
        return String.valueOf(decimalFormat.format(value));
    }

    /**
     * 保留两位小数 向下取整
     */
    public static String formatGroupedDownTwoDecimals(double value) {
        DecimalFormat decimalFormat = new DecimalFormat("####,##0.00");// 保留两位小数
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        // Cuts toward zero after two decimals: 1234.567 gives "1,234.56".
        return String.valueOf(decimalFormat.format(value));
    }

}
