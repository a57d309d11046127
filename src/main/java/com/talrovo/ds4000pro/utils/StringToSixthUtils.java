/*
 * Converts between strings, byte arrays and hex text, with no state kept between calls. encode and
 * decode map each byte to two lowercase hex digits and back, using the default charset.
 * encodeForBytes zero-pads a string's bytes to a multiple of 32. decodeOfBytes undoes that
 * padding: it hexes with Hex16ByteToHex16String, which drops the trailing run of zero bytes, and
 * then calls decode. The other methods parse or print hex with Integer.parseInt or String.format.
 */
package com.talrovo.ds4000pro.utils;

import java.io.ByteArrayOutputStream;

public class StringToSixthUtils {
    /**
     * Lookup table for the encoder, where index 0 to 15 gives the lowercase digit; decode uses
     * indexOf on it for the reverse, so only lowercase digits map back to their values.
     */
    private static String hexString = "0123456789abcdef";

    /**
     * 方法1：用ASCII码，一个字节（两位16进制数字）表示一个字符；比如：字符'A'–>16进制字符"41"
     */
    public static String encode(String str) {
        // getBytes uses the platform default charset, so a non-ASCII character can yield several
        // bytes and thus more than two hex digits.
        byte[] bytes = str.getBytes();
        StringBuilder sb = new StringBuilder(bytes.length * 2); //将字节数组中每个字节拆解成2位16进制整数
        for (int i = 0; i < bytes.length; i++) {
            // High nibble first, then low nibble: byte 0xC3 gives (0xC3 & 0xf0) >> 4 = 12, digit
            // 'c', then 0x03, digit '3', so the pair is "c3".
            sb.append(hexString.charAt((bytes[i] & 0xf0) >> 4)); sb.append(hexString.charAt((bytes[i] & 0x0f) >> 0));
        }
        return sb.toString();
    }

    public static String decode(String bytes) {
        // Input must be even-length lowercase hex; an odd length makes charAt(i + 1) throw
        // StringIndexOutOfBoundsException.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(bytes.length() / 2);
//将每2位16进制整数组装成一个字节
        for (int i = 0; i < bytes.length(); i += 2)
            baos.write((hexString.indexOf(bytes.charAt(i)) << 4 | hexString.indexOf(bytes.charAt(i + 1))));
        // The bytes are turned back into text with the default charset, the same one encode used.
        return new String(baos.toByteArray());
    }

    /**
     * 将字符串转成字节数组
     *
     * @param hexStr
     * @return
     */
    public static byte[] hexStringToBytes(String hexStr) {
        // The length is halved and rounded down, so the last character of an odd-length input is
        // ignored; digits of either case parse.
        byte[] b = new byte[hexStr.length() / 2];
        for (int i = 0; i < b.length; i++) {
            // The int from parseInt is cast to byte, so "ff" becomes -1.
            b[i] = (byte) Integer.parseInt(hexStr.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /**
     * 字节数组转16进制字符串
     *
     * @param bytes 需要转换的byte数组
     * @return 转换后的Hex字符串
     */
    public static String bytesToHexString(byte[] bytes, int contentOffset, int contentLength) {
        // Formatting with %02X gives two uppercase digits per byte, unlike the lowercase output of
        // encode.
        StringBuilder hexStr = new StringBuilder();
        int digital;
//遍历byte buffer
        for (int i = 0; i < contentLength; i++) {
            // Masking with 0xff maps negative bytes to 0 to 255; contentOffset + contentLength
            // must stay within the array, or this throws ArrayIndexOutOfBoundsException.
            digital = bytes[i + contentOffset] & 0xff;
//16进制
            hexStr.append(String.format("%02X", digital));
        }
        return hexStr.toString();
    }

    /**
     * 字符转换成16进制
     *
     * @param str
     * @return
     */
    public static byte[] encodeForBytes(String str) {
        byte[] bytes = str.getBytes();
        // Pads to the next multiple of 32 and always adds at least one zero byte: 5 bytes get 27
        // more for 32 in total, and exactly 32 bytes get 32 more for 64.
        int length = 32 - bytes.length % 32;
        byte[] adjustByte = new byte[bytes.length + length];
        for (int i = 0; i < adjustByte.length; i++) {
            adjustByte[i] = 0x00;
        }
        // The string's bytes go at the start, leaving the zero padding at the end.
        System.arraycopy(bytes, 0, adjustByte, 0, bytes.length);
        return adjustByte;
    }

    public static String decodeOfBytes(byte[] bytes) {
        // Hex without spaces drops the trailing zero bytes, so the padding from encodeForBytes is
        // gone before decode turns the lowercase digits back into text.
        String st = StringToSixthUtils.Hex16ByteToHex16String(bytes, false);
        return StringToSixthUtils.decode(st);
    }

    /**
     * 将16进制字符串转换为byte[]
     *
     * @param str 16进制字符串
     * @return byte[]
     */
    public static byte[] Hex16StringToHex16Byte(String str) {
        // Spaces are removed first, so "0A 1B" parses to the two bytes 0x0A and 0x1B.
        String inStr = str.replace(" ", "");
        if ((inStr.length() / 2) == 0) {
            inStr += " ";
        }
        byte[] retByte = new byte[inStr.length() / 2];
        String StrTemp;
        for (int i = 0; i < retByte.length; i++) {
            StrTemp = inStr.substring(2 * i, 2 * i + 2);
            retByte[i] = (byte) Integer.parseInt(StrTemp, 16);
        }
        return retByte;
    }

    /**
     * 将byte[]转换为16进制字符串
     *
     * @param inByte 需要转换的byte[]
     * @param hasBlank 是否需要输出空格
     * @return String 返回的16进制字符串
     */
    public static String Hex16ByteToHex16String(byte[] inByte, boolean hasBlank) {
        StringBuilder sb = new StringBuilder();
        String tmpStr;
        // A null array yields an empty string.
        if (inByte != null) {
            for (int i = 0; i < inByte.length; i++) {
                String s = "" + Integer.toHexString(inByte[i] & 0xFF);
                // On a zero byte, the inner loop checks whether every byte from here to the end is
                // zero and stops if so: {0x41, 0x00, 0x00} prints "41", while {0x00, 0x41} prints
                // "0041".
                if (inByte[i] == 0) {
                    boolean allZero = true;
                    for (int j = i; j < inByte.length; j++)
                        if (inByte[i] != inByte[j])
                            allZero = false;
                    if (allZero)
                        break;
                }
                // toHexString gives a single lowercase digit for values below 16, so a leading "0"
                // keeps every byte two digits wide.
                if (s.length() == 1)
                    tmpStr = "0";
                else
                    tmpStr = "";
                // With hasBlank, each pair is followed by a space, including the last one.
                if (hasBlank)
                    sb.append(tmpStr).append(s).append(" ");
                else
                    sb.append(tmpStr).append(s);
            }
        }
        return sb.toString();
    }
}
