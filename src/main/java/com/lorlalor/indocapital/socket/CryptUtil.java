/*
 * Reversible string encryption under one DES key built once in the static initialiser. Ciphertext
 * travels as BigInteger hex, so decrypt rebuilds the byte lengths that conversion drops.
 */
package com.lorlalor.indocapital.socket;

import java.math.BigInteger;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class CryptUtil {
  private static Cipher encryptCipher, decryptCipher;

  static {
    try {
      // Create the key
      String key = "changeme";
      
      DESKeySpec dk = new DESKeySpec(key.getBytes());

      SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
      SecretKey sk = skf.generateSecret(dk);

      // Create encrypters/decrypters
      encryptCipher = Cipher.getInstance(sk.getAlgorithm());
      encryptCipher.init(Cipher.ENCRYPT_MODE, sk);
      decryptCipher = Cipher.getInstance(sk.getAlgorithm());
      decryptCipher.init(Cipher.DECRYPT_MODE, sk);
    } catch (Exception e) {
    }
  }

  public static String encrypt(String str) throws Exception {
    // Signed conversion drops leading zero bytes and adds a '-' when the first byte is 0x80 or
    // higher.
    return new BigInteger(encryptCipher.doFinal(str.getBytes())).toString(16);
  }

  public static String decrypt(String str) throws Exception {
    return new String(decryptCipher.doFinal(toBlocks(new BigInteger(str, 16), decryptCipher.getBlockSize())));
  }

  private static byte[] toBlocks(BigInteger value, int blockSize) {
    byte[] raw = value.toByteArray();
    // Skips the zero sign byte toByteArray prepends when the top bit is set.
    int start = (raw.length > 1 && raw[0] == 0) ? 1 : 0;
    int len = raw.length - start;
    // Pads to whole blocks, at least one; e.g. 6 bytes with DES's 8-byte block land at offset 2,
    // and negative values are refilled with 0xFF.
    int size = Math.max(blockSize, (len + blockSize - 1) / blockSize * blockSize);
    byte[] out = new byte[size];
    if (value.signum() < 0) {
      Arrays.fill(out, (byte) 0xFF);
    }
    System.arraycopy(raw, start, out, size - len, len);
    return out;
  }
}
