package com.lorlalor.indocapital.socket;

import java.math.BigInteger;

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
    return new BigInteger(encryptCipher.doFinal(str.getBytes())).toString(16);
  }

  public static String decrypt(String str) throws Exception {
    return new String(decryptCipher.doFinal(new BigInteger(str, 16).toByteArray()));
  }
}
