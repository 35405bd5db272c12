/*
 * Turns a string of decoded digits into bracketed application identifiers by looking the leading
 * digits up in four tables, writing one identifier with its field and recursing on the rest until
 * nothing is left. A table row is either {id, fixed length} or {id, VARIABLE_LENGTH, maximum
 * length}. Tables are tried in a fixed order, and any input that runs short or starts with an
 * unknown identifier ends the whole parse with NotFoundException.
 */
package app.decode;

import com.google.zxing.NotFoundException;

/**
 * Splits decoded GS1 general-purpose data into its application identifiers, writing each one
 * in brackets before its field, e.g. "0112345678901231" becomes "(01)12345678901231".
 */
public final class CharsetMapper {

    /** Marks an application identifier whose field has a variable length up to the given size. */
    private static final Object VARIABLE_LENGTH = new Object();

    /**
     * Keys and identifiers are both two digits, e.g. "17" reads six more characters.
     */
    private static final Object[][] TWO_DIGIT_DATA_LENGTH = {
            {"00", 18}, {"01", 14}, {"02", 14},
            {"10", VARIABLE_LENGTH, 20}, {"11", 6}, {"12", 6}, {"13", 6}, {"15", 6}, {"17", 6},
            {"20", 2}, {"21", VARIABLE_LENGTH, 20}, {"22", VARIABLE_LENGTH, 29},
            {"30", VARIABLE_LENGTH, 8}, {"37", VARIABLE_LENGTH, 8},
            // internal company codes
            {"90", VARIABLE_LENGTH, 30}, {"91", VARIABLE_LENGTH, 30}, {"92", VARIABLE_LENGTH, 30},
            {"93", VARIABLE_LENGTH, 30}, {"94", VARIABLE_LENGTH, 30}, {"95", VARIABLE_LENGTH, 30},
            {"96", VARIABLE_LENGTH, 30}, {"97", VARIABLE_LENGTH, 30}, {"98", VARIABLE_LENGTH, 30},
            {"99", VARIABLE_LENGTH, 30},
    };

    /**
     * Three-digit identifiers; none of them shares its first two digits with a key in the
     * two-digit table, so parseFields reaches this table only after the two-digit lookup returns
     * null.
     */
    private static final Object[][] THREE_DIGIT_DATA_LENGTH = {
            {"240", VARIABLE_LENGTH, 30}, {"241", VARIABLE_LENGTH, 30}, {"242", VARIABLE_LENGTH, 6},
            {"250", VARIABLE_LENGTH, 30}, {"251", VARIABLE_LENGTH, 30}, {"253", VARIABLE_LENGTH, 17},
            {"254", VARIABLE_LENGTH, 20},
            {"400", VARIABLE_LENGTH, 30}, {"401", VARIABLE_LENGTH, 30}, {"402", 17},
            {"403", VARIABLE_LENGTH, 30},
            {"410", 13}, {"411", 13}, {"412", 13}, {"413", 13}, {"414", 13},
            {"420", VARIABLE_LENGTH, 20}, {"421", VARIABLE_LENGTH, 15}, {"422", 3},
            {"423", VARIABLE_LENGTH, 15}, {"424", 3}, {"425", 3}, {"426", 3},
    };

    /**
     * The key is three digits but the identifier is four: the fourth digit is copied into the
     * brackets unchecked, so "3103001750" gives "(3103)001750".
     */
    private static final Object[][] THREE_DIGIT_PLUS_DIGIT_DATA_LENGTH = {
            {"310", 6}, {"311", 6}, {"312", 6}, {"313", 6}, {"314", 6}, {"315", 6}, {"316", 6},
            {"320", 6}, {"321", 6}, {"322", 6}, {"323", 6}, {"324", 6}, {"325", 6}, {"326", 6},
            {"327", 6}, {"328", 6}, {"329", 6},
            {"330", 6}, {"331", 6}, {"332", 6}, {"333", 6}, {"334", 6}, {"335", 6}, {"336", 6},
            {"340", 6}, {"341", 6}, {"342", 6}, {"343", 6}, {"344", 6}, {"345", 6}, {"346", 6},
            {"347", 6}, {"348", 6}, {"349", 6},
            {"350", 6}, {"351", 6}, {"352", 6}, {"353", 6}, {"354", 6}, {"355", 6}, {"356", 6},
            {"357", 6},
            {"360", 6}, {"361", 6}, {"362", 6}, {"363", 6}, {"364", 6}, {"365", 6}, {"366", 6},
            {"367", 6}, {"368", 6}, {"369", 6},
            {"390", VARIABLE_LENGTH, 15}, {"391", VARIABLE_LENGTH, 18}, {"392", VARIABLE_LENGTH, 15},
            {"393", VARIABLE_LENGTH, 18}, {"703", VARIABLE_LENGTH, 30},
    };

    /**
     * Four-digit identifiers, tried last.
     */
    private static final Object[][] FOUR_DIGIT_DATA_LENGTH = {
            {"7001", 13}, {"7002", VARIABLE_LENGTH, 30}, {"7003", 10},
            {"8001", 14}, {"8002", VARIABLE_LENGTH, 20}, {"8003", VARIABLE_LENGTH, 30},
            {"8004", VARIABLE_LENGTH, 30}, {"8005", 6}, {"8006", 18}, {"8007", VARIABLE_LENGTH, 30},
            {"8008", VARIABLE_LENGTH, 12}, {"8018", 18}, {"8020", VARIABLE_LENGTH, 25},
            {"8100", 6}, {"8101", 10}, {"8102", 2},
            {"8110", VARIABLE_LENGTH, 70}, {"8200", VARIABLE_LENGTH, 70},
    };

    private CharsetMapper() {
    }

    /** Returns null for empty input; throws when the data starts with no known identifier. */
    public static String parseFields(String rawInformation) throws NotFoundException {
        // An empty rest also ends the recursion: processFixedAI and processVariableAI add nothing
        // after their own field when this returns null.
        if (rawInformation.isEmpty()) {
            return null;
        }
        // Each call returns null only when its table has no match, so the next, longer key is
        // tried; a match returns the whole remaining parse.
        String result = parseWith(TWO_DIGIT_DATA_LENGTH, 2, 2, rawInformation);
        if (result != null) return result;
        result = parseWith(THREE_DIGIT_DATA_LENGTH, 3, 3, rawInformation);
        if (result != null) return result;
        result = parseWith(THREE_DIGIT_PLUS_DIGIT_DATA_LENGTH, 3, 4, rawInformation);
        if (result != null) return result;
        result = parseWith(FOUR_DIGIT_DATA_LENGTH, 4, 4, rawInformation);
        if (result != null) return result;
        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * Looks the first {@code keySize} digits up in the table; a match is processed with an
     * identifier of {@code aiSize} digits. Returns null when nothing in the table matches.
     */
    private static String parseWith(Object[][] table, int keySize, int aiSize, String rawInformation)
            throws NotFoundException {
        // This check runs before the table is searched, so a rest of one character throws here at
        // the two-digit step instead of returning null.
        if (rawInformation.length() < keySize) {
            throw NotFoundException.getNotFoundInstance();
        }
        String key = rawInformation.substring(0, keySize);
        for (Object[] dataLength : table) {
            // Rows are compared by their key string; the first match wins.
            if (dataLength[0].equals(key)) {
                // VARIABLE_LENGTH is a sentinel object compared by identity, so only rows built
                // with it take the variable path.
                if (dataLength[1] == VARIABLE_LENGTH) {
                    return processVariableAI(aiSize, (Integer) dataLength[2], rawInformation);
                }
                return processFixedAI(aiSize, (Integer) dataLength[1], rawInformation);
            }
        }
        return null;
    }

    /**
     * Takes exactly fieldSize characters after the identifier and fails if fewer are left;
     * "0112345678901231" has 2 + 14 = 16 characters, so it becomes "(01)12345678901231" with an
     * empty rest.
     */
    private static String processFixedAI(int aiSize, int fieldSize, String rawInformation)
            throws NotFoundException {
        if (rawInformation.length() < aiSize + fieldSize) {
            throw NotFoundException.getNotFoundInstance();
        }
        String ai = rawInformation.substring(0, aiSize);
        String field = rawInformation.substring(aiSize, aiSize + fieldSize);
        String remaining = rawInformation.substring(aiSize + fieldSize);
        String result = '(' + ai + ')' + field;
        String parsedAI = parseFields(remaining);
        return parsedAI == null ? result : result + parsedAI;
    }

    /**
     * A variable field takes as many characters as are left, up to its maximum, with no end
     * marker: "10ABC" gives "(10)ABC", while a longer rest after 20 characters is parsed as the
     * next identifier.
     */
    private static String processVariableAI(int aiSize, int variableFieldSize, String rawInformation)
            throws NotFoundException {
        if (rawInformation.length() < aiSize) {
            throw NotFoundException.getNotFoundInstance();
        }
        String ai = rawInformation.substring(0, aiSize);
        // The cap is measured from the start of the string, so it includes the identifier: for
        // "21" with 20, at most 22 characters are consumed.
        int maxSize = Math.min(rawInformation.length(), aiSize + variableFieldSize);
        String field = rawInformation.substring(aiSize, maxSize);
        String remaining = rawInformation.substring(maxSize);
        String result = '(' + ai + ')' + field;
        String parsedAI = parseFields(remaining);
        return parsedAI == null ? result : result + parsedAI;
    }
}
