/*
 * Helpers that pull a quoted value after a key and convert strings to and from hex-encoded zlib
 * data. compress and decompress are inverses through UTF-8, deflate and two lowercase hex digits
 * per byte; each returns null on failure.
 */
package com.lorlalor.indocapital.socket;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class PacketUtil {
  /**
   * Takes the first occurrence of key, skips one character, and reads to the next single quote;
   * e.g. "name='abc'" with key "name=" gives "abc". Returns null if the key or the closing quote
   * is missing.
   */
  public static String getValue(String s, String key) {
    String retVal = null;
    try {
      int i = s.indexOf(key);
      if (i >= 0) {
        int j = s.indexOf((char) 39, i + key.length() + 1);
        retVal = s.substring(i + key.length() + 1, j);
      }
    } catch (Exception e) {
    }
    return retVal;
  }

  public static String compress(String s) {
    String retVal = null;
    try {
      ByteArrayOutputStream outStream = new ByteArrayOutputStream();
      OutputStream out = new DeflaterOutputStream(outStream);
      out.write(s.getBytes("UTF-8"));
      // Closing finishes the deflate stream; reading the buffer before it would give incomplete
      // data.
      out.close();
      retVal = byteArrayToStringHex(outStream.toByteArray());
    } catch (Exception e) {
    }
    return retVal;
  }

  public static String decompress(String compressed) {
    String outStr = null;
    try {
      byte[] comprByteArray = hexStringToByteArray(compressed);
      InputStream in = new InflaterInputStream(new ByteArrayInputStream(comprByteArray));
      ByteArrayOutputStream byteout = new ByteArrayOutputStream();
      int res = 0;
      byte buf[] = new byte[8192];
      while (true) {
        res = in.read(buf);
        if (res <= 0) {
          break;
        }
        byteout.write(buf, 0, res);
      }
      in.close();
      byte[] result = byteout.toByteArray();
      outStr = new String(result, "UTF-8");
    } catch (Exception e) {
    }
    return outStr;
  }

  private static String byteArrayToStringHex(byte[] ba) {
    StringBuilder sb = new StringBuilder();
    try {
      for (byte b : ba) {
        // Masking stops sign extension, so byte -1 becomes "ff", not a negative number.
        sb.append(String.format("%02x", b & 0xff));
      }
    } catch (Exception e) {
    }
    return sb.toString();
  }

  public static byte[] hexStringToByteArray(String s) {
    int len = s.length();
    byte[] data = new byte[len / 2];
    for (int i = 0; i < len; i += 2) {
      // Expects even length, since an odd length throws on charAt(i + 1); e.g. "1f" gives (1 << 4)
      // + 15 = 31.
      data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
    }
    return data;
  }
}
