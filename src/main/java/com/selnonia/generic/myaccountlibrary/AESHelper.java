/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding, and hands ciphertext
 * around as Base64 text. Every call builds its key in getKey, which pads or cuts the UTF-8 key to
 * 32 bytes. encrypt(plainText) uses a random IV and puts a mark byte and that IV before the
 * ciphertext; encrypt(plainText, key) uses a zero-filled IV and adds no header. The public decrypt
 * looks for the header and uses the IV stored there, and falls back to the zero IV. Every failure
 * is caught and returned as an empty string, never thrown.
 */
package com.selnonia.generic.myaccountlibrary;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESHelper
{
    /**
     * Default key used by the one-argument encrypt and decrypt; getKey pads or cuts it to 32 bytes
     * like any other key.
     */
    public static final String defaultSecretkey = "YOUR_SECRET_KEY";
    /**
     * Header byte written before an embedded IV; decrypt treats input as headed only when its
     * first byte equals this value.
     */
    private static final int ivMarkCode = 6;
    /**
     * AES block size in bytes; the IV array and the header offsets in encrypt and decrypt all
     * depend on it.
     */
    private static final int ivLength = 16;

    /**
     * @param plainText plain text
     * @return encoded String (Base64)
     */
    public static String encrypt(final String plainText)
    {
        // Passes true, so each call gets a fresh random IV and a headed result; encrypting the
        // same text twice gives different output.
        return AESHelper.encrypt(true, defaultSecretkey, plainText);
    }

    /**
     * @param plainText plain text
     * @param key    specify secret key for encryption
     * @return encoded String (Base64)
     */
    public static String encrypt(final String plainText, final String key)
    {
        // Passes false, so the IV is all zeros, no header is added, and the same text and key
        // always give the same output.
        return AESHelper.encrypt(false, key, plainText);
    }


    /**
     * @param cipherText encoded String  (Base64)
     * @param key        specify secret key for encryption
     * @return original String
     */
    public static String decrypt(String cipherText, final String key)
    {
        try {
            // A null input yields an empty string, the same value returned for every other
            // failure.
            if (cipherText == null)
            {
                return "";
            }
            else
            {
                // turn escaped "\n" sequences back into real line feeds
                cipherText = cipherText.trim().replaceAll("\\\\n", "\n");
                // Bad Base64 throws here, and an input that decodes to no bytes makes srcBytes[0]
                // throw; the catch below turns both into an empty string.
                byte[] srcBytes = Base64.decode(cipherText, Base64.DEFAULT);

                // a leading mark byte means the IV is embedded after it
                if (srcBytes[0] == ivMarkCode && srcBytes.length > 1 + ivLength)
                {
                    // Headed layout: byte 0 is the mark, bytes 1 to 16 are the IV, and the rest is
                    // ciphertext; for example, 49 decoded bytes split into a 16-byte IV and 32
                    // cipher bytes.
                    byte[] ivBytes = new byte[ivLength];
                    byte[] cipherBytes = new byte[srcBytes.length - 1 - ivLength];
                    System.arraycopy(srcBytes, 1, ivBytes, 0, ivLength);
                    System.arraycopy(srcBytes, 1 + ivLength, cipherBytes, 0, cipherBytes.length);
                    // Re-encodes the cipher bytes to Base64 because the base decrypt takes text
                    // and decodes it again.
                    String result = decrypt(ivBytes, key, Base64.encodeToString(cipherBytes, Base64.DEFAULT));
                    // An empty result means the headed attempt failed, so the whole input is
                    // retried with the zero IV; this covers headerless data whose first byte
                    // happens to equal the mark.
                    if (!result.isEmpty())
                    {
                        return result;
                    }
                    return decrypt(getIVVectors(false), key, cipherText);
                }
                else
                {
                    return decrypt(getIVVectors(false), key, cipherText);
                }
            }

        }
        catch (Exception e)
        {
            return "";
        }

    }


    /**
     * @param cipherText encoded String  (Base64)
     * @return original String
     */
    public static String decrypt(String cipherText)
    {
        return decrypt(cipherText, defaultSecretkey);
    }


    /**
     * Returns 16 SecureRandom bytes when genIV is true and 16 zero bytes otherwise; decrypt always
     * uses the zero branch.
     */
    private static byte[] getIVVectors(boolean genIV)
    {
        final byte[] ivBytes = new byte[ivLength];
        if (genIV)
        {
            new SecureRandom().nextBytes(ivBytes);

        }
        else
        {
            Arrays.fill(ivBytes, (byte) 0x00);
        }
        return ivBytes;
    }

    /**
     * AES encryption base method
     *
     * @param isGenIVVectors whether to autogenerate IV vectors
     * 
     * @param key specify secret key for encryption
     * 
     * @param plainText text to encrypt
     * @return Base64 encoded string.
     *         <p>
     *         Structure when IV vectors are generated:<br/>
     *         Header: 1 byte<br/>
     *         IV Vectors: 16 bytes<br/>
     *         Cipher: rest<br/>
     *         </p>
     * 
     */

    private static String encrypt(final boolean isGenIVVectors, final String key, final String plainText)
    {
        try
        {
            final SecretKeySpec keySpec = getKey(key);
            // A null plainText throws here and the method returns an empty string.
            final byte[] data = plainText.getBytes("UTF8");

            final byte[] ivBytes = getIVVectors(isGenIVVectors);

            final IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            final Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            aesCipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            // PKCS7 pads to whole 16-byte blocks: 5 bytes of text give 16 cipher bytes, and
            // exactly 16 bytes give 32.
            byte[] srcBytes = aesCipher.doFinal(data);

            if (isGenIVVectors)
            {
                byte[] markBytes = new byte[]{ivMarkCode};
                // Header length plus cipher length: a 16-byte cipher gives 1 + 16 + 16 = 33 bytes.
                byte[] buffer = new byte[ivBytes.length + 1 + srcBytes.length];
                System.arraycopy(markBytes, 0, buffer, 0, 1);
                System.arraycopy(ivBytes, 0, buffer, 1, ivBytes.length);
                System.arraycopy(srcBytes, 0, buffer, 1 + ivBytes.length, srcBytes.length);
                srcBytes = buffer;
            }
            // Base64.DEFAULT breaks long output into lines, which the public decrypt tolerates
            // because Base64.decode skips whitespace.
            return Base64.encodeToString(srcBytes, Base64.DEFAULT);
        }
        catch (Exception e)
        {
            return "";
        }
    }


  /**
     * AES decryption base method
     *
     * @param initVectors IV vector
     * @param key         specify secret key for decryption
     * @param cipherText  encrypted string
     * @return decrypted original string, or an empty string on failure
     */
    private static String decrypt(final byte[] initVectors, final String key, final String cipherText)
    {
        try
        {
            final SecretKeySpec keySpec = getKey(key);

            final IvParameterSpec ivSpec = new IvParameterSpec(initVectors);
            byte[] encrypted = Base64.decode(cipherText, Base64.DEFAULT);

            final Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            aesCipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

            byte[] original = aesCipher.doFinal(encrypted);

            // Uses the platform default charset, which is UTF-8 on Android and so matches the
            // UTF-8 encoding in encrypt.
            return new String(original);
        }
        catch (Exception e)
        {
         return "";
        }
    }



    /**
     * Always builds a 32-byte AES key: a shorter UTF-8 key is padded with zero bytes, so a 10-byte
     * key keeps its 10 bytes followed by 22 zeros, and a longer key is cut to its first 32 bytes.
     */
    private static SecretKeySpec getKey(String key) throws UnsupportedEncodingException
    {
        final byte[] secretBytes = new byte[32];
        Arrays.fill(secretBytes, (byte) 0x00);
        final byte[] keyBytes = key.getBytes("UTF-8");
        System.arraycopy(keyBytes, 0, secretBytes, 0, keyBytes.length < secretBytes.length ? keyBytes.length : secretBytes.length);

        SecretKeySpec keySpec = new SecretKeySpec(secretBytes, "AES");
        return keySpec;
    }
}
