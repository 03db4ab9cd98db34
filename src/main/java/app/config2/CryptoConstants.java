/*
 * Names standard provider, algorithm, keystore and signature identifiers as the Java security APIs
 * and the Android Keystore expect them.
 */
package app.config2;

/**
 * 加密常量
 */
public interface CryptoConstants {

    /**-------------------------加密库常量-------------------------*/
    String keyStoreProvider = "AndroidKeyStore";
    String rsaAlgorithm = "RSA";
    String aesAlgorithm = "AES";
    String dsaAlgorithm = "DSA";
    String bksKeyStoreType = "BKS";
    String sha256RsaSignature = "SHA256withRSA";

    String sha512RsaSignature = "SHA512withRSA";
}
