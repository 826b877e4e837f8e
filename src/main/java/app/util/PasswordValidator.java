package app.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordValidator {
    /**
     * Returns true only when input has at least one character other than ASCII letters and digits
     * and, among its letters and digits, at least one letter and one digit. "ab1!" passes, "ab12"
     * fails for having no symbol, and "ab!" fails for having no digit.
     */
    public static boolean isLetterDigitMix(String input) {
        boolean flag = false;
        Pattern pattern;
        Matcher matcher;

        String regex = "^(?=.*[A-Za-z])(?=.*\\d).*$";
        //判断字符串中是否有非数字和字母的
        int length = input.replaceAll("[0-9a-zA-Z]", "").length();
        if (length > 0) {
            //将原字符串中的所有数字和字母保存到新字符串中
            String letterDigits = input.replaceAll("[^0-9a-zA-Z]", "");
            pattern = Pattern.compile(regex);
            matcher = pattern.matcher(letterDigits);
            flag = matcher.matches() ? true : false;
        }
        return flag;


    }
}
