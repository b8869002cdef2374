package com.ant.acore.util;

import java.util.regex.Pattern;

public class RegexUtil {

    /**
     * 检查是否是图片网址
     *
     * @param string 待检查的字符串
     * @return 是或者否
     */
    public static boolean isImageUrl(String string) {
        String regex = "((http|https)://)[^\\s^\"]*(\\.jpg|\\.png|\\.gif)";
        return Pattern.matches(regex, string);
    }

    /**
     * 检查是否是URL网址
     *
     * @param string 待检查的字符串
     * @return 是或者否
     */
    public static boolean isUrl(String string) {
        String regex = "((http|https)://)[^\\s^\"]*";
        return Pattern.matches(regex, string);
    }
}
