package com.ixlavik.im.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * BASE64 编解码
 */
public class Base64 {

	private final static char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	private static int decodeChar(char value) {
		int bits;
		if (value >= 'A' && value <= 'Z') {
			// The 6 least important bits shows "which char" it is
			bits = value - 65; // 0000 0000 0000 0000 0000 0000 00xx xxxx
		} else if (value >= 'a' && value <= 'z') {
			bits = (value - 97) + 26; // 0000 0000 0000 0000 0000 0000 00xx
										// xxxx
		} else if (value >= '0' && value <= '9') {
			bits = (value - 48) + 26 + 26; // 0000 0000 0000 0000 0000 0000
											// 00xx xxxx
		} else {
			switch (value) {
			case '+':
				bits = 62;// 0x3e
				break;
			case '/':
				bits = 63;// 0x3f
				break;
			case '=':
				bits = 0;
				break;
			default:
				throw new RuntimeException("unexpected code: " + value);
			}
		}

		return bits;
	}

	/**
	 * Encodes the given bytes to a Base64 String; a space is inserted after
	 * every 15 groups of four chars.
	 */
	public static String encode(byte[] value) {
		int bufferPos, len;
		len = value.length;
		StringBuffer outBuff = new StringBuffer((int) (value.length * 3 / 2));
		int buffer, lineLen;
		lineLen = 0;
		bufferPos = 0;
		while (bufferPos <= len - 3) {
			// first byte is the most important
			// 0000 0000 xxxx xxxx 0000 0000 0000 0000

			// Put 3 bytes into one 32 bit space
			buffer = (0x000000FF & value[bufferPos]) << 16;
			buffer |= (0x000000FF & value[bufferPos + 1]) << 8;
			buffer |= (0x000000FF & value[bufferPos + 2]);

			// Now - put it into the char buffer

			// 1111 1100 0000 0000 0000 0000
			outBuff.append(ALPHABET[(buffer >> 18) & 0x3f]); // 6 meaningful
																// bits to the
																// right (2^6 =
																// 64)

			// 0000 0011 1111 0000 0000 0000
			outBuff.append(ALPHABET[(buffer >> 12) & 0x3f]);

			// 0000 0000 0000 1111 1100 0000
			outBuff.append(ALPHABET[(buffer >> 6) & 0x3f]);

			// 0000 0000 0000 0000 0011 1111
			outBuff.append(ALPHABET[buffer & 0x3f]);

			bufferPos += 3;

			if (lineLen++ >= 14) {
				outBuff.append(" ");
				lineLen = 0;
			}

		}

		// two bytes remaining
		if (bufferPos == (0 + len - 2)) {
			buffer = (0x000000FF & value[bufferPos]) << 16;
			buffer |= (0x000000FF & value[bufferPos + 1]) << 8;

			outBuff.append(ALPHABET[(buffer >> 18) & 0x3f]);
			outBuff.append(ALPHABET[(buffer >> 12) & 0x3f]);
			outBuff.append(ALPHABET[(buffer >> 6) & 0x3f]);
			outBuff.append("=");
		}
		// one byte remaining
		else if (bufferPos == (0 + len - 1)) {
			buffer = (0x000000FF & value[bufferPos]) << 16;

			outBuff.append(ALPHABET[(buffer >> 18) & 0x3f]);
			outBuff.append(ALPHABET[(buffer >> 12) & 0x3f]);
			outBuff.append("==");
		}
		return outBuff.toString();
	}

	private static void decodeInto(String encodedData, OutputStream out)
			throws IOException {
		int buffer;
		int datlen = encodedData.length();

		int i = 0;
		while (true) {
			// forward to the first char
			while (i < datlen && encodedData.charAt(i) <= ' ') { // == ASCII
																	// space
				i++;
			}

			// if end of string
			// there is nothing to decode.
			// occoured, if string ends with one or more white spaces
			if (i == datlen) {
				break;
			}

			buffer = (decodeChar(encodedData.charAt(i)) << 18)
					+ (decodeChar(encodedData.charAt(i + 1)) << 12)
					+ (decodeChar(encodedData.charAt(i + 2)) << 6)
					+ decodeChar(encodedData.charAt(i + 3));

			out.write((buffer >> 16) & 0xff);

			if (encodedData.charAt(i + 2) == '=') {
				break;
			}

			out.write((buffer >> 8) & 0xff);

			if (encodedData.charAt(i + 3) == '=') {
				break;
			}

			out.write(buffer & 0xff);

			i += 4;
		}
	}

	public static byte[] decode(String value) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			decodeInto(value, out);
		} catch (IOException e1) {
			e1.printStackTrace();
			throw new RuntimeException();
		}
		byte[] ret = out.toByteArray();
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			System.err.println("Error while decoding BASE64: " + e.toString());
		}

		return ret;
	}
}
