package constants;

/**
 * Question types and subtypes of an interaction (survey, quiz or form), as the server sends them
 * in QuestionModel.questionType and questionSubType, and the date patterns the answers use.
 * Subtypes only have a meaning within their type: the media, date and text subtypes reuse the
 * same small numbers.
 */
public final class QuestionType {

    private QuestionType() {
    }

    // ---- question types (QuestionModel.questionType) ----
    public static final int INFO = 0;
    public static final int TEXT = 1;
    public static final int SINGLE_LINE_TEXT = 2;
    public static final int SINGLE_CHOICE = 3;
    public static final int MULTIPLE_CHOICE = 4;
    public static final int DROPDOWN = 5;
    public static final int YES_NO = 6;
    public static final int RANKING = 7;
    public static final int SLIDER = 8;
    public static final int DATE_TIME = 9;
    public static final int MEDIA = 10;
    public static final int SIGNATURE = 11;
    public static final int PICK_USER = 12;
    public static final int PICK_DEPARTMENT = 13;
    public static final int PICK_LOCATION = 14;
    public static final int MATRIX = 15;
    public static final int GRID = 16;
    public static final int SINGLE_CHOICE_WITH_OTHER = 17;
    public static final int MULTIPLE_CHOICE_WITH_OTHER = 18;

    /** Names the submissions list uses for the pick questions. */
    public static final int PEOPLE = PICK_USER;
    public static final int DEPARTMENT = PICK_DEPARTMENT;
    public static final int LOCATION = PICK_LOCATION;

    // ---- subtypes of MEDIA ----
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;
    public static final int AUDIO = 3;
    public static final int DOCUMENT = 4;
    public static final int FILE = DOCUMENT;
    public static final int MEDIA_IMAGE = IMAGE;
    public static final int MEDIA_VIDEO = VIDEO;
    public static final int MEDIA_AUDIO = AUDIO;
    public static final int MEDIA_FILE = DOCUMENT;

    // ---- subtypes of DATE_TIME ----
    public static final int SUBTYPE_DATE = 1;
    public static final int SUBTYPE_TIME = 2;
    public static final int SUBTYPE_DATE_TIME = 3;

    // ---- subtypes of SINGLE_LINE_TEXT (0 is free text) ----
    public static final int EMAIL = 1;
    public static final int PHONE = 2;
    public static final int LETTERS_ONLY = 3;

    // ---- answer formats ----
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String TIME_FORMAT = "HH:mm:ss";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** ISO-8601 UTC instant, as dates are sent to the server. */
    public static final String dateTimeFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    public static final String dateTimeFormatWithoutSeconds = "yyyy-MM-dd'T'HH:mm'Z'";
    /** Date-only values of profile attributes (birthday and other date pickers). */
    public static final String DATE_PATTERN = "yyyy-MM-dd";
}
