package app.shared.common.util;

import java.util.regex.Pattern;

/**
 * Mainland China mobile number check: 11 digits, "1", then 3-9, then 9 more digits.
 */
public class PhoneValidator {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private PhoneValidator() {
    }

    public static boolean isMobile(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
