/*
 * Formats numbers for chart labels: formatWithUnit scales large BigDecimals into 万 or 亿 units, and
 * the other helpers apply fixed DecimalFormat patterns.
 */
package com.sydedor.chart.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberFormatter {

    public static String formatWithUnit(BigDecimal b, int num) {
        String result="";
        if(b==null) {
            return result;
        }
        final BigDecimal hundredMillion=new BigDecimal("100000000");
        final BigDecimal tenThousand=new BigDecimal("10000");
        // Values below 10000, including all negatives, print unscaled. Example: 123456 with num 2
        // divides to 12.35 (half up) and prints 12.35万.
        if (b.compareTo(tenThousand)<0) {
            result = formatDecimal(b, num);
        } else if (b.compareTo(tenThousand)>=0&&b.compareTo(hundredMillion)<0) {
            result = formatDecimal(b.divide(tenThousand,num,BigDecimal.ROUND_HALF_UP), num) + "万";
        } else {
            result = formatDecimal(b.divide(hundredMillion,num,BigDecimal.ROUND_HALF_UP), num)+"亿";
        }
        return result;
    }

    /** 将大浮点数按num位小数格式化，转化为String */
    private static String formatDecimal(BigDecimal bigDecimal, int num) {
        String result = "";
        if (bigDecimal != null) {
            StringBuilder str;
            // A num of 0 or less gives the pattern #0 with no decimals; num 3 gives #0.000.
            if(num<=0) {
                str=new StringBuilder("#0");
            } else {
                str=new StringBuilder("#0.");
            }
            for(int i=0;i<num;i++) {
                str.append("0");
            }
            DecimalFormat df = new DecimalFormat(str.toString());
            // The value is converted to double before formatting, and DecimalFormat rounds
            // half-even by default, unlike the half-up division above.
            result = df.format(bigDecimal.doubleValue());
        }
        return result;
    }
    public static String formatPrice(float num) {
        return formatWithPattern("#0.00", num);
    }

    /**
     * 十进制格式化
     * （#0.0000）
     * @param pattern 格式
     * @param num 数值
     * @return 格式化后的字符串
     */
    public static String formatWithPattern(String pattern,double num) {
        DecimalFormat decimalFormat = new DecimalFormat(pattern);//构造方法的字符格式这里如果小数不足2位,会以0补足.
        return decimalFormat.format(num);
    }
}
