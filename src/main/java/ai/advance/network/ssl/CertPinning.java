/*
 * Installs on one HTTPS connection a trust manager that first runs the platform's default chain
 * checks and then compares the server key's SHA-256, as Base64, with the given pin. The manager
 * goes into a new TLS context, and that context's socket factory is wrapped in a
 * TimingSSLSocketFactory so the listener gets each socket's setup time. A pin mismatch surfaces
 * only when the connection handshakes, while any setup failure is thrown at once as
 * IllegalStateException.
 */
package ai.advance.network.ssl;

import android.util.Base64;

import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Accepts a server only when its certificate is trusted and the Base64 SHA-256 of its public key
 * equals the pin.
 */
public class CertPinning {

    public static void pin(HttpsURLConnection connection, final String pin,
                           TimingSSLSocketFactory.SocketConnectionListener listener) {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust anchors.
            factory.init((KeyStore) null);
            // If the first manager is not an X509TrustManager, the cast throws, and the outer
            // catch rethrows it as IllegalStateException.
            final X509TrustManager system = (X509TrustManager) factory.getTrustManagers()[0];
            X509TrustManager pinned = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    system.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    // Chain validation runs before the pin check, so a matching pin never rescues
                    // an untrusted chain; its CertificateException propagates unchanged.
                    system.checkServerTrusted(chain, authType);
                    try {
                        // chain[0] is the server's own certificate, and hashing its encoded public
                        // key pins the key rather than the certificate, so a reissued certificate
                        // with the same key still matches.
                        byte[] hash = MessageDigest.getInstance("SHA-256").digest(chain[0].getPublicKey().getEncoded());
                        // A 32-byte digest gives 44 Base64 characters, and NO_WRAP keeps a newline
                        // out of them; the comparison is exact and case-sensitive.
                        if (!pin.equals(Base64.encodeToString(hash, Base64.NO_WRAP))) {
                            throw new CertificateException("certificate pin mismatch");
                        }
                    } catch (java.security.NoSuchAlgorithmException e) {
                        throw new CertificateException(e);
                    }
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return system.getAcceptedIssuers();
                }
            };
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers and a null SecureRandom select the defaults, so only the trust
            // decision changes.
            context.init(null, new TrustManager[]{pinned}, null);
            connection.setSSLSocketFactory(new TimingSSLSocketFactory(context.getSocketFactory(), listener));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
