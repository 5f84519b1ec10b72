/*
 * Wraps an inflated layout holding one EditText and four TextViews inside a LinearLayout, so
 * screens can use it as a single number entry field. The constructor inflates the layout, limits
 * the EditText to numeric keys and attaches a watcher built with this view. Callers can clear the
 * text, reach the EditText or register an EditCompleteListener.
 */
package com.mireno.life.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireno.life.R;

/**
 * 自定义数字输入控件
 */
public class CustomerReceiveCodeEdittext extends LinearLayout {

    /**
     * 输入Edittext
     */
    private EditText editText;
    /**
     * Field initializers run before the constructor body, so the watcher already exists when
     * initWidget attaches it.
     */
    TextWatcher textWatcher = new ReceiveCodeTextWatcher(this);

    /**
     * 父部件
     */
    View rootView;
    /**
     * 四个展示
     */
    TextView tipOne, tipTwo, tipThree, tipFour;
    LayoutInflater inflater;

    public CustomerReceiveCodeEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        initWidget();
    }

    /**
     * Init widget
     */
    private void initWidget() {
        // Inflated without a parent, so the root's own layout params are not applied; the
        // MATCH_PARENT by WRAP_CONTENT params passed to addView take their place.
        rootView = inflater.inflate(R.layout.borrow_order_receive_items, null);
        editText = (EditText) rootView.findViewById(R.id.mEdittext);
        tipOne = (TextView) rootView.findViewById(R.id.tip_one);
        tipTwo = (TextView) rootView.findViewById(R.id.tip_two);
        tipThree = (TextView) rootView.findViewById(R.id.tip_three);
        tipFour = (TextView) rootView.findViewById(R.id.tip_four);
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        editText.addTextChangedListener(textWatcher);
        // DigitsKeyListener(false, true) accepts digits and a decimal point but no sign.
        editText.setKeyListener(new DigitsKeyListener(false, true));
        addView(rootView, layoutParams);
    }

    /**
     * 清除文本
     */
    public void clearInput() {
        editText.setText("");
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * 设置监听
     *
     * @param editCompileListener 编辑完成监听器
     */
    public void setEditCompleListener(EditCompleteListener editCompileListener) {
        this.editCompleteListener = editCompileListener;
    }

    public EditCompleteListener editCompleteListener;

}
