/*
 * Empty-state view that inflates a layout holding an image, a text and two slot containers above
 * and below them, then fills the image and text from XML attributes. The constructor reads the
 * attributes first. initView then inflates and binds the child views. Only after that are the
 * stored values pushed into the views, because the setters dereference the bound fields. Callers
 * can later replace the text, the image, or the contents of either slot.
 */
package com.caldevik.bp.ui.content;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;

public class CommonEmptyContent extends FrameLayout {
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.flTop)
    FrameLayout flTop;
    @BindView(R.id.flBottom)
    FrameLayout flBottom;

    String text;
    int textColor;
    int imageResId;

    public CommonEmptyContent(Context context) {
        this(context, null);
    }

    public CommonEmptyContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonEmptyContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // When an attribute is absent from XML, emptyText falls back to null and emptyImage to 0.
        // applyAttributes treats both as "keep what the layout already shows".
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonEmptyContent);

        textColor = array.getColor(R.styleable.CommonEmptyContent_emptyTextColor, Color.BLACK);
        text = array.getString(R.styleable.CommonEmptyContent_emptyText);
        imageResId = array.getResourceId(R.styleable.CommonEmptyContent_emptyImage, 0);
        array.recycle();

        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.common_empty_content, null);
        // Binding must follow inflation so the four annotated fields point into the freshly
        // inflated tree rather than staying null.
        ButterKnife.bind(this, view);

        // Clearing first leaves the inflated tree as this view's only child.
        removeAllViews();
        addView(view);

        applyAttributes();
    }

    private void applyAttributes() {
        // A null text or a 0 resource id means the attribute was not set, so the layout's own text
        // and image stay.
        if (text != null) setText(text);

        if (imageResId != 0) setImageView(imageResId);
    }

    public void setImageView(@DrawableRes int imageResId) {
        ivImage.setImageDrawable(getResources().getDrawable(imageResId));
    }

    public ImageView getImage() {
        return ivImage;
    }

    public TextView getText() {
        return tvText;
    }

    public void setText(String text) {
        tvText.setText(text);
    }

    /**
     * Replaces whatever the top slot holds. Passing null just empties it.
     */
    public void setTopView(View top) {
        flTop.removeAllViews();
        if (top != null) {
            flTop.addView(top);
        }
    }

    public void setBottomView(View bottom) {
        // Same replace-or-clear rule as the top slot. A null view leaves the bottom slot empty.
        flBottom.removeAllViews();
        if (bottom != null) {
            flBottom.addView(bottom);
        }
    }
}
