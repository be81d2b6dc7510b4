package com.callalin.core.util;

import android.text.GetChars;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Locale;

/**
 * Byte 관련 다양한 유틸리티
 */
public class NXByteUtil {
    /**
     * Hex String 을 Byte 배열형태로 변환
     * @param hex 16진수 String
     * @return byte[] 변환된 바이트 배열
     */
    public static byte[] HexStringToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        int index = 0;

        for (int i = 0; i < hex.length(); i = i + 2) {
            bytes[index] = (byte) (Character.digit(hex.charAt(i), 16) << 4);
            bytes[index] += (byte) Character.digit(hex.charAt(i + 1), 16);
            index++;
        }

        return bytes;
    }

    /**
     * Base64 Decoding
     * @param base64 Base64로 각각 encoding된 바이트 배열
     * @return byte[] 변환된 byte 배열
     */
    public static byte[] base64Decode(String base64)
    {
        return base64Decode(base64, Base64.DEFAULT);
    }

    /**
     * Base64 Decoding
     * @param base64 Base64로 각각 encoding된 바이트 배열
     * @param flags 디코딩 방식 (android.utils.Base64 참고)
     * @return byte[] 변환된 byte 배열
     */
    public static byte[] base64Decode(String base64, int flags)
    {
        return Base64.decode(base64, flags);
    }

    /**
     * byte 배열 --> hex string 변환
     * @param bytes byte 배열
     * @return String 16진수 스트링
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sBuilder = new StringBuilder();
        if (null == bytes) {
            return null;
        }

        for (byte aByte : bytes) {
            sBuilder.append(String.format(Locale.ENGLISH, "%02X", aByte));
        }

        return sBuilder.toString();
    }

    /**
     * char array 배열을 Byte 배열형태로 변환
     * @param cArray 변환하기 위한 char 배열
     * @return byte[] 변환된 바이트 배열
     */
    public static byte[] charArrayToBytes(char[] cArray) {
        CharBuffer cBuffer = CharBuffer.wrap(cArray);
        ByteBuffer bBuffer = Charset.forName("UTF-8").encode(cBuffer);
        byte[] bArray = Arrays.copyOfRange(bBuffer.array(),
                bBuffer.position(), bBuffer.limit());

        Arrays.fill(cBuffer.array(), '\u0000'); // zero out
        Arrays.fill(bBuffer.array(), (byte) 0);
        return bArray;
    }

    /**
     * byte 배열이 null이거나 또는 배열의 길이가 0인지 여부를 리턴
     * @param bytes 비어 있는지 여부를 확인하고자 하는 byte 배열
     * @return boolean 배열이 null인지 또는 길이가 0인 경우 true, 그 외 false
     */
    public static boolean isEmptyBytes(byte[] bytes) {
        return null == bytes || bytes.length == 0;
    }

    /**
     * 입력된 half 비교 bytes와 동일한 주소 위치를 bytes로 치환
     *
     * @param text byte 배열 오리지널
     * @param half 텍스트내의 찾고자하는 byte 배열
     * @param bytes 찾고자 한 byte 배열을 해당 바이트로 변경하기 위해 사용
     * @return byte[] 변경된 byte 배열
     */
    public static byte[] replace(byte[] text, byte[] half, byte[] bytes) {
        //check validation
        if (isEmptyBytes(text) || isEmptyBytes(half) || isEmptyBytes(bytes)) {
            return new byte[0];
        }

        byte[] returnBytes = new byte[text.length + bytes.length - half.length];

        for(int i = 0; i < text.length; i++)
        {
            if (! (text[i] == half[0] && (i + half.length) <= text.length))
            {
                continue;
            }

            byte[] copy = Arrays.copyOfRange(text, i, i + half.length);

            if (! Arrays.toString(half).equals(Arrays.toString(copy)))
            {
                continue;
            }

            System.arraycopy(text, 0, returnBytes, 0, i);
            System.arraycopy(bytes, 0, returnBytes, i, bytes.length);
            System.arraycopy(text, i + half.length, returnBytes, i + bytes.length, text.length - (i + half.length));

            //wipe out copy
            Arrays.fill(copy, (byte)0);

            return returnBytes;
        }

        return Arrays.copyOf(text, text.length);
    }

    /**
     * char 배열을 바이트형태로 변환
     *
     * @param sequence 변환하고자 하는 char 배열
     * @param escapeBackspaceAndEscape 이스케이프 여부 지정 (true인 경우 이스케이프)
     * @return byte[] 변환된 char 배열 byte[]
     */
    public static byte[] toBytes(char[] sequence, boolean escapeBackspaceAndEscape) {
        if (! escapeBackspaceAndEscape) {
            return NXByteUtil.charArrayToBytes(sequence);
        }

        return charArrayToBytes(NXCharUtil.escape(sequence));
    }

    /**
     * GetChars 인터페이스를 바이트 형태로 변환
     *
     * @param sequence 변환하고자 하는 GetChars를 구현한 객체
     * @param escapeBackspaceAndEscape 이스케이프 여부 지정 (true인 경우 이스케이프)
     * @return byte[] 걸과로 나온 byte[]
     */
    public static byte[] toBytes(GetChars sequence, boolean escapeBackspaceAndEscape) {
        char[] buffer = new char[sequence.length()];
        sequence.getChars(0, sequence.length(), buffer, 0);

        return toBytes(buffer, escapeBackspaceAndEscape);
    }
}
