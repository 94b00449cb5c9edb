/*
 * createKeyforStorage makes the AES-GCM key once under KEY_ALIAS. storeData encrypts with that key
 * and saves the Base64 ciphertext and the cipher's IV as two preference entries. retrieveData
 * reads both back and decrypts with a 128-bit tag length. The key must exist before storeData
 * runs; otherwise init fails and the exception is only logged. The two entries belong together:
 * one store writes both in a single edit, and clearBiometricData removes both.
 */
package com.selnonia.generic.myaccountlibrary;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Keeps the password for the fingerprint sign-in, encrypted with an AES key of the Android key
 * store, in the library's preferences. Failures are logged and leave nothing stored.
 */
public class KeyStoreStorage {
    private static final String KEY_ALIAS = "biometric_login_key";
    private static final String PREFS = "LIBRARY_PREFS";
    private static final String DATA = "BIOMETRIC_DATA";
    private static final String IV = "BIOMETRIC_IV";

    public static void createKeyforStorage(Context context) {
        try {
            // Returns early when the alias exists, so repeated calls keep the one key and
            // already-stored data stays decryptable.
            if (keyStore().containsAlias(KEY_ALIAS)) {
                return;
            }
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build());
            generator.generateKey();
        } catch (Exception e) {
            SelnoniaLogger.writeLog(KeyStoreStorage.class.toString(), "createKeyforStorage", "", e.toString());
        }
    }

    public static void storeData(Context context, String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is passed, so the key store generates a fresh random one for each encryption.
            // It must be saved, which is why getIV() is stored below.
            cipher.init(Cipher.ENCRYPT_MODE, key());
            // Both values go through one editor, so apply() writes the data and IV together.
            // apply() updates the in-memory values at once, so a read right after sees them.
            prefs(context).edit()
                    .putString(DATA, Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP))
                    .putString(IV, Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP))
                    .apply();
        } catch (Exception e) {
            SelnoniaLogger.writeLog(KeyStoreStorage.class.toString(), "storeData", "", e.toString());
        }
    }

    /** The stored password, or null when none is stored or it can't be read. */
    public static String retrieveData(Context context) {
        String data = prefs(context).getString(DATA, null);
        String iv = prefs(context).getString(IV, null);
        // A missing entry of either kind returns null without touching the key store.
        if (data == null || iv == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // 128 is the GCM tag length in bits. A tag that does not verify makes doFinal throw,
            // which ends in the null return below.
            cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, Base64.decode(iv, Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            SelnoniaLogger.writeLog(KeyStoreStorage.class.toString(), "retrieveData", "", e.toString());
            return null;
        }
    }

    public static void clearBiometricData(Context context) {
        // Removes only the stored data and IV; the key stays in the key store for later use.
        prefs(context).edit().remove(DATA).remove(IV).apply();
    }

    private static SecretKey key() throws Exception {
        // Android key store entries have no password, hence null. A missing alias gives a null
        // key, and Cipher.init then fails.
        return (SecretKey) keyStore().getKey(KEY_ALIAS, null);
    }

    private static KeyStore keyStore() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // load(null) is required before any access; the Android key store has no stream to load
        // from.
        keyStore.load(null);
        return keyStore;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
