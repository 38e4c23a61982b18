/*
 * matches() needs the whole string to fit, so spaces or a +86 prefix give false.
 */
package com.alrario.kuai.utils;

/**
 * 输入校验
 */
public class ValidateUtils {

    /**
     * 中国大陆手机号: 1 开头, 第二位 3-9, 共 11 位
     */
    public static boolean isMobileNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
