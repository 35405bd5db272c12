package stubs.server;

/*
 * Stands in for: the public certificates of the app's real servers (api, chat and sign-in hosts).
 * Makes one certificate authority and one server certificate for 127.0.0.1 / localhost (okhttp-tls
 * HeldCertificate), serves it to the local servers, and tells the test JVM to trust it: a trust
 * store (the JDK's own roots plus this authority) is written to a temp file and named in
 * javax.net.ssl.trustStore, and the JVM's default SSLContext and HttpsURLConnection factory are
 * set from it. This is a JVM setting only; the app's own TLS checks stay as they are.
 */

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class Tls {
    public static final String STORE_PASSWORD = "stubs-pass";

    private static HeldCertificate authority;
    private static HeldCertificate server;
    private static HandshakeCertificates serverCertificates;
    private static byte[] serverKeyStore;
    private static File trustStoreFile;
    private static boolean trustInstalled;

    private Tls() {
    }

    /** JVM-wide key: Robolectric may load this class once per sandbox; all copies share one certificate. */
    private static final String SHARED = "stubs.server.tls.certificates";

    private static synchronized void ensureCertificates() {
        if (server != null) return;
        synchronized (System.getProperties()) {
            Object shared = System.getProperties().get(SHARED);
            if (shared instanceof Object[]) {
                Object[] parts = (Object[]) shared;
                authority = new HeldCertificate((java.security.KeyPair) parts[0], (java.security.cert.X509Certificate) parts[1]);
                server = new HeldCertificate((java.security.KeyPair) parts[2], (java.security.cert.X509Certificate) parts[3]);
            } else {
                createCertificates();
                System.getProperties().put(SHARED, new Object[]{authority.keyPair(), authority.certificate(),
                        server.keyPair(), server.certificate()});
            }
        }
        serverCertificates = new HandshakeCertificates.Builder()
                .heldCertificate(server, authority.certificate())
                .build();
    }

    private static void createCertificates() {
        authority = new HeldCertificate.Builder()
                .certificateAuthority(0)
                .commonName("stubs local authority")
                .rsa2048()
                .duration(3650, TimeUnit.DAYS)
                .build();
        server = new HeldCertificate.Builder()
                .commonName("127.0.0.1")
                .addSubjectAlternativeName("127.0.0.1")
                .addSubjectAlternativeName("localhost")
                .signedBy(authority)
                .rsa2048()
                .duration(3650, TimeUnit.DAYS)
                .build();
    }

    /** Certificates the HTTPS servers present (server certificate + its authority). */
    public static synchronized HandshakeCertificates serverCertificates() {
        ensureCertificates();
        return serverCertificates;
    }

    /** The authority that signed the server certificate. */
    public static synchronized HeldCertificate authority() {
        ensureCertificates();
        return authority;
    }

    /** The server key and chain as a PKCS12 key store (password STORE_PASSWORD), for netty-socketio. */
    public static synchronized InputStream serverKeyStore() throws Exception {
        ensureCertificates();
        if (serverKeyStore == null) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(null, null);
            ks.setKeyEntry("server", server.keyPair().getPrivate(), STORE_PASSWORD.toCharArray(),
                    new Certificate[]{server.certificate(), authority.certificate()});
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ks.store(out, STORE_PASSWORD.toCharArray());
            serverKeyStore = out.toByteArray();
        }
        return new ByteArrayInputStream(serverKeyStore);
    }

    /**
     * Conscrypt (the TLS provider in Robolectric's sandbox) keeps the default trust manager it made
     * first; a test that connected over TLS before the servers started leaves one without the local
     * authority. Dropping it makes the next SSLContext.init(null, null, null) read the trust store again.
     */
    private static void resetConscryptDefaults() {
        try {
            Class<?> c = Class.forName("org.conscrypt.SSLParametersImpl");
            for (String name : new String[]{"defaultX509TrustManager", "defaultParameters"}) {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (Throwable ignored) {
            // no Conscrypt: nothing cached
        }
    }

    /**
     * Makes the whole JVM trust the local authority (idempotent). Call before the first TLS
     * connection of the app; the servers' start methods call it.
     */
    public static synchronized void installJvmTrust() throws Exception {
        ensureCertificates();
        resetConscryptDefaults();
        if (trustInstalled) return;
        String current = System.getProperty("javax.net.ssl.trustStore", "");
        if (current.contains("stubs-truststore") && new File(current).isFile()) {
            // Installed already by another copy of this class (another Robolectric sandbox).
            trustInstalled = true;
            return;
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        File cacerts = new File(System.getProperty("java.home"), "lib/security/cacerts");
        if (cacerts.isFile()) {
            try (InputStream in = new FileInputStream(cacerts)) {
                KeyStore jdk = KeyStore.getInstance(KeyStore.getDefaultType());
                jdk.load(in, "changeit".toCharArray());
                for (String alias : java.util.Collections.list(jdk.aliases())) {
                    if (jdk.isCertificateEntry(alias)) {
                        trust.setCertificateEntry(alias, jdk.getCertificate(alias));
                    }
                }
            } catch (Exception ignored) {
                // Only the JDK roots are lost; the local authority is still added below.
            }
        }
        trust.setCertificateEntry("stubs-local-authority", authority.certificate());
        trustStoreFile = File.createTempFile("stubs-truststore", ".p12");
        trustStoreFile.deleteOnExit();
        try (OutputStream out = new FileOutputStream(trustStoreFile)) {
            trust.store(out, STORE_PASSWORD.toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", trustStoreFile.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(context);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        trustInstalled = true;
    }
}
