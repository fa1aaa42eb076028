/*
 * Implements a quantity stepper: minus and plus buttons move the number in an EditText by one
 * within minNumber and maxNumber, and a toast shows at either bound. When direct input is off,
 * tapping the number opens a CustomAlertDialog holding a second NumberView with input on. Its
 * confirm button range-checks the typed value and passes it back through setCurrentNumber. Button
 * and dialog changes both go through setCurrentNumber, which tells the listener the new and old
 * values and writes the text only when needConfirm is false. The dialog and its inner view are
 * built once and reused.
 */
package com.caldevik.bp.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.dialog.CustomAlertDialog;
import com.caldevik.bp.utils.ToastUtils;
import com.caldevik.bp.utils.StringUtils;

/**
 * Description:数量控件
 */
public class NumberView extends FrameLayout {
    @BindView(R.id.tvMinus)
    TextView tvMinus;
    @BindView(R.id.tvAdd)
    TextView tvAdd;
    @BindView(R.id.tvNumber)
    EditText tvNumber;
    /**
     * Dialog title; it is read only when the dialog is first built, so a later setAlertMsg does
     * not retitle an existing dialog.
     */
    String alertMsg = "修改购买数量";
    /**
     * Built on the first tap on the number and reused, with its inner NumberView, for every later
     * tap.
     */
    CustomAlertDialog dialog;
    /**
     * Lower bound for both the minus button and the dialog; no setter changes it.
     */
    private int minNumber = 1;
    private int maxNumber = 9999999;
    /**
     * False makes the number a tap target that opens the dialog; true lets the user type in it
     * directly.
     */
    private boolean inputEnabled = false;
    private boolean needConfirm = false;
    private OnNumberChangerListener numberChangeListener;

    public NumberView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonEmptyContent);
        ta.recycle();
        // initView binds tvNumber, which init then uses through isInput, so this order is
        // required.
        initView();
        init();

    }

    public NumberView(@NonNull Context context) {
        this(context, null);
    }

    public NumberView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setMax(int max) {
        // No check against minNumber; the new bound applies on the next plus tap or dialog
        // confirm.
        maxNumber = max;
    }

    private void init() {
        isInput(false);
    }

    @Override
    public void setEnabled(boolean isEnable) {
        tvMinus.setEnabled(isEnable);
        tvAdd.setEnabled(isEnable);
        tvNumber.setEnabled(isEnable);
    }

    public void isInput(boolean isInput) {
        inputEnabled = isInput;
        // With focus off, the EditText cannot be typed into and a tap on it reaches onClick
        // instead.
        tvNumber.setCursorVisible(isInput);
        tvNumber.setFocusable(isInput);
        tvNumber.setFocusableInTouchMode(isInput);
    }

    public EditText getTvNumber() {
        return tvNumber;
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.view_minus_number_add, null);
        ButterKnife.bind(this, view);
        tvNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        removeAllViews();
        addView(view);
    }

    @OnClick({R.id.tvMinus, R.id.tvAdd, R.id.tvNumber})
    public void onClick(final View view) {
        // Re-read from the text on every click, so the value reflects direct input or setViewNum.
        int num = StringUtils.toInt(tvNumber.getText().toString());
        switch (view.getId()) {
            case R.id.tvMinus:
                // Strict comparison: with the default minimum 1, text "2" becomes 1, while "1"
                // stays and shows the toast; the plus branch mirrors this against maxNumber.
                if (num > minNumber) {
                    setCurrentNumber(--num);
                } else {
                    ToastUtils.show("数量不能小于" + minNumber);
                }
                break;
            case R.id.tvNumber:
                if (!inputEnabled) {
                    showEditDialog();
                }
                break;
            case R.id.tvAdd:
                if (num < maxNumber) {
                    setCurrentNumber(++num);
                } else {
                    ToastUtils.show("数量不能大于" + maxNumber);
                }
                break;
        }
    }

    private int getCurrentNumber() {
        return StringUtils.toInt(tvNumber.getText().toString());
    }

    /**
     * 设置当前显示数字
     */
    private void setCurrentNumber(int newNumber) {
        if (numberChangeListener != null) {
            // The old value is read before the text is replaced, e.g. plus on 3 reports (4, 3).
            numberChangeListener.onNumberChangerListener(newNumber, getCurrentNumber());
        }
        // With needConfirm set, the text in that example stays 3, so another plus again reports
        // (4, 3) until setViewNum writes a value.
        if (!needConfirm) {
            // 不需要确认时直接更新到控件
            tvNumber.setText(newNumber + "");
        }
    }

    public int getViewNum() {
        return StringUtils.toInt(tvNumber.getText().toString());
    }

    public void setViewNum(int number) {
        tvNumber.setText(number + "");
    }

    public void setNeedConfirm(boolean isNeedConfirm) {
        needConfirm = isNeedConfirm;
    }

    public void setAlertMsg(String alertMsg) {
        this.alertMsg = alertMsg;
    }

    /**
     * 显示修改数量对话框
     */
    private void showEditDialog() {
        // Reuses the content of an existing dialog; the cast holds because the dialog is only ever
        // built with a NumberView as content.
        final NumberView numberView = dialog == null ? new NumberView(getContext()) : (NumberView) dialog.getContentView();
        if (dialog == null) {
            LinearLayout.LayoutParams layoutParams = new
                    LinearLayout.LayoutParams(300, 80);
            numberView.setLayoutParams(layoutParams);
        }
        // The inner view accepts typing, so a tap on its number never opens a further dialog.
        numberView.isInput(true);
        // The inner view has needConfirm false and no listener, so this only writes its text.
        numberView.setCurrentNumber(getCurrentNumber());
        if (dialog == null) {
            dialog = new CustomAlertDialog(getContext()).setTitle(StringUtils.toString(alertMsg)).setContentView(numberView).setNegativeButton("取消", new CustomAlertDialog.ButtonClickListener() {
                @Override
                public void onClickListener(CustomAlertDialog alertDialog, View view) {
                    hideSoftInput();
                }
            }).setPositiveButton("确定", new CustomAlertDialog.ButtonClickListener() {
                @Override
                public void onClickListener(CustomAlertDialog alertDialog, View view) {
                    hideSoftInput();
                    View contentView = alertDialog.getContentView();
                    // Reads the typed value from the inner view and checks it against this view's
                    // bounds.
                    int inputNumber = ((NumberView) contentView).getCurrentNumber();
                    if (inputNumber < minNumber) {
                        ToastUtils.show("数量不能再少了");
                    } else if (inputNumber > maxNumber) {
                        ToastUtils.show("数量太多了");
                    } else {
                        // An unchanged value skips setCurrentNumber, so the listener is not
                        // called; e.g. if the current value is 5, typing 5 does nothing, while 7
                        // reports (7, 5).
                        if (inputNumber == getCurrentNumber()) {

                        } else {
                            setCurrentNumber(inputNumber);
                        }
                    }
                }
            });
        }
        dialog.show();
        // Runs 20 ms after show on the current thread's looper, moving the cursor and opening the
        // keyboard on the inner field.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Puts the cursor after the last digit, e.g. value 12 gives position 2.
                numberView.getTvNumber().setSelection(StringUtils.toString(Integer.valueOf(numberView.getCurrentNumber())).length());
                showSoftInput(numberView.getTvNumber());
            }
        }, 20);
    }

    /**
     * 显示软键盘
     */
    protected void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        if (view.getContext() == null) {
            return;
        }
        InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.showSoftInput(view, 0);
        }

    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        // Hides the keyboard 10 ms later, using this view's window token.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(NumberView.this.getWindowToken(), 0);
                }
            }
        }, 10);

    }


    /**
     * 数量变化的回调，参数为新数量和旧数量
     */
    public interface OnNumberChangerListener {
        void onNumberChangerListener(int newNumber, int oldNumber);
    }

    public void setOnNumberChangerListener(OnNumberChangerListener onNumberChangerListener) {
        numberChangeListener = onNumberChangerListener;
    }

}
