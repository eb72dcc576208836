/*
 * Checks mobile numbers and shows a toast when one is rejected.
 */
package com.ixvelio.slq.common.utils;

import com.ixvelio.slq.common.ToastSingle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则表达式工具类
 *
 */
public class RegexUtils {
    /**
     * 判断号码的合法性
     *
     */
    public static boolean isPhoneNumberValid(String mobiles) {
        // 电话号码的正则表达式
        Pattern p = Pattern.compile("^1\\d{10}$");
        // The number must be 1 followed by exactly ten digits: 12345678901 passes, while
        // 1234567890 and 22345678901 fail.
        Matcher m = p.matcher(mobiles);
        System.out.println(m.matches() + "---");
        if (m.matches()) {
            return true;
        } else {
            ToastSingle.show("请验证手机号的合法性");
            return false;
        }
    }
}
