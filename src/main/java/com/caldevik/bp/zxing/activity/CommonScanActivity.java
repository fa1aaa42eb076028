/*
 * Runs a scanning screen that decodes a code, either from the live camera preview or from a
 * gallery image, and posts the decoded text to a coupon endpoint. CaptureManager owns the camera
 * and decoding, and it reports back through scanResult and scanError. A result shows the captured
 * image and the rescan button, then starts the request. On success the activity closes; on failure
 * it stays open so the rescan button can restart scanning.
 */
package com.caldevik.bp.zxing.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.api_model.BaseMessage;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;
import com.caldevik.bp.zxing.CaptureManager;
import com.caldevik.bp.zxing.ScanCallback;
import com.caldevik.bp.zxing.utils.FilePathUtils;
import com.google.zxing.Result;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public final class CommonScanActivity extends BaseFragmentActivity implements View.OnClickListener, ScanCallback {
    static final String TAG = CommonScanActivity.class.getSimpleName();

    View captureContainer;
    View cropView;
    ImageView scanLine;
    @BindView(R.id.service_register_rescan)
    Button rescan;
    @BindView(R.id.scan_image)
    ImageView scan_image;
    @BindView(R.id.scan_hint)
    TextView scan_hint;
    @BindView(R.id.tv_scan_result)
    TextView tv_scan_result ;
    TextView backButton;
    TextView lightButton;
    TextView galleryButton;
    /**
     * Request code used both to launch the image picker and to match its result; it is a constant,
     * so it can serve as a case label.
     */
    final int pickRequestCode = 1111;
    /**
     * Selects the hint and is passed to CaptureManager; it reads 0 until onCreate copies the
     * ScanMode extra into it.
     */
    private int scanMode;
    SurfaceView previewView = null;

    CaptureManager captureManager;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // This first pass runs with scanMode still 0, so it sets no hint; it inflates and binds
        // the layout and builds a CaptureManager that the second call replaces.
        initViews();
        setTitle("二维码/条码扫描");
        setContentView(getContentView(),true);
        // When the extra is absent the mode defaults to 768, the case that shows the all-code
        // hint.
        scanMode = getIntent().getIntExtra("ScanMode", 768);
        // This second pass uses the real mode (for example, 512 shows the QR hint), and the
        // CaptureManager built here is the one the lifecycle methods use.
        initViews();
    }

	@Override
	 public String setTag() {
		return "CommonScanActivity";
	}

	void initViews() {
        getContentView();
		switch(scanMode){
        case 768:
        	scan_hint.setText(R.string.scan_allcode_hint);
        	break;
        case 256:
        	scan_hint.setText(R.string.scan_barcode_hint);
        	break;
        case 512:
        	scan_hint.setText(R.string.scan_qrcode_hint);
        	break;
        default:
        	break;
        }

		previewView = (SurfaceView) getContentView().findViewById(R.id.capture_preview);
		captureContainer = getContentView().findViewById(R.id.capture_container);
		cropView = getContentView().findViewById(R.id.capture_crop_view);
		scanLine = (ImageView) getContentView().findViewById(R.id.capture_scan_line);
		galleryButton = (TextView) getContentView().findViewById(R.id.qrcode_g_gallery);
        galleryButton.setOnClickListener(this);
		backButton = (TextView) getContentView().findViewById(R.id.qrcode_ic_back);
		backButton.setOnClickListener(this);
		lightButton = (TextView) getContentView().findViewById(R.id.iv_light);
		lightButton.setOnClickListener(this);
        rescan.setOnClickListener(this);
		// The activity is passed as the ScanCallback, so results arrive in scanResult and failures
		// in scanError.
		captureManager = new CaptureManager(this, previewView, captureContainer, cropView, scanLine, scanMode, this);
	}

    @Override
    public void onResume() {
        super.onResume();
        captureManager.onResume();
        // Each resume starts in scanning state, hiding the result image and the rescan button left
        // from any earlier result.
        rescan.setVisibility(View.INVISIBLE);
        scan_image.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        captureManager.onPause();
    }


    @Override
    protected View getContentView() {
        // Inflates the layout once and binds ButterKnife on that same view; later calls return the
        // cached view without binding again.
        if (null == contentView){
            contentView = inflateView(R.layout.activity_scan_code);
            ButterKnife.bind(this, contentView);
        }
        return contentView;
    }

    @Override public void scanResult(Result rawResult, Bundle bundle) {
		// The captured image is read from the bundle only when the manager reports it has stopped
		// scanning, but the button and image are made visible either way.
		if (!captureManager.isScanning()) {
			rescan.setVisibility(View.VISIBLE);
			scan_image.setVisibility(View.VISIBLE);
			Bitmap barcode = null;
			byte[] compressedBitmap = bundle.getByteArray("barcode_bitmap");
			if (compressedBitmap != null) {
				barcode = BitmapFactory.decodeByteArray(compressedBitmap, 0, compressedBitmap.length, null);
				barcode = barcode.copy(Bitmap.Config.ARGB_8888, true);
			}
			scan_image.setImageBitmap(barcode);
		}
		rescan.setVisibility(View.VISIBLE);
        scan_image.setVisibility(View.VISIBLE);
		// The blank scan line shows that scanning has stopped until resetScan restores the line
		// image.
		scanLine.setImageResource(R.color.transparent);
		activateCoupon(rawResult.getText());
	}

	private void activateCoupon(String text) {
		RequestParams requestParams = new RequestParams()
				.put("str", StringUtils.toString(text));
		String params = requestParams.toString();
		HttpUtils.getInstance().postArgs("http://api.shop.example/Api/Passport/couponAdd", params, new HttpUtils.StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				e(e.toString());
				ToastUtils.show("优惠券激活失败");

			}

			@Override
			public void onResponse(String reponse, int id) {
				json(reponse);
				handleCouponResponse(reponse);
			}
		});
	}

	private void handleCouponResponse(String reponse) {
		BaseMessage baseMessage = JsonUtils.fromJson(reponse, BaseMessage.class);
		// A null parse result is treated as a failure.
		if(baseMessage ==null){
			ToastUtils.show("优惠券激活失败");
			return;
		}
		// An err of 0 means success: the toast shows the server message, or a default text when
		// that is empty, then LogicEvent(13) is posted on the default EventBus and the screen
		// closes.
		if(baseMessage.err==0){
			String msg =baseMessage.msg;
			if(TextUtils.isEmpty(msg)){
				ToastUtils.show("优惠券激活成功");
			}else{
				ToastUtils.show(msg);
			}
			EventBus.getDefault().post(new LogicEvent(13));
			finish();
		}else{
			// On failure the screen stays open with the rescan button visible, so the user can
			// scan again.
			String msg =baseMessage.msg;
			if(TextUtils.isEmpty(msg)){
				ToastUtils.show("优惠券激活失败");
			}else{
				ToastUtils.show(msg);
			}

		}
	}


	void resetScan() {
        // Acts only while the rescan button is shown, that is after a result, so clicks during
        // scanning do nothing.
        if (rescan.getVisibility() == View.VISIBLE) {
			rescan.setVisibility(View.INVISIBLE);
            scan_image.setVisibility(View.GONE);
            scanLine.setImageResource(R.mipmap.two_code_line);
							captureManager.reScan();
		}
	}

    @Override
    public void scanError(Exception e) {
        Toast.makeText(CommonScanActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
		// Only messages that begin with this prefix also hide the preview surface; other errors
		// just show the toast.
		if (e.getMessage() != null && e.getMessage().startsWith("相机")) {
			previewView.setVisibility(View.INVISIBLE);
		}
    }

    public void showPictures(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, requestCode);
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case pickRequestCode:
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
                    // An empty cursor skips scanning. When the DATA column is null, FilePathUtils
                    // resolves the path from the content URI instead.
                    if (cursor.moveToFirst()) {
                        int colum_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        String photo_path = cursor.getString(colum_index);
                        if (photo_path == null) {
							photo_path = FilePathUtils.getPath(getApplicationContext(), data.getData());
						}
						captureManager.scanningImage(photo_path);

                    }
                    break;
            }
        }
    }

	@Override public void onClick(View view) {
		switch (view.getId()) {
		case R.id.qrcode_ic_back:
			finish();
			break;
		case R.id.qrcode_g_gallery:
            showPictures(pickRequestCode);
			break;
		case R.id.iv_light:
			captureManager.switchLight();
			break;
        case R.id.service_register_rescan://二维码扫描结果
            resetScan();
            break;
		}
	}
}
