package upload;

/**
 * What an uploaded file belongs to. The value is the module name sent with the signed-URL request
 * (MediaLocation.module / category), so the server files the media under that module.
 */
public enum UploadCategory {
    CHAT("chat"),
    CHAT_MESSAGE("chat_message"),
    USER("user"),
    SURVEY("survey"),
    SURVEY_SUBMISSION_IMAGE("survey_submission_image"),
    SURVEY_SUBMISSION_VIDEO("survey_submission_video"),
    SURVEY_SUBMISSION_AUDIO("survey_submission_audio"),
    SURVEY_SUBMISSION_FILE("survey_submission_file"),
    SURVEY_SIGNATURE_IMAGE("survey_signature_image"),
    SOCIALFEED("socialfeed"),
    CONTENT("content"),
    CONTENTCOMMENT("contentcomment"),
    MEDIA_GALLERY("media_gallery");

    private final String value;

    UploadCategory(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return value;
    }

    public String getModuleName() {
        return value;
    }
}
