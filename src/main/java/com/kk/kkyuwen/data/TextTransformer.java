/*
 * Converts a string through two character tables. transform strips the two prefix strings, then
 * takes the first character outside a–z found in PRIMARY_TABLE, or failing that in
 * SECONDARY_TABLE, replaces it with column 4 of its row and appends the index of the column where
 * it matched. When neither table matches, the two suffix strings decide whether "3" or "4" is
 * appended.
 */
package com.kk.kkyuwen.data;

public class TextTransformer {

    public static final int FIRST_TONE = 0;
    public static final int SECOND_TONE = 1;
    public static final int THIRD_TONE = 2;
    public static final int FOURTH_TONE = 3;
    public static final int NEUTRAL_TONE = 4;

    private static final String PREFIX_A = "";
    private static final String PREFIX_B = "";
    private static final String SUFFIX_A = "";
    private static final String SUFFIX_B = "";

    /**
     * 普通替换表
     */
    private static final char[][] PRIMARY_TABLE = new char[][]{

    };

    /**
     * 备用替换表
     */
    private static final char[][] SECONDARY_TABLE = new char[][]{

    };

    /**
     * 结果中需要转换的特殊字符
     */
    private static final char SPECIAL_CHAR = 'ü';
    /**
     * 特殊字符所替换的字符
     */
    private static final char REPLACEMENT_CHAR = 'v';


    /**
     * 按替换表转换字符，并在末尾追加所在列的序号
     */
    public static String transform(String input) {
        String transed = new String(input);
        for (int index = 0; index < transed.length(); index++) {
            transed = transed.replace(PREFIX_A, "").replace(PREFIX_B, "");
        }
        // primary table
        for (int i = 0; i < transed.length(); i++) {
            char primary = transed.charAt(i);
            if (!isLowerAlpha(primary)) {
                // Rows are scanned top to bottom and columns left to right, and the row width
                // comes from row 0, so every row is expected to be that long, with the target
                // character in column 4.
                for (int row = 0; row < PRIMARY_TABLE.length; row++) {
                    for (int col = 0; col < PRIMARY_TABLE[0].length; col++) {
                        if (PRIMARY_TABLE[row][col] == primary) {
                            transed = transed.replace(primary, PRIMARY_TABLE[row][4]);
                            // The column index is appended as a digit, so a match in column 2
                            // appends "2"; in this branch every ü in the whole string becomes v.
                            transed = (transed + col).replace(SPECIAL_CHAR, REPLACEMENT_CHAR);
                            return transed;
                        }
                    }
                }
            }
        }
        // secondary table
        for (int i = 0; i < transed.length(); i++) {
            char primary = transed.charAt(i);
            if (!isLowerAlpha(primary)) {
                for (int row = 0; row < SECONDARY_TABLE.length; row++) {
                    for (int col = 0; col < SECONDARY_TABLE[0].length; col++) {
                        if (SECONDARY_TABLE[row][col] == primary) {
                            char value = SECONDARY_TABLE[row][4];
                            // Here only the replacement value is mapped from ü to v; any other ü
                            // in the string is kept.
                            transed = transed.replace(primary, value == SPECIAL_CHAR ? REPLACEMENT_CHAR : value);
                            transed = transed + col;
                            return transed;
                        }
                    }
                }
            }
        }
        // Checked in order, so SUFFIX_A wins when both are present; either branch appends 3,
        // otherwise 4 is appended.
        if (transed.contains(SUFFIX_A)) {
            transed = transed.replace(SUFFIX_A, "");
            transed = transed + "3";
        } else if (transed.contains(SUFFIX_B)) {
            transed = transed.replace(SUFFIX_B, "");
            transed = transed + "3";
        } else {
            transed = transed + "4";
        }
        return transed;
    }

    public static boolean isLowerAlpha(char word) {
        return word >= 'a' && word <= 'z';
    }

}
