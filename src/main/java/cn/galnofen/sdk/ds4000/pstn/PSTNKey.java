/*
 * Converts between dial characters and the sixteen dial keys. getPSTNKeyList turns a whole dial
 * string into keys in their original order, and PSTNSDK.apiCall dials that list. getStringValue
 * goes the other way for one key and gives back the exact character that getPSTNKeyList accepts
 * for it.
 */
package cn.galnofen.sdk.ds4000.pstn;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：拨号按键
 */
public enum PSTNKey {
    Key_0,
    Key_1,
    Key_2,
    Key_3,
    Key_4,
    Key_5,
    Key_6,
    Key_7,
    Key_8,
    Key_9,
    Key_Star,
    Key_Pound,
    Key_P,
    Key_Q,
    Key_R,
    Key_S;

    /**
     * Reads the characters left to right and keeps only 0-9, '*', '#' and uppercase P, Q, R and S;
     * every other character is dropped without notice. For example, "12-3p#" yields [Key_1, Key_2,
     * Key_3, Key_Pound], because '-' and lowercase 'p' match no case. A null argument throws from
     * toCharArray. A string with no accepted characters gives an empty list, which apiCall then
     * dials as nothing. Each call returns a new list.
     */
    public static List<PSTNKey> getPSTNKeyList(String numbers) {
        List<PSTNKey> pstnKeyList = new ArrayList<>();
        for (char ch :
                numbers.toCharArray()) {
            switch (ch) {
                case '0':
                    pstnKeyList.add(Key_0);
                    break;
                case '1':
                    pstnKeyList.add(Key_1);
                    break;
                case '2':
                    pstnKeyList.add(Key_2);
                    break;
                case '3':
                    pstnKeyList.add(Key_3);
                    break;
                case '4':
                    pstnKeyList.add(Key_4);
                    break;
                case '5':
                    pstnKeyList.add(Key_5);
                    break;
                case '6':
                    pstnKeyList.add(Key_6);
                    break;
                case '7':
                    pstnKeyList.add(Key_7);
                    break;
                case '8':
                    pstnKeyList.add(Key_8);
                    break;
                case '9':
                    pstnKeyList.add(Key_9);
                    break;
                case '*':
                    pstnKeyList.add(Key_Star);
                    break;
                case '#':
                    pstnKeyList.add(Key_Pound);
                    break;
                case 'P':
                    pstnKeyList.add(Key_P);
                    break;
                case 'Q':
                    pstnKeyList.add(Key_Q);
                    break;
                case 'R':
                    pstnKeyList.add(Key_R);
                    break;
                case 'S':
                    pstnKeyList.add(Key_S);
                    break;
            }
        }

        return pstnKeyList;
    }

    /**
     * Each constant maps back to the single character that getPSTNKeyList turns into that same
     * constant, so getPSTNKeyList(k.getStringValue()) gives a list holding just k.
     */
    public String getStringValue() {
        switch (this) {
            case Key_0:
                return "0";
            case Key_1:
                return "1";
            case Key_2:
                return "2";
            case Key_3:
                return "3";
            case Key_4:
                return "4";
            case Key_5:
                return "5";
            case Key_6:
                return "6";
            case Key_7:
                return "7";
            case Key_8:
                return "8";
            case Key_9:
                return "9";
            case Key_Star:
                return "*";
            case Key_Pound:
                return "#";
            case Key_P:
                return "P";
            case Key_Q:
                return "Q";
            case Key_R:
                return "R";
            case Key_S:
                return "S";
            default:
                return "";
        }
    }
}
