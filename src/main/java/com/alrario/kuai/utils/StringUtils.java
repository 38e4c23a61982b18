package com.alrario.kuai.utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * 将性别字符串转为数字gender：男==》1；女==》2；默认为0（未选择）
     *
     * @param genderStr
     * @return
     */
    public static int parseGender(String genderStr) {
        // Calling equals on the constant makes null input safe; null and any unrecognized text
        // give 0.
        int gender = 0;
        if ("男".equals(genderStr)) {
            gender = 1;
        } else if ("女".equals(genderStr)) {
            gender = 2;
        }
        return gender;
    }

    /**
     * 将数字gender转换为字符串性别
     *
     * @param gender gender=1：“男”；另 gender=2:“女”；默认 :"未选择"
     */
    public static String genderToString(int gender) {
        // Any value other than 1 or 2, including 0 and negatives, maps to the unselected label.
        String gen = "未选择";
        if (1 == gender) {
            gen = "男";
        } else if (2 == gender) {
            gen = "女";
        }
        return gen;
    }

    /**
     * 判断字符串是否为空
     *
     * @param str
     * @return
     */
    public static boolean isEmpty(String str) {
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }

    /**
     * 判断字符串是不是为空(null 或""或" ")
     *
     * @param str
     * @return
     */
    public static boolean isBlank(String str) {
        // trim removes characters up to and including space, so tabs and newlines also count as
        // blank.
        if (str == null || str.length() == 0 || str.trim().length() == 0)
            return true;
        else
            return false;
    }

    /**
     * 判断字符串是不是为空(null 或""或" " ""(两个双引号))
     *
     * @param s
     * @return
     */
    public static boolean isEmptyOrBlank(String s) {
        if (s == null || s.length() == 0 || s.trim().length() == 0 || s.equals(""))
            return true;
        else
            return false;
    }

    /**
     * 判读字符串是否为数字
     *
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        // Being non-blank forces at least one character, so only one or more ASCII digits pass:
        // "12" is true, while "-1", "1.5" and " 12" are false.
        return !isBlank(str) && str.matches("^[0-9]*$");
    }

    /**
     * 获得随机字符串
     *
     * @param length
     * @return
     */
    public static String randomString(int length) {
        // A new Random is created on each call and draws from a 36-character alphabet; a length of
        // 0 or less returns "".
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(36);
            sb.append("abcdefghijklmnopqrstuvwxyz0123456789".charAt(number));
        }
        return sb.toString();
    }

    /**
     * 保留两位小数，不足的补为0.00；如3.5078  ==> ：3.51；3.5 ==> ：3.50
     *
     * @param amount 金额
     */
    public static String formatTwoDecimals(float amount) {
        try {
            // Locale.CHINA fixes the dot as the decimal separator whatever the device locale is,
            // and %.2f rounds half up, so 3.5078 gives 3.51.
            return String.format(Locale.CHINA, "%.2f", amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.00";
    }

    /**
     * 针对Unicode编码的字符串进行解码
     *
     * @param s 待解码的字符串
     */
    public static String unescapeUnicode(String s) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (true) {
            int index = s.indexOf("\\u", i);
            if (index == -1) {
                sb.append(s.substring(i));
                return sb.toString();
            }
            sb.append(s.substring(i, index));
            if (index + 5 < s.length()) {
                sb.append((char) Integer.parseInt(s.substring(index + 2, index + 6), 16));
                i = index + 6;
            } else {
                // 不完整的转义序列原样保留
                sb.append(s.substring(index));
                return sb.toString();
            }
        }
    }

    /**
     * 从第一个子串处开始去掉给定字符串中的指定子串
     *
     * @param str 给定字符串
     * @param substring 要去除的子串
     * @return
     */
    public static String removeSubstring(String str, String substring) {
        // Only the first occurrence is removed: "abcab" minus "ab" gives "cab". An empty substring
        // is found at 0 with length 0, so the string comes back unchanged.
        int pos = str.indexOf(substring);
        if (pos < 0) {
            return str;
        }
        int len = substring.length();
        int max = str.length();
        return str.substring(0, pos) + str.substring(pos + len, max);
    }

    /**
     * 取两个集合中元素的交集（交集：同时在两个集合中的元素）
     *
     * @param list1 集合1
     * @param list2 集合2
     */
    public static List<String> intersect(List<String> list1, List<String> list2) {
        // Collections.copy needs a destination at least as long as the source, so the list is
        // pre-filled with nulls of list1's size. Both inputs stay unchanged, and duplicates from
        // list1 survive if they appear in list2: [a, a, b] with [a] gives [a, a].
        List<String> list = new ArrayList<String>(Arrays.asList(new String[list1.size()]));
        Collections.copy(list, list1);
        list.retainAll(list2);
        return list;
    }

    /**
     * 判断当前字符串的长度是否小于给定的长度(从去除空格后开始比较)
     *
     * @param str    要操作的字符串
     * @param length 要比较的长度
     */
    public static boolean isShorterThan(String str, int length) {
        // 先去掉左右空格
        str = str.trim();
        // 再去掉中间的空格
        str = Pattern.compile("\\s*|\t").matcher(str).replaceAll("");
        // The pattern removes every whitespace run inside the string, in addition to the trim.
        LogUtils.d("去掉空格后:" + str);
        // Only non-whitespace characters count: " a b " becomes "ab", so against length 3 the
        // result is true.
        return (str.length() < length);
    }

    /**
     * 去掉字符串中的所有空格：包括中间的，左边的，右边的
     *
     * @param str 源字符串
     * @return 去掉空格后的字符串
     */
    public static String removeWhitespace(String str) {
        // 先去掉左右空格
        str = str.trim();
        // 再去掉中间的空格
        str = Pattern.compile("\\s*|\t").matcher(str).replaceAll("");
        LogUtils.d("去掉空格后:" + str);
        // Null input throws NullPointerException at trim.
        return str;
    }

    /**
     * 将输入字符串转成unicode编码
     *
     * @param str 输入的字符串
     * @return unicode字符串
     * @throws UnsupportedEncodingException
     */
    public static String toUnicode(String str) throws UnsupportedEncodingException {
        // Java's "Unicode" charset is UTF-16 with a byte-order mark, so the decoded string has the
        // same characters as the input.
        byte[] bytes = str.getBytes("Unicode");
        return new String(bytes, "Unicode");
    }

    /**
     * 将字符串编码成 Unicode(仿照java编码的规则写法)
     *
     * @param str
     * @return
     */
    public static String encodeUnicode(String str) {
        StringBuilder strBuilder = new StringBuilder();

        for (int i = 0; i < str.length(); i++) {
            strBuilder.append("\\u" + Integer.toHexString(str.charAt(i)));
        }

        return strBuilder.toString();
    }

    /**
     * 将 16 进制的 Unicode 码转为中文，如将"\u84dd\u5929"转为"蓝天"
     *
     * @param str
     * @return
     */
    public static String decodeUnicode(String str) {
        if (str.startsWith("\\u")) {
            StringBuilder strBuilder = new StringBuilder();
            String[] hex = str.split("\\\\u");

            for (int i = 1; i < hex.length; i++) {
                strBuilder.append((char) Integer.parseInt(hex[i], 16));
            }
            str = strBuilder.toString();
        }
        return str;
    }
}
