/*
 * Builds a fingerprint of an installed package's signing certificates. The certificates are read
 * through PackageManager with a flag chosen by API level, their raw bytes are hashed together with
 * SHA-1, and the digest is written as uppercase hex. Null is returned when the package is missing,
 * no certificates come back, or SHA-1 is unavailable.
 */
package cn.galritra.common.utils

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.LinkedList
import java.util.Objects

object SignatureUtils {
    private val HEX = arrayOf(
        "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
        "A", "B", "C", "D", "E", "F"
    )

    fun toHexString(bytes: ByteArray): String {
        val str = Objects.requireNonNull(bytes)
        val sb = StringBuilder()
        for (b in str) {
            sb.append(toHexString(b))
        }
        return sb.toString()
    }

    /**
     * Returns a 40-character hex string, since SHA-1 yields 20 bytes, or null.
     */
    fun getSignature(context: Context, packageName: String): String? {
        val pkg = Objects.requireNonNull(packageName)
        val pm = context.packageManager
        try {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getSignatureAndroidP(pkg, pm)
            } else {
                getSignatureDefault(pkg, pm)
            }
        } catch (ignored: PackageManager.NameNotFoundException) {
        }
        return null
    }

    /**
     * Shifts the signed byte into 0..255 before splitting it into high and low digits; for example
     * -1 becomes 255, giving indexes 15 and 15 and the text FF.
     */
    private fun toHexString(bt: Byte): String {
        var n = bt.toInt()
        if (n < 0) {
            n += 256
        }
        val d1 = n / 16
        val d2 = n % 16
        return HEX[d1] + HEX[d2]
    }

    @Throws(PackageManager.NameNotFoundException::class)
    private fun getSignatureDefault(pkg: String, pm: PackageManager): String? {
        val signatures = pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES).signatures
        val signaturePrints = toByteArrayList(signatures)
        return getStringSignatures(signaturePrints)
    }

    @Throws(PackageManager.NameNotFoundException::class)
    private fun getSignatureAndroidP(pkg: String, pm: PackageManager): String? {
        val signingInfo = pm.getPackageInfo(pkg, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo!!

        // With several signers, all current signers are hashed; otherwise the signing certificate
        // history is hashed, so the digest covers every certificate in that lineage.
        val signatures = if (signingInfo.hasMultipleSigners()) {
            //获得当前apk的多个签名
            signingInfo.apkContentsSigners
        } else {
            signingInfo.signingCertificateHistory
        }
        return getStringSignatures(toByteArrayList(signatures))
    }

    private fun toByteArrayList(signatures: Array<Signature>?): List<ByteArray> {
        if (signatures == null) {
            return emptyList()
        }
        val certBytes: MutableList<ByteArray> = LinkedList()
        for (sig in signatures) {
            val bySig = sig.toByteArray()
            certBytes.add(bySig)
        }
        return certBytes
    }

    private fun getStringSignatures(buff: List<ByteArray>?): String? {
        if ((buff == null) || buff.isEmpty()) {
            return null
        }

        val signatureDigest: MessageDigest
        try {
            signatureDigest = MessageDigest.getInstance("SHA-1")
        } catch (e: NoSuchAlgorithmException) {
            return null
        }

        // All certificates feed one digest in array order, so the result depends on both the set
        // and the order of certificates.
        for (b in buff) {
            signatureDigest.update(b)
        }

        val sigBytes = signatureDigest.digest()
        return toHexString(sigBytes)
    }
}
