/*
 * Wires the code-key input, create button and two image views of CreateCodeActivity, and routes
 * clicks on both create buttons to the activity's clickListener. The listeners are debounced, so a
 * quick repeated tap is dropped. unbind clears the fields and detaches both listeners, and it can
 * run only once.
 */
package com.caldevik.bp.zxing.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldevik.bp.R;

public class CreateCodeActivity_ViewBinding<T extends CreateCodeActivity> implements Unbinder {
    /**
     * Protected and generic, so a binding for a subclass of CreateCodeActivity can extend this one
     * and call super.unbind.
     */
    protected T target;
    /**
     * The listener views are kept only so unbind can detach them; the combined-button view has no
     * field on the activity.
     */
    private View createCodeView;
    private View createCodeAndImgView;

    @UiThread
    public CreateCodeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.etCodeKey = Utils.findRequiredViewAsType(source, R.id.et_code_key, "field 'etCodeKey'", EditText.class);
        // One lookup serves both the btnCreateCode field and the click handler, so the field and
        // the listener share the same view.
        View view = Utils.findRequiredView(source, R.id.btn_create_code, "field 'btnCreateCode' and method 'clickListener'");
		target.btnCreateCode = Utils.castView(view, R.id.btn_create_code, "field 'btnCreateCode'", Button.class);
        createCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickListener(p0);
            }
        });
        target.iv2Code = Utils.findRequiredViewAsType(source, R.id.iv_2_code, "field 'iv2Code'", ImageView.class);
        target.ivBarCode = Utils.findRequiredViewAsType(source, R.id.iv_bar_code, "field 'ivBarCode'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_create_code_and_img, "method 'clickListener'");
        createCodeAndImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickListener(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etCodeKey = null;
        target.btnCreateCode = null;
        target.iv2Code = null;
        target.ivBarCode = null;

        createCodeView.setOnClickListener(null);
        createCodeView = null;
        createCodeAndImgView.setOnClickListener(null);
        createCodeAndImgView = null;
    }
}
