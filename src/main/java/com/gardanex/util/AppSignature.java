/*
 * Builds the small JSON error replies that the OCR methods return, and computes a colon-separated
 * MD5 fingerprint of an installed package's signing certificate. The static error builders need no
 * instance. getPackageSignature needs an instance made with a Context, because it reads the
 * PackageManager stored at construction.
 */
package com.gardanex.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.gardanex.ErrorCode;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户应用相关信息
 *
 */
public class AppSignature {
	private Context context;
	/**
	 * Set only by the Context constructor; the no-argument constructor leaves it null, and
	 * getPackageSignature then throws inside its try and returns null.
	 */
	private PackageManager packageManager;

	public AppSignature() {

	}

	public AppSignature(Context context) {
		this.context = context;
		packageManager = this.context.getPackageManager();
	}

	/**
	 * 返回错误信息
	 * 
	 * @return json格式错误信息
	 */
	public static String buildErrorResponse() {
		return buildErrorResponse(ErrorCode.PARAM_HAS_NULL);
	}

	/**
	 * 返回图片数据错误信息
	 * 
	 * @return json格式错误信息
	 */
	public static String buildImageErrorResponse() {
		// Reports IMAGE_DATA_IS_ERROE, for an image file that does not decode.
		return buildErrorResponse(ErrorCode.IMAGE_DATA_IS_ERROE);
	}

	/**
	 * Both public builders end here; a JSONException from put is only logged, and whatever fields
	 * were set are still returned as a JSON string.
	 */
	private static String buildErrorResponse(ErrorCode error) {
		JSONObject result = new JSONObject();
		try {
			result.put("code", error.getCode());
			result.put("result", error.getMessage());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result.toString();
	}

	/**
	 * 获取应用签名的MD5加密信息
	 * 
	 * @param pkgName
	 *            应用包名
	 * @return
	 */
	public final String getPackageSignature(String pkgName) {
		String signString = null;
		try {
			PackageInfo pi = this.packageManager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
			// Only the first signature is fingerprinted, so a package with several signers reports
			// just one of them.
			Signature ss = pi.signatures[0];
			signString = certificateFingerprint(ss.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signString;
	}

	/**
	 * 对签名信息进行MD5加密
	 * 
	 * @param signature
	 * @return
	 */
	private static String certificateFingerprint(byte[] signature) {
		String s = null;
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			X509Certificate c = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(signature));

			// The digest covers the whole DER-encoded certificate that getEncoded returns.
			byte[] publicKey = c.getEncoded();
			MessageDigest crypt = MessageDigest.getInstance("MD5");
			byte[] digest = crypt.digest(publicKey);

			s = HexUtils.toHexString(digest);
			StringBuffer signBuf = new StringBuffer();
			for (int i = 0; i < s.length(); i++) {
				signBuf.append(s.charAt(i));

				// Puts a colon after each odd index except the last one, which pairs the hex
				// digits: a 32-character string becomes 16 pairs with 15 colons between them.
				if (i > 0 && i % 2 == 1 && i < s.length() - 1) {
					signBuf.append(":");
				}
			}
			s = signBuf.toString();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return s;
	}
}
