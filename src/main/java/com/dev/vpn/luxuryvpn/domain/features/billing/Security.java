/*
 * Checks a purchase's signature: verifyPurchase takes the signed data and signature from the
 * purchase, decodes an RSA public key from a Base64 X.509 string, and verifies the signature with
 * SHA1withRSA. Missing input, bad Base64, a key that does not decode and signature errors all end
 * as false rather than an exception. The one exception is a missing RSA key factory, which
 * decodePublicKey rethrows as a RuntimeException.
 */
package com.dev.vpn.luxuryvpn.domain.features.billing;

import android.text.TextUtils;
import android.util.Base64;

import com.android.billingclient.api.f_2;

import timber.log.Timber;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class Security {

    /**
     * Base64 errors surface as IllegalArgumentException from decode, and a bad key spec is wrapped
     * the same way, so verifyPurchase catches both with one clause.
     */
    private static PublicKey decodePublicKey(String publicKey){
        try{
            byte[] decodedKey = Base64.decode(publicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            Timber.d( "Invalid key specification.");
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Returns true only when verify accepts the decoded signature; a Base64 or crypto exception is
     * logged and yields false.
     */
    private static boolean verifySignature(PublicKey key, String signedData, String signature){
        byte[] signatureBytes = null;
        try {
            signatureBytes = android.util.Base64.decode(signature, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Timber.d("Base64 decoding failed.");
            return false;
        }
        try {
            Signature signatureAlgorithm = Signature.getInstance("SHA1withRSA");
            signatureAlgorithm.initVerify(key);
            signatureAlgorithm.update(signedData.getBytes());

            if (!signatureAlgorithm.verify(signatureBytes)) {
                Timber.d("Signature verification failed.");
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            Timber.d("NoSuchAlgorithmException.");
        } catch (InvalidKeyException e) {
            Timber.d( "Invalid key specification.");
        } catch (SignatureException e) {
            Timber.d( "Signature exception.");
        }
        return false;
    }

    public static boolean verifyPurchase(f_2 purchase) {
        String signedData = purchase.a;
        String signature = purchase.b;

        // Empty signed data or an empty signature is rejected before any key work;
        // TextUtils.isEmpty also treats null as empty.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty("YOUR_BASE64_ENCODED_PUBLIC_KEY") || TextUtils.isEmpty(signature)) {
            Timber.d( "Purchase verification failed: missing data.");
            return false;
        }
        // A key that does not decode fails the check instead of throwing at the caller.
        try {
        PublicKey key = Security.decodePublicKey("YOUR_BASE64_ENCODED_PUBLIC_KEY");
        return Security.verifySignature(key, signedData, signature);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
