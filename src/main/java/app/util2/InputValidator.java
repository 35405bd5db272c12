package app.util2;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Static checks of text typed into profile, survey and contact fields. Every check rejects null
 * and empty text.
 */
public class InputValidator {

    // Letters of any script, with spaces, apostrophes, hyphens and dots between names.
    public static final Pattern NAME = Pattern.compile("^[\\p{L}][\\p{L} .'\\-]*$");
    public static final Pattern LETTERS = Pattern.compile("^[\\p{L} ]+$");
    public static final Pattern DIGITS = Pattern.compile("^[0-9]+$");
    // An optional leading +, then 6 to 15 digits, which may be separated by spaces, dashes,
    // dots or brackets.
    public static final Pattern PHONE = Pattern.compile("^\\+?[0-9 ().\\-]{6,20}$");

    public static boolean isNotEmpty(String text) {
        return text != null && !TextUtils.isEmpty(text.trim());
    }

    /**
     * Any text with at least one character that is not a space.
     */
    public static boolean isValidText(String text) {
        return text != null && text.trim().length() > 0;
    }

    public static boolean isValidEmail(String text) {
        return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches();
    }

    /**
     * Text that is an e-mail address (the contact links open a mail for it).
     */
    public static boolean isValid(String text) {
        return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches();
    }

    public static boolean isValidFirstName(String text) {
        return !TextUtils.isEmpty(text) && NAME.matcher(text.trim()).matches();
    }

    public static boolean isValidLastName(String text) {
        return !TextUtils.isEmpty(text) && NAME.matcher(text.trim()).matches();
    }

    public static boolean isLettersOnly(String text) {
        return !TextUtils.isEmpty(text) && LETTERS.matcher(text).matches();
    }

    public static boolean isValidLettersOnly(String text) {
        return !TextUtils.isEmpty(text) && LETTERS.matcher(text).matches();
    }

    public static boolean isDigitsOnly(String text) {
        return !TextUtils.isEmpty(text) && DIGITS.matcher(text).matches();
    }

    /**
     * Passwords are taken as typed; any non-empty text that is not only spaces passes here and
     * the server applies its own rules.
     */
    public static boolean isValidPassword(String text) {
        return text != null && text.trim().length() > 0;
    }

    /**
     * A phone number as typed: an optional +, then digits with separators, 6 to 15 digits in all.
     */
    public static boolean isValidPhone(String text) {
        return isPhoneShape(text);
    }

    public static boolean isValidPhoneNumber(String text) {
        return isPhoneShape(text);
    }

    public static boolean isValidPhoneAttribute(String text) {
        return isPhoneShape(text);
    }

    /**
     * A number that can be written in E.164 form for the given country (ISO code, e.g. "US").
     */
    public static boolean isValidPhone(Context context, String number, String countryIso) {
        return isPhoneShape(number) && !TextUtils.isEmpty(toE164(number, countryIso));
    }

    public static boolean isValidPhoneNumber(Context context, String number, String countryIso) {
        return isPhoneShape(number) && !TextUtils.isEmpty(toE164(number, countryIso));
    }

    public static boolean isPhoneShape(String text) {
        if (TextUtils.isEmpty(text) || !PHONE.matcher(text.trim()).matches()) {
            return false;
        }
        int digits = text.replaceAll("[^0-9]", "").length();
        return digits >= 6 && digits <= 15;
    }

    public static String toE164(String number, String countryIso) {
        if (TextUtils.isEmpty(countryIso)) {
            return number.trim().startsWith("+") ? number : null;
        }
        try {
            return PhoneNumberUtils.formatNumberToE164(number, countryIso.toUpperCase());
        } catch (Exception e) {
            return null;
        }
    }
}
