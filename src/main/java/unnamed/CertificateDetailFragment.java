/*
 * Shows the details of up to three X.509 certificates held by the ModeManager singleton in a
 * dialog that fills the window: a server certificate, a chain certificate and an attestation
 * certificate. onViewCreated reads each certificate, skips it when it is null, and fills one group
 * of text views per certificate. Each group shows the common name, issuer organization, validity
 * dates, key usage, key algorithm and size, signature algorithm, serial number and SHA-1 digest.
 * The three helper methods turn certificate fields into display strings. describeKeyUsage calls
 * getString, so it needs the fragment to be attached.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.Privivel.R;

import java.nio.charset.Charset;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECKey;
import java.security.interfaces.RSAKey;
import java.text.DateFormat;
import java.util.Date;
import java.util.StringTokenizer;

public class CertificateDetailFragment extends BaseFragment2 {

    /**
     * Returns the value of the first CN attribute in the subject DN, or "" when there is none. The
     * DN is split at commas, and a token matches with or without one leading space. For "CN=host,
     * O=Org" the first token gives "host"; in "O=Org, CN=host" the CN is found through its " CN="
     * token.
     */
    public final String getCommonName(X509Certificate x509Certificate) {
        String response = "";
        String subjectDN = x509Certificate.getSubjectDN().toString();
        StringTokenizer stringTokenizer = new StringTokenizer(subjectDN, ",");
        while (true) {
            boolean hasNext = stringTokenizer.hasMoreTokens();
            if (!hasNext) {
                break;
            }
            String token = stringTokenizer.nextToken();
            if (token.startsWith(" CN=")) {
                response = token.substring(4);
                break;
            }
            if (token.startsWith("CN=")) {
                response = token.substring(3);
                break;
            }
        }
        return response;
    }

    /**
     * Builds the public key's algorithm name followed by " (" and a size in bits. The size is the
     * modulus length for RSA, the bit length of the curve group's order for EC, and 0 for any
     * other algorithm. The builder, the size and ")" are passed to
     * StringBuilders.appendIntAndString, and its result is returned.
     */
    public final String describeKeyAlgorithm(X509Certificate x509Certificate) {
        int keySize = 0;
        PublicKey publicKey = x509Certificate.getPublicKey();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(publicKey.getAlgorithm());
        stringBuilder.append(" (");
        Charset charset = HashUtils.ISO_8859_1;
        if ("RSA".equalsIgnoreCase(publicKey.getAlgorithm())) {
            // The casts depend on the algorithm name: a key that reports "RSA" must implement
            // RSAKey, and one that reports "EC" must implement ECKey.
            keySize = ((RSAKey) publicKey).getModulus().bitLength();
        } else {
            boolean isEc = "EC".equalsIgnoreCase(publicKey.getAlgorithm());
            if (isEc) {
                keySize = ((ECKey) publicKey).getParams().getOrder().bitLength();
            }
        }
        return StringBuilders.appendIntAndString(stringBuilder, keySize, ")");
    }

    public final String describeKeyUsage(X509Certificate x509Certificate) {
        // getKeyUsage returns null when the certificate has no key usage extension, and that
        // yields an empty string. Otherwise indexes 0 to 8 follow the X.509 KeyUsage bit order,
        // from digitalSignature to decipherOnly.
        boolean[] keyUsage = x509Certificate.getKeyUsage();
        String text = "";
        if (keyUsage == null) {
            return text;
        }
        if (keyUsage[0]) {
            int digitalSignature = R.string.Certificate_KeyUsage_DigitalSignature;
            // For each set bit, StringBuilderFactory.create is given the text so far and a ", "
            // separator, and then the localized label is appended.
            StringBuilder stringBuilder = StringBuilderFactory.create(text, ", ");
            String string = getString(digitalSignature);
            stringBuilder.append(string);
            text = stringBuilder.toString();
        }
        if (keyUsage[1]) {
            int nonRepudiation = R.string.Certificate_KeyUsage_NonRepudiation;
            StringBuilder stringBuilder = StringBuilderFactory.create(text, ", ");
            String string = getString(nonRepudiation);
            stringBuilder.append(string);
            text = stringBuilder.toString();
        }
        if (keyUsage[2]) {
            int keyEncipherment = R.string.Certificate_KeyUsage_KeyEncipherment;
            StringBuilder stringBuilder = StringBuilderFactory.create(text, ", ");
            String string = getString(keyEncipherment);
            stringBuilder.append(string);
            text = stringBuilder.toString();
        }
        if (keyUsage[3]) {
            int dataEncipherment = R.string.Certificate_KeyUsage_DataEncipherment;
            StringBuilder stringBuilder = StringBuilderFactory.create(text, ", ");
            String string = getString(dataEncipherment);
            stringBuilder.append(string);
            text = stringBuilder.toString();
        }
        if (keyUsage[4]) {
            int keyAgreement = R.string.Certificate_KeyUsage_KeyAgreement;
            StringBuilder stringBuilder = StringBuilderFactory.create(text, ", ");
            String string = getString(keyAgreement);
            stringBuilder.append(string);
            text = stringBuilder.toString();
        }
        if (keyUsage[5]) {
            int keyCertSign = R.string.Certificate_KeyUsage_KeyCertSign;
            StringBuilder stringBuilder = StringBuilderFactory.create(text, ", ");
            String string = getString(keyCertSign);
            stringBuilder.append(string);
            text = stringBuilder.toString();
        }
        if (keyUsage[6]) {
            int crlSign = R.string.Certificate_KeyUsage_CRLSign;
            StringBuilder stringBuilder = StringBuilderFactory.create(text, ", ");
            String string = getString(crlSign);
            stringBuilder.append(string);
            text = stringBuilder.toString();
        }
        if (keyUsage[7]) {
            int encipherOnly = R.string.Certificate_KeyUsage_EncipherOnly;
            StringBuilder stringBuilder = StringBuilderFactory.create(text, ", ");
            String string = getString(encipherOnly);
            stringBuilder.append(string);
            text = stringBuilder.toString();
        }
        if (keyUsage[8]) {
            int decipherOnly = R.string.Certificate_KeyUsage_DecipherOnly;
            StringBuilder stringBuilder = StringBuilderFactory.create(text, ", ");
            String string = getString(decipherOnly);
            stringBuilder.append(string);
            text = stringBuilder.toString();
        }
        // Drops the first character of a non-empty result; an empty string, when no bit is set, is
        // returned as it is.
        return text.isEmpty() ? text : text.substring(1);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog; in that case, or when
        // there is no window, the default size is kept.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The dialog fills the whole window in both directions.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_certificate_detail;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The back button may be absent from the layout; when it is present, it closes the dialog.
        TextView backBtn = view.findViewById(R.id.backBtn);
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CertificateDetailFragment.this.dismiss();
                }
            });
        }

        // Each certificate section below is filled only when its certificate is non-null, so an
        // absent certificate leaves its views as the layout defines them. Every view lookup is
        // null-checked, so a layout may omit any field.
        X509Certificate serverCert = ModeManager.getInstance().certificate;

        if(serverCert!=null){
            TextView tv = view.findViewById(R.id.server_name);
            if(tv!=null)
                tv.setText(getCommonName(serverCert));
            // The issuer line shows whatever HashUtils.extractOrganization finds in the issuer DN
            // string, not the issuer's common name.
            tv = view.findViewById(R.id.server_issuer);
            if(tv!=null)
                tv.setText(HashUtils.extractOrganization(serverCert.getIssuerDN().toString()));

            Date validFrom = serverCert.getNotBefore();
            Date validTo = serverCert.getNotAfter();
            // The validity bounds are formatted as dates only, in the default locale's default
            // date style.
            DateFormat dateFormat = DateFormat.getDateInstance();
            String certificateValidFrom = dateFormat.format(validFrom);
            String certificateValidTo = dateFormat.format(validTo);

            tv = view.findViewById(R.id.server_validfrom);
            if(tv!=null)
                tv.setText(certificateValidFrom);
            tv = view.findViewById(R.id.server_validto);
            if(tv!=null)
                tv.setText(certificateValidTo);

            tv = view.findViewById(R.id.server_keyusage);
            if(tv!=null)
                tv.setText(describeKeyUsage(serverCert));

            tv = view.findViewById(R.id.server_algorithm);
            if(tv!=null)
                tv.setText(describeKeyAlgorithm(serverCert));

            tv = view.findViewById(R.id.server_signature);
            if(tv!=null)
                tv.setText(serverCert.getSigAlgName());

            tv = view.findViewById(R.id.server_serialnumber);
            // The serial is hex-encoded from BigInteger.toByteArray, which is big-endian two's
            // complement. A serial whose top bit is set therefore gains a leading zero byte:
            // serial 200 becomes the bytes 0x00 0xC8.
            if(tv!=null)
                tv.setText(HashUtils.toHexString(serverCert.getSerialNumber().toByteArray()));

            tv = view.findViewById(R.id.server_sha1);
            // Shows the SHA-1 digest that HashUtils.certificateDigest computes for the
            // certificate.
            if(tv!=null)
                tv.setText(HashUtils.certificateDigest(serverCert, "SHA-1"));
        }

        // The chain certificate fills the issuer_ views with the same fields and formatting as the
        // server section.
        X509Certificate issuerCert = ModeManager.getInstance().chainCertificate;

        if(issuerCert!=null){
            TextView tv = view.findViewById(R.id.issuer_name);
            if(tv!=null)
                tv.setText(getCommonName(issuerCert));
            tv = view.findViewById(R.id.issuer_issuer);
            if(tv!=null)
                tv.setText(HashUtils.extractOrganization(issuerCert.getIssuerDN().toString()));

            Date validFrom = issuerCert.getNotBefore();
            Date validTo = issuerCert.getNotAfter();
            DateFormat dateFormat = DateFormat.getDateInstance();
            String certificateValidFrom = dateFormat.format(validFrom);
            String certificateValidTo = dateFormat.format(validTo);

            tv = view.findViewById(R.id.issuer_validfrom);
            if(tv!=null)
                tv.setText(certificateValidFrom);
            tv = view.findViewById(R.id.issuer_validto);
            if(tv!=null)
                tv.setText(certificateValidTo);

            tv = view.findViewById(R.id.issuer_keyusage);
            if(tv!=null)
                tv.setText(describeKeyUsage(issuerCert));

            tv = view.findViewById(R.id.issuer_algorithm);
            if(tv!=null)
                tv.setText(describeKeyAlgorithm(issuerCert));

            tv = view.findViewById(R.id.issuer_signature);
            if(tv!=null)
                tv.setText(issuerCert.getSigAlgName());

            tv = view.findViewById(R.id.issuer_serialnumber);
            // Uses the same serial encoding as the server section, including any leading zero
            // byte.
            if(tv!=null)
                tv.setText(HashUtils.toHexString(issuerCert.getSerialNumber().toByteArray()));

            tv = view.findViewById(R.id.issuer_sha1);
            if(tv!=null)
                tv.setText(HashUtils.certificateDigest(issuerCert, "SHA-1"));
        }

        // The attestation certificate fills the root_ views in the same way.
        X509Certificate rootCert = ModeManager.getInstance().attestCertificate;

        if(rootCert!=null){
            TextView tv = view.findViewById(R.id.root_name);
            if(tv!=null)
                tv.setText(getCommonName(rootCert));
            tv = view.findViewById(R.id.root_issuer);
            if(tv!=null)
                tv.setText(HashUtils.extractOrganization(rootCert.getIssuerDN().toString()));

            Date validFrom = rootCert.getNotBefore();
            Date validTo = rootCert.getNotAfter();
            DateFormat dateFormat = DateFormat.getDateInstance();
            String certificateValidFrom = dateFormat.format(validFrom);
            String certificateValidTo = dateFormat.format(validTo);

            tv = view.findViewById(R.id.root_validfrom);
            if(tv!=null)
                tv.setText(certificateValidFrom);
            tv = view.findViewById(R.id.root_validto);
            if(tv!=null)
                tv.setText(certificateValidTo);

            tv = view.findViewById(R.id.root_keyusage);
            if(tv!=null)
                tv.setText(describeKeyUsage(rootCert));

            tv = view.findViewById(R.id.root_algorithm);
            if(tv!=null)
                tv.setText(describeKeyAlgorithm(rootCert));

            tv = view.findViewById(R.id.root_signature);
            if(tv!=null)
                tv.setText(rootCert.getSigAlgName());

            tv = view.findViewById(R.id.root_serialnumber);
            if(tv!=null)
                tv.setText(HashUtils.toHexString(rootCert.getSerialNumber().toByteArray()));

            tv = view.findViewById(R.id.root_sha1);
            if(tv!=null)
                tv.setText(HashUtils.certificateDigest(rootCert, "SHA-1"));
        }
    }
}
