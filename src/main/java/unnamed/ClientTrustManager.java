/*
 * X509TrustManager that forwards every check to the platform's default trust manager, which the
 * constructor finds once. The factory and manager passed in are only stored. If no such manager
 * exists, construction fails, so a caller never gets an instance without one.
 */
package unnamed;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * The trust manager of ConnectionManager's SSL socket factory. It checks server certificates
 * against the platform's trusted certificates.
 */
class ClientTrustManager implements X509TrustManager {
    final SSLSocketFactory factory;
    final ConnectionManager manager;
    private X509TrustManager platformTrustManager;

    ClientTrustManager(SSLSocketFactory factory, ConnectionManager manager) throws NoSuchAlgorithmException, KeyStoreException {
        this.factory = factory;
        this.manager = manager;
        // The platform's default algorithm name is used, so no algorithm string is fixed here.
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system's installed trusted certificates
        // instead of an app-supplied store.
        trustManagerFactory.init((KeyStore) null);
        // The factory may return several managers. The first X509TrustManager is taken and the
        // rest are ignored.
        for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                platformTrustManager = (X509TrustManager) trustManager;
                break;
            }
        }
        // Reported as KeyStoreException, one of the checked exceptions the constructor already
        // declares.
        if (platformTrustManager == null) {
            throw new KeyStoreException("no X509TrustManager");
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Delegation keeps the platform's result as it is: a chain it rejects throws
        // CertificateException to the caller.
        platformTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platformTrustManager.getAcceptedIssuers();
    }
}
