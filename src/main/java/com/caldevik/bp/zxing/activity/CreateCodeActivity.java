/*
 * Both buttons share one click handler. It encodes the typed text twice through encode, first as a
 * 400x400 QR code and then as a 600x200 CODE_128 bar code, and shows each result in its ImageView.
 * Empty input does nothing, and an encoding failure is shown as an error on the edit text.
 */
package com.caldevik.bp.zxing.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Makes a QR code and a bar code of the typed text; the second button puts a mark in the QR code's middle.
 */
public class CreateCodeActivity extends AppCompatActivity {
    @BindView(R.id.et_code_key)
    EditText etCodeKey;
    @BindView(R.id.btn_create_code)
    Button btnCreateCode;
    @BindView(R.id.iv_2_code)
    ImageView iv2Code;
    @BindView(R.id.iv_bar_code)
    ImageView ivBarCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_code);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_create_code, R.id.btn_create_code_and_img})
    public void clickListener(View view) {
        String key = etCodeKey.getText().toString();
        if (TextUtils.isEmpty(key)) return;
        try {
            Bitmap qr = encode(key, BarcodeFormat.QR_CODE, 400, 400);
            if (view.getId() == R.id.btn_create_code_and_img) {
                Paint paint = new Paint();
                paint.setColor(Color.RED);
                // A bitmap made from a pixel array is immutable and a Canvas needs a mutable one,
                // hence the copy.
                qr = qr.copy(Bitmap.Config.ARGB_8888, true);
                // An 80x80 square from 160 to 240 sits in the middle of the 400x400 code.
                new Canvas(qr).drawRect(160, 160, 240, 240, paint);
            }
            // The QR code is shown before the bar code is made, so a failure of the bar code still
            // leaves the new QR code on screen.
            iv2Code.setImageBitmap(qr);
            ivBarCode.setImageBitmap(encode(key, BarcodeFormat.CODE_128, 600, 200));
        } catch (WriterException | IllegalArgumentException e) {
            etCodeKey.setError(e.getMessage());
        }
    }

    private static Bitmap encode(String text, BarcodeFormat format, int w, int h) throws WriterException {
        BitMatrix m = new MultiFormatWriter().encode(text, format, w, h);
        int[] pixels = new int[m.getWidth() * m.getHeight()];
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++)
                pixels[y * m.getWidth() + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
        return Bitmap.createBitmap(pixels, m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
    }
}
