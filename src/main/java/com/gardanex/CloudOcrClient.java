/*
 * Wraps a set of cloud recognition services behind one object. The constructors capture the
 * context and app key, build a client-info string from the app's package signature and package
 * name, and store a device identifier in the static clientId. Every recognition method forwards
 * its input (a Bitmap, a file path string, handwriting data or JSON), plus appKey and clientInfo,
 * to a static method on a recognizer class. It returns that method's String result unchanged. Each
 * feature comes in plain and 4Https-suffixed variants that call differently named recognizer
 * methods. generateID is the only method with logic of its own.
 */
package com.gardanex;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.gardanex.face.FaceApi;
import com.gardanex.handwriting.FormulaRecognizer;
import com.gardanex.handwriting.HandLineRecognizer;
import com.gardanex.handwriting.HandLineTypeTwoRecognizer;
import com.gardanex.handwriting.SingleCharRecognizer;
import com.gardanex.ocr.BankCardRecognizer;
import com.gardanex.ocr.BusinessCardRecognizer;
import com.gardanex.ocr.DriverCardOcr;
import com.gardanex.ocr.FormulaOcr;
import com.gardanex.ocr.IdCardOcr;
import com.gardanex.ocr.NumberOcr;
import com.gardanex.ocr.PassportOcr;
import com.gardanex.ocr.TableOcr;
import com.gardanex.ocr.TextOcr;
import com.gardanex.ocr.VehicleCardOcr;
import com.gardanex.util.AppSignature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Only the constructors assign the instance fields, and every forwarding method reads appKey and
 * clientInfo. An instance is ready for any recognition call as soon as its constructor returns.
 */
public class CloudOcrClient {
	private String appKey;
	/**
	 * Built once per instance and passed unchanged as the last argument to every recognizer call.
	 */
	private String clientInfo;
	private Context context;
	/**
	 * Static, so all instances share one value. Each constructor overwrites it with the result of
	 * generateID, so the value seen afterwards is the one computed by the most recent
	 * construction.
	 */
	public static String clientId;

	/**
	 * context is assigned before generateID runs because generateID reaches system services and
	 * the content resolver through it. Moving that call above the assignment would make generateID
	 * dereference a null context.
	 */
	public CloudOcrClient(Context context, String appKey) {
		this.context = context;
		this.appKey = appKey;
		// The signature comes from AppSignature for this app's own package name, so clientInfo
		// identifies the calling app rather than anything passed in by the caller.
		AppSignature appSignature = new AppSignature(context);
		String packageName = context.getPackageName();
		String signature = appSignature.getPackageSignature(packageName);
		// Sent with every request as "<signature>;<package name>"
		clientInfo = signature + ";" + packageName;
		// Logs the full clientInfo string at info level under a fixed tag on every construction.
		Log.i("HWCloudManager", clientInfo);
		clientId = generateID();
	}

	/**
	 * Builds the same state as the two-argument constructor, in the same order: context first,
	 * then clientInfo, then clientId.
	 */
	public CloudOcrClient(Context context, String appKey, String appID) {
		this.context = context;
		this.appKey = appKey;
		String packageName = this.context.getPackageName();
		AppSignature appSignature = new AppSignature(this.context);
		String signature = appSignature.getPackageSignature(packageName);
		clientInfo = signature + ";" + packageName;
		Log.i("HWCloudManager", clientInfo);
		clientId = generateID();
	}

	/**
	 * Bank card family. The Crop variants call the cropped-card recognizer methods, the others
	 * call the full-card ones. The Bitmap overload hands over an image already in memory, while
	 * the String overload hands over a file path string.
	 */
	public String bankCardCropLanguage(Bitmap bankCardBitmap) {
		return BankCardRecognizer.recognizeCroppedBankCardBitmap(bankCardBitmap, appKey, clientInfo);
	}

	public String bankCardCropLanguage(String bankCardFileDir) {
		return BankCardRecognizer.recognizeCroppedBankCardFile(bankCardFileDir, appKey, clientInfo);
	}

	/**
	 * The 4Https variants take identical arguments and differ only in which BankCardRecognizer
	 * method they call.
	 */
	public String bankCardCropLanguage4Https(Bitmap bankCardBitmap) {
		return BankCardRecognizer.recognizeCroppedBankCardBitmapHttps(bankCardBitmap, appKey, clientInfo);
	}

	public String bankCardCropLanguage4Https(String bankCardFileDir) {
		return BankCardRecognizer.recognizeCroppedBankCardFileHttps(bankCardFileDir, appKey, clientInfo);
	}

	public String bankCardLanguage(Bitmap bankCardBitmap) {
		return BankCardRecognizer.recognizeBankCardBitmap(bankCardBitmap, appKey, clientInfo);
	}

	public String bankCardLanguage(String bankCardFileDir) {
		return BankCardRecognizer.recognizeBankCardFile(bankCardFileDir, appKey, clientInfo);
	}

	public String bankCardLanguage4Https(Bitmap bankCardBitmap) {
		return BankCardRecognizer.recognizeBankCardBitmapHttps(bankCardBitmap, appKey, clientInfo);
	}

	public String bankCardLanguage4Https(String bankCardFileDir) {
		return BankCardRecognizer.recognizeBankCardFileHttps(bankCardFileDir, appKey, clientInfo);
	}

	/**
	 * Business card calls take a language string ahead of the image, and it is passed through in
	 * that same first position.
	 */
	public String cardLanguage(String language, Bitmap cardBitmap) {
		return BusinessCardRecognizer.recognizeBusinessCardBitmap(language, cardBitmap, appKey, clientInfo);
	}

	public String cardLanguage(String language, String cardFileDir) {
		return BusinessCardRecognizer.recognizeBusinessCardFile(language, cardFileDir, appKey, clientInfo);
	}

	public String cardLanguage4Https(String language, Bitmap cardBitmap) {
		return BusinessCardRecognizer.recognizeBusinessCardBitmapHttps(language, cardBitmap, appKey, clientInfo);
	}

	public String cardLanguage4Https(String language, String cardFileDir) {
		return BusinessCardRecognizer.recognizeBusinessCardFileHttps(language, cardFileDir, appKey, clientInfo);
	}

	/**
	 * Driver card family. The 4Https variants map to the Secure-named DriverCardOcr methods, and
	 * Crop selects the cropped-card methods.
	 */
	public String driverCardCropLanguage(Bitmap driverCardBitmap) {
		return DriverCardOcr.recognizeCroppedDriverCard(driverCardBitmap, appKey, clientInfo);
	}

	public String driverCardCropLanguage(String driverCardFileDir) {
		return DriverCardOcr.recognizeCroppedDriverCardFile(driverCardFileDir, appKey, clientInfo);
	}

	public String driverCardCropLanguage4Https(Bitmap driverCardBitmap) {
		return DriverCardOcr.recognizeCroppedDriverCardSecure(driverCardBitmap, appKey, clientInfo);
	}

	public String driverCardCropLanguage4Https(String driverCardFileDir) {
		return DriverCardOcr.recognizeCroppedDriverCardFileSecure(driverCardFileDir, appKey, clientInfo);
	}

	public String driverCardLanguage(Bitmap driverCardBitmap) {
		return DriverCardOcr.recognizeDriverCard(driverCardBitmap, appKey, clientInfo);
	}

	public String driverCardLanguage(String driverCardFileDir) {
		return DriverCardOcr.recognizeDriverCardFile(driverCardFileDir, appKey, clientInfo);
	}

	public String driverCardLanguage4Https(Bitmap driverCardBitmap) {
		return DriverCardOcr.recognizeDriverCardSecure(driverCardBitmap, appKey, clientInfo);
	}

	public String driverCardLanguage4Https(String driverCardFileDir) {
		return DriverCardOcr.recognizeDriverCardFileSecure(driverCardFileDir, appKey, clientInfo);
	}

	/**
	 * Compares two face images. The first and second arguments keep their order in the FaceApi
	 * call, so swapping them at the call site swaps them in the request.
	 */
	public String face2FaceLanguage(Bitmap firstBitmap, Bitmap secondBitmap) {
		return FaceApi.compareFacesFromBitmaps(firstBitmap, secondBitmap, appKey, clientInfo);
	}

	public String face2FaceLanguage(String firstFileDir, String secondFileDir) {
		return FaceApi.compareFacesFromFiles(firstFileDir, secondFileDir, appKey, clientInfo);
	}

	public String face2FaceLanguage4Https(Bitmap firstBitmap, Bitmap secondBitmap) {
		return FaceApi.compareFacesFromBitmapsSecure(firstBitmap, secondBitmap, appKey, clientInfo);
	}

	public String face2FaceLanguage4Https(String firstFileDir, String secondFileDir) {
		return FaceApi.compareFacesFromFilesSecure(firstFileDir, secondFileDir, appKey, clientInfo);
	}

	/**
	 * Face image first, ID card image second; FaceApi receives them in that order.
	 */
	public String face2IdCardLanguage(Bitmap faceBitmap, Bitmap idCardBitmap) {
		return FaceApi.recognizeFaceIdFromBitmaps(faceBitmap, idCardBitmap, appKey, clientInfo);
	}

	public String face2IdCardLanguage(String faceFileDir, String idCardFileDir) {
		return FaceApi.recognizeFaceIdFromFiles(faceFileDir, idCardFileDir, appKey, clientInfo);
	}

	public String face2IdCardLanguage4Https(Bitmap faceBitmap, Bitmap idCardBitmap) {
		return FaceApi.recognizeFaceIdFromBitmapsSecure(faceBitmap, idCardBitmap, appKey, clientInfo);
	}

	public String face2IdCardLanguage4Https(String faceFileDir, String idCardFileDir) {
		return FaceApi.recognizeFaceIdFromFilesSecure(faceFileDir, idCardFileDir, appKey, clientInfo);
	}

	/**
	 * Single-image face calls. Age estimation here and keypoint detection below both take one
	 * Bitmap or one file path.
	 */
	public String faceAgeLanguage(Bitmap faceBitmap) {
		return FaceApi.estimateAgeFromBitmap(faceBitmap, appKey, clientInfo);
	}

	public String faceAgeLanguage(String faceFileDir) {
		return FaceApi.estimateAgeFromFile(faceFileDir, appKey, clientInfo);
	}

	public String faceAgeLanguage4Https(Bitmap faceBitmap) {
		return FaceApi.estimateAgeFromBitmapSecure(faceBitmap, appKey, clientInfo);
	}

	public String faceAgeLanguage4Https(String faceFileDir) {
		return FaceApi.estimateAgeFromFileSecure(faceFileDir, appKey, clientInfo);
	}

	public String faceKplLanguage(Bitmap faceBitmap) {
		return FaceApi.detectKeypointsFromBitmap(faceBitmap, appKey, clientInfo);
	}

	public String faceKplLanguage(String faceFileDir) {
		return FaceApi.detectKeypointsFromFile(faceFileDir, appKey, clientInfo);
	}

	public String faceKplLanguage4Https(Bitmap faceBitmap) {
		return FaceApi.detectKeypointsFromBitmapSecure(faceBitmap, appKey, clientInfo);
	}

	public String faceKplLanguage4Https(String faceFileDir) {
		return FaceApi.detectKeypointsFromFileSecure(faceFileDir, appKey, clientInfo);
	}

	/**
	 * Takes a JSON string rather than an image and goes to FormulaRecognizer. This is separate
	 * from the image-based formulaOCRLanguage methods that use FormulaOcr.
	 */
	public String formulaLanguage(String formulaJson) {
		return FormulaRecognizer.recognizeFormulaHttp(formulaJson, appKey, clientInfo);
	}

	public String formulaLanguage4Https(String formulaJson) {
		return FormulaRecognizer.recognizeFormulaHttps(formulaJson, appKey, clientInfo);
	}

	public String formulaOCRLanguage(Bitmap formulaBitmap) {
		return FormulaOcr.recognizeFormula(formulaBitmap, appKey, clientInfo);
	}

	public String formulaOCRLanguage(String formulaFileDir) {
		return FormulaOcr.recognizeFormulaFile(formulaFileDir, appKey, clientInfo);
	}

	public String formulaOCRLanguage4Https(Bitmap formulaBitmap) {
		return FormulaOcr.recognizeFormulaSecure(formulaBitmap, appKey, clientInfo);
	}

	public String formulaOCRLanguage4Https(String formulaFileDir) {
		return FormulaOcr.recognizeFormulaFileSecure(formulaFileDir, appKey, clientInfo);
	}

	// Builds a device id: uppercase hex MD5 of several hardware and system identifiers
	public String generateID() {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = null;
		try {
			// Read inside the try so that a denied permission leaves deviceId null instead of
			// aborting construction.
			deviceId = telephony.getDeviceId();
		} catch (SecurityException e) {
			// The device id is unavailable here, so deviceId stays null.
		}
		// Starts with a String, so each following int is appended as text instead of being summed.
		// Each of the thirteen Build fields contributes the last digit of its length, giving "35"
		// plus 13 digits, 15 characters in all. For example, a MODEL of 12 characters adds "2" and
		// a BRAND of 7 characters adds "7".
		String buildFieldDigits = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10
				+ Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10
				+ Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
				+ Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10
				+ Build.USER.length() % 10;
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// The Wi-Fi MAC comes from the current connection info.
		String wifiMac = wifi.getConnectionInfo().getMacAddress();
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// getDefaultAdapter returns null on hardware without Bluetooth, so the null check keeps
		// such devices from throwing here.
		String bluetoothMac = bluetoothAdapter != null ? bluetoothAdapter.getAddress() : null;
		// String concatenation turns any null part into the literal text "null". An unavailable
		// deviceId or Bluetooth address still yields a stable, hashable string, for example
		// "null35..." when deviceId is missing.
		String idSource = deviceId + buildFieldDigits + androidId + wifiMac + bluetoothMac;
		MessageDigest mDigest = null;
		try {
			mDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// The digest is fed with the default-charset bytes of idSource. The byte count comes from
		// the string's character length.
		mDigest.update(idSource.getBytes(), 0, idSource.length());
		byte[] bDigest = mDigest.digest();
		String sDigest = new String();
		for (int i = 0; i < bDigest.length; i++) {
			// Masking turns the signed byte into 0..255. For example, byte -5 becomes 251 and
			// prints as "fb".
			int unsignedByte = 255 & bDigest[i];
			// toHexString drops leading zeros, so values 0..15 get a "0" prefix to stay two digits
			// wide. For example, byte 10 gives "0" then "a", which is "0a".
			if (unsignedByte <= 15) {
				sDigest = sDigest + "0";
			}
			sDigest = sDigest + Integer.toHexString(unsignedByte);
		}
		// Uppercasing makes the id use A-F, so a digest starting with 0x0a,0xfb becomes "0AFB...".
		return sDigest.toUpperCase();
	}

	/**
	 * Handwritten line recognition takes a language and the line data, both passed straight to
	 * HandLineRecognizer.
	 */
	public String handLineLanguage(String language, String handLineData) {
		return HandLineRecognizer.recognizeLine(language, handLineData, appKey, clientInfo);
	}

	public String handLineLanguage4Https(String language, String handLineData) {
		return HandLineRecognizer.recognizeLineHttps(language, handLineData, appKey, clientInfo);
	}

	/**
	 * The Private variants also carry version and result strings, forwarded in the same position
	 * to the WithResult recognizer methods, with appKey and clientInfo still last.
	 */
	public String handLineLanguage4HttpsPrivate(String lang, String handLineData, String version,
			String result) {
		return HandLineRecognizer.recognizeLineWithResultHttps(lang, handLineData, version, result, appKey,
				clientInfo);
	}

	public String handLineLanguagePrivate(String lang, String handLineData, String version, String result) {
		return HandLineRecognizer.recognizeLineWithResult(lang, handLineData, version, result, appKey,
				clientInfo);
	}

	/**
	 * Same signature as handLineLanguage but routed to HandLineTypeTwoRecognizer instead.
	 */
	public String handRepeatLanguage(String language, String handLineData) {
		return HandLineTypeTwoRecognizer.recognizeLine(language, handLineData, appKey, clientInfo);
	}

	public String handRepeatLanguage4Https(String language, String handLineData) {
		return HandLineTypeTwoRecognizer.recognizeLineHttps(language, handLineData, appKey, clientInfo);
	}

	/**
	 * Single-character recognition adds a type argument ahead of the language, and both go through
	 * unchanged.
	 */
	public String handSingleLanguage(String type, String lang, String handSingleData) {
		return SingleCharRecognizer.recognizeSingle(type, lang, handSingleData, appKey, clientInfo);
	}

	public String handSingleLanguage4Https(String type, String lang, String handSingleData) {
		return SingleCharRecognizer.recognizeSingleHttps(type, lang, handSingleData, appKey, clientInfo);
	}

	/**
	 * ID card family, structured like the driver card family: Crop picks the cropped-card methods
	 * and 4Https picks the Secure-named ones.
	 */
	public String idCardCropLanguage(Bitmap idCardBitmap) {
		return IdCardOcr.recognizeCroppedIdCard(idCardBitmap, appKey, clientInfo);
	}

	public String idCardCropLanguage(String idCardFileDir) {
		return IdCardOcr.recognizeCroppedIdCardFile(idCardFileDir, appKey, clientInfo);
	}

	public String idCardCropLanguage4Https(Bitmap idCardBitmap) {
		return IdCardOcr.recognizeCroppedIdCardSecure(idCardBitmap, appKey, clientInfo);
	}

	public String idCardCropLanguage4Https(String idCardFileDir) {
		return IdCardOcr.recognizeCroppedIdCardFileSecure(idCardFileDir, appKey, clientInfo);
	}

	public String idCardLanguage(Bitmap idCardBitmap) {
		return IdCardOcr.recognizeIdCard(idCardBitmap, appKey, clientInfo);
	}

	public String idCardLanguage(String idCardFileDir) {
		return IdCardOcr.recognizeIdCardFile(idCardFileDir, appKey, clientInfo);
	}

	public String idCardLanguage4Https(Bitmap idCardBitmap) {
		return IdCardOcr.recognizeIdCardSecure(idCardBitmap, appKey, clientInfo);
	}

	public String idCardLanguage4Https(String idCardFileDir) {
		return IdCardOcr.recognizeIdCardFileSecure(idCardFileDir, appKey, clientInfo);
	}

	/**
	 * Number recognition takes only an image or a path. The 4Https pair calls the Https-named
	 * NumberOcr methods.
	 */
	public String numberRecg(Bitmap numberBitmap) {
		return NumberOcr.recognizeBitmap(numberBitmap, appKey, clientInfo);
	}

	public String numberRecg(String numberFileDir) {
		return NumberOcr.recognizeFile(numberFileDir, appKey, clientInfo);
	}

	public String numberRecg4Https(Bitmap numberBitmap) {
		return NumberOcr.recognizeBitmapHttps(numberBitmap, appKey, clientInfo);
	}

	public String numberRecg4Https(String numberFileDir) {
		return NumberOcr.recognizeFileHttps(numberFileDir, appKey, clientInfo);
	}

	/**
	 * Passport recognition follows the same four-way split: Bitmap or file path, plain or
	 * Https-named.
	 */
	public String passportLanguage(Bitmap passportBitmap) {
		return PassportOcr.recognizeBitmap(passportBitmap, appKey, clientInfo);
	}

	public String passportLanguage(String passportFileDir) {
		return PassportOcr.recognizeFile(passportFileDir, appKey, clientInfo);
	}

	public String passportLanguage4Https(Bitmap passportBitmap) {
		return PassportOcr.recognizeBitmapHttps(passportBitmap, appKey, clientInfo);
	}

	public String passportLanguage4Https(String passportFileDir) {
		return PassportOcr.recognizeFileHttps(passportFileDir, appKey, clientInfo);
	}

	/**
	 * Table recognition passes a type string ahead of the image or path.
	 */
	public String tableLanguage(String type, Bitmap tableBitmap) {
		return TableOcr.recognizeBitmap(type, tableBitmap, appKey, clientInfo);
	}

	public String tableLanguage(String type, String tableFileDir) {
		return TableOcr.recognizeFile(type, tableFileDir, appKey, clientInfo);
	}

	public String tableLanguage4Https(String type, Bitmap tableBitmap) {
		return TableOcr.recognizeBitmapHttps(type, tableBitmap, appKey, clientInfo);
	}

	public String tableLanguage4Https(String type, String tableFileDir) {
		return TableOcr.recognizeFileHttps(type, tableFileDir, appKey, clientInfo);
	}

	/**
	 * Text recognition passes the language first, then the Bitmap or file path.
	 */
	public String textLanguage(String language, Bitmap textBitmap) {
		return TextOcr.recognizeBitmap(language, textBitmap, appKey, clientInfo);
	}

	public String textLanguage(String language, String fileDir) {
		return TextOcr.recognizeFile(language, fileDir, appKey, clientInfo);
	}

	public String textLanguage4Https(String language, Bitmap textBitmap) {
		return TextOcr.recognizeBitmapHttps(language, textBitmap, appKey, clientInfo);
	}

	public String textLanguage4Https(String language, String fileDir) {
		return TextOcr.recognizeFileHttps(language, fileDir, appKey, clientInfo);
	}

	/**
	 * Vehicle card family: Crop selects the cropped methods and 4Https the Secure-named ones, each
	 * in Bitmap and file path forms.
	 */
	public String vehicleCardCropLanguage(Bitmap vehicleCardBitmap) {
		return VehicleCardOcr.recognizeCroppedBitmap(vehicleCardBitmap, appKey, clientInfo);
	}

	public String vehicleCardCropLanguage(String vehicleCardFileDir) {
		return VehicleCardOcr.recognizeCroppedFile(vehicleCardFileDir, appKey, clientInfo);
	}

	public String vehicleCardCropLanguage4Https(Bitmap vehicleCardBitmap) {
		return VehicleCardOcr.recognizeCroppedBitmapSecure(vehicleCardBitmap, appKey, clientInfo);
	}

	public String vehicleCardCropLanguage4Https(String vehicleCardFileDir) {
		return VehicleCardOcr.recognizeCroppedFileSecure(vehicleCardFileDir, appKey, clientInfo);
	}

	public String vehicleCardLanguage(Bitmap vehicleCardBitmap) {
		return VehicleCardOcr.recognizeBitmap(vehicleCardBitmap, appKey, clientInfo);
	}

	public String vehicleCardLanguage(String vehicleCardFileDir) {
		return VehicleCardOcr.recognizeFile(vehicleCardFileDir, appKey, clientInfo);
	}

	public String vehicleCardLanguage4Https(Bitmap vehicleCardBitmap) {
		return VehicleCardOcr.recognizeBitmapSecure(vehicleCardBitmap, appKey, clientInfo);
	}

	public String vehicleCardLanguage4Https(String vehicleCardFileDir) {
		return VehicleCardOcr.recognizeFileSecure(vehicleCardFileDir, appKey, clientInfo);
	}
}
