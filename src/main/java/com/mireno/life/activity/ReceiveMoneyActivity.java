/*
 * Collects an amount on a calculator-style keypad and posts it for a payment link, or posts an
 * order id passed in the intent instead, then shows the reply as a QR image. Each key press in
 * onClick updates three things together: the expression in inputDisplay, the amount field, and the
 * token list inputItems, whose appendInput step also moves inputState. initListeners looks up
 * every view, so it has to run before initData, which fills buttonTextMap and resets the
 * expression. Replies arrive in handleResult, which swaps the keypad for the result layout, and
 * handleEvent opens a dialog for each TextValue amount it receives.
 */
package com.mireno.life.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.bean.InputItem;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.event.TextValue;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.AltPayUrlParser;
import com.mireno.life.parser.PayUrlParser;
import com.mireno.life.request.PriceRequestBody;
import com.mireno.life.util.ToastUtil;
import com.mireno.life.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.javia.arity.SyntaxException;

/**
 * 收款页面
 */
public class ReceiveMoneyActivity extends BaseActivity {

	/**
	 * Counts the received-payment dialogs opened so far; the first uses dialog_pay_success and
	 * every later one uses dialog_pay_success_more.
	 */
	int dialogCount = 0;
	int payTypeId;
	int payModeId;
	
	private TitleView titleView;
	
	EditText amountEdit;
	Button payButton;
	
	private LinearLayout resultLayout;
	private ImageView qrImage;
	private TextView priceHint;
	private TextView priceText;
	private TextView labelText;
	
	private String orderId;
	private String orderPrice;
	
    /*
     * 输入状态: 1 输入整数部分, 0 输入小数点之后, -1 输入运算符之后,
     * -2 和 -3 为表达式被重置之后
     */
    private static final int INPUT_OPERAND = 1;
    
    /**
     * Despite its name, state 0 means the current operand already holds a decimal point, so a
     * second point is refused; INPUT_OPERAND (1) means a whole-number part is being typed.
     */
    private static final int INPUT_OPERATOR = 0;
    
    /**
     * State -1 follows an operator key: another operator is refused, and a point gets a leading
     * "0".
     */
    private static final int INPUT_EMPTY = -1;
    
    /**
     * Set by resetInput when delete removes the last character; the next digit or point starts
     * from resetToDefault, while an operator is accepted again.
     */
    private static final int INPUT_ERROR = -2;
    
    /**
     * In this state a digit, a point or delete starts a fresh expression, and operators and equals
     * are refused.
     */
    private static final int INPUT_RESULT = -3;

    /** 输入的状态 */
    private int inputState = 1;

    /** Number of characters that fit in the amount field. */
    private int digitsPerLine = 0;
    
    /**
     * Arity symbol table that evaluates the display expression in evaluateExpression.
     */
    private org.javia.arity.Symbols expressionEvaluator = new org.javia.arity.Symbols();
    
    private LinearLayout inputLayout;
    private RelativeLayout keypadLayout;
    private LinearLayout keyboardLayout;
    
    TextView resultText;
    TextView inputDisplay;
    
    private Button clearButton;
    private Button deleteButton;
    private Button addButton;
    private Button multiplyButton;
    private Button divideButton;
    private Button zeroButton;
    private Button oneButton;
    private Button twoButton;
    private Button threeButton;
    private Button fourButton;
    private Button fiveButton;
    private Button sixButton;
    private Button sevenButton;
    private Button eightButton;
    private Button nineButton;
    private Button pointButton;
    private Button equalButton;
    private Button subtractButton;
    /**
     * Maps each keypad button to the text it appends to the display; filled in initData, with the
     * operator text taken from R.string.add, multply, divide and sub.
     */
    private HashMap<View, String> buttonTextMap;
    /**
     * Expression tokens: type 0 is a whole number, type 1 a number holding a point, and type 2 an
     * operator; the last entry is the one that typing extends and delete trims.
     */
    private List<InputItem> inputItems;

    /** 表达式的结果 */
    String evalResult = "";

    boolean resetPending = false;

    @Override
    public final void initViews() {
        setContentView(R.layout.activity_receive_money);
    }

    @Override
    public final void initData() {
    	payTypeId = PreferenceHelper.getInstance().getInt(AppConstants.maxPayKey);
    	payModeId = PreferenceHelper.getInstance().getInt(AppConstants.minPayKey);
    	// Either extra may be absent, leaving the field null.
    	orderId = getIntent().getStringExtra("orderId");
    	orderPrice = getIntent().getStringExtra("orderPrice");
    	// A preset price locks the amount field and hides the hint that would reopen the keypad.
    	if(orderPrice != null) {
    		amountEdit.setText(orderPrice + "元");
    		amountEdit.setEnabled(false);
    		priceText.setText(orderPrice + "元");
    		priceHint.setVisibility(View.GONE);
    	}
    	// The map is created only once, so a repeated initData reuses it and overwrites its
    	// entries.
    	if(buttonTextMap == null) {
    		buttonTextMap=new HashMap<View, String>();
    	}
        buttonTextMap.put(addButton,getResources().getString(R.string.add));
        buttonTextMap.put(multiplyButton,getResources().getString(R.string.multply));
        buttonTextMap.put(divideButton,getResources().getString(R.string.divide));
        buttonTextMap.put(subtractButton,getResources().getString(R.string.sub));
        buttonTextMap.put(zeroButton,getResources().getString(R.string.zero));
        buttonTextMap.put(oneButton,getResources().getString(R.string.one));
        buttonTextMap.put(twoButton,getResources().getString(R.string.two));
        buttonTextMap.put(threeButton,getResources().getString(R.string.three));
        buttonTextMap.put(fourButton,getResources().getString(R.string.four));
        buttonTextMap.put(fiveButton,getResources().getString(R.string.five));
        buttonTextMap.put(sixButton,getResources().getString(R.string.six));
        buttonTextMap.put(sevenButton,getResources().getString(R.string.seven));
        buttonTextMap.put(eightButton,getResources().getString(R.string.eight));
        buttonTextMap.put(nineButton,getResources().getString(R.string.nine));
        buttonTextMap.put(pointButton,getResources().getString(R.string.point));
        buttonTextMap.put(equalButton,getResources().getString(R.string.equal));
        // The token list must exist before clearAmount, whose resetToDefault clears it and seeds
        // one empty whole-number token.
        inputItems = new ArrayList<InputItem>();
        resultText.setText("");
        clearAmount();
		// With an order id the keypad is never shown: the result layout appears at once and the
		// order's payment link is requested straight away.
		if(orderId != null) {
			inputLayout.setVisibility(View.GONE);
	    	payButton.setVisibility(View.GONE);
	    	keypadLayout.setVisibility(View.GONE);
	    	titleView.setTitleBackground(getResources().getColor(R.color.color_22ae4f));
	    	keyboardLayout.setVisibility(View.GONE);
	    	resultLayout.setVisibility(View.VISIBLE);
	    	showLoading();
	    	requestPayment();
    	}
    }

    @Override
    public final void onResumed() {
    	
    }
    
    @Override
    public final void initListeners() {
    	// Every view used later is looked up here; initData and onClick rely on these fields being
    	// set.
    	titleView = (TitleView)findViewById(R.id.dailog_head_layout);
    	titleView.setLeftBtnClick(this);
    	titleView.setTitleBackground(getResources().getColor(R.color.color_515151));
    	
    	payButton = (Button)findViewById(R.id.btn_pay);
    	payButton.setOnClickListener(this);
    	
    	amountEdit = (EditText)findViewById(R.id.edit_amount);
    	resultLayout = (LinearLayout)findViewById(R.id.layout_result);
    	qrImage = (ImageView)findViewById(R.id.img_qr_pic);
    	priceHint = (TextView)findViewById(R.id.txt_click_price_hint);
    	priceHint.setOnClickListener(this);
    	priceText = (TextView)findViewById(R.id.txt_price_hint);
    	labelText = (TextView)findViewById(R.id.txt_label);
    	labelText.setText(PreferenceHelper.getInstance().getString(AppConstants.labelKey, ""));
    	
		inputLayout = (LinearLayout)findViewById(R.id.layout_input);
		keypadLayout = (RelativeLayout)findViewById(R.id.keypad_layout);
		keyboardLayout = (LinearLayout)findViewById(R.id.keyboard_layout);
		
		resultText = (TextView)findViewById(R.id.txt_input_result);
		inputDisplay = (TextView)findViewById(R.id.txt_input_formula);
		clearButton = (Button)findViewById(R.id.btn_clear);
		deleteButton = (Button)findViewById(R.id.btn_delete);
		// Field names follow the text buttonTextMap gives them, not the view ids: btn_1, btn_2,
		// btn_3 and btn_0 carry the four operators, btn_4 to btn_9 plus btn_00, btn_dot, btn_div
		// and btn_multi carry the ten digits, btn_plus the point and btn_sub equals, and onClick
		// switches on these ids.
		addButton = (Button)findViewById(R.id.btn_1);
		multiplyButton = (Button)findViewById(R.id.btn_2);
		divideButton = (Button)findViewById(R.id.btn_3);
		zeroButton = (Button)findViewById(R.id.btn_4);
		oneButton = (Button)findViewById(R.id.btn_5);
		twoButton = (Button)findViewById(R.id.btn_6);
		threeButton = (Button)findViewById(R.id.btn_00);
		fourButton = (Button)findViewById(R.id.btn_7);
		fiveButton = (Button)findViewById(R.id.btn_8);
		sixButton = (Button)findViewById(R.id.btn_9);
		sevenButton = (Button)findViewById(R.id.btn_dot);
		eightButton = (Button)findViewById(R.id.btn_div);
		nineButton = (Button)findViewById(R.id.btn_multi);
		pointButton = (Button)findViewById(R.id.btn_plus);
		equalButton = (Button)findViewById(R.id.btn_sub);
		subtractButton = (Button)findViewById(R.id.btn_0);
		
		clearButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		multiplyButton.setOnClickListener(this);
		divideButton.setOnClickListener(this);
		subtractButton.setOnClickListener(this);
		zeroButton.setOnClickListener(this);
		oneButton.setOnClickListener(this);
		twoButton.setOnClickListener(this);
		threeButton.setOnClickListener(this);
		fourButton.setOnClickListener(this);
		fiveButton.setOnClickListener(this);
		sixButton.setOnClickListener(this);
		sevenButton.setOnClickListener(this);
		eightButton.setOnClickListener(this);
		nineButton.setOnClickListener(this);
		pointButton.setOnClickListener(this);
		equalButton.setOnClickListener(this);
		
		amountEdit.addTextChangedListener(new ReceiveMoneyAmountWatcher(this));
		
        int textWidth = amountEdit.getWidth()
            - amountEdit.getTotalPaddingLeft()
            - amountEdit.getTotalPaddingRight();
        // One digit's width is taken as a tenth of ten "2"s. For example, a 300 px text area with
        // 200 px for the ten digits gives 20 px each and 15 digits, the length argument
        // evaluateExpression passes to doubleToString.
        digitsPerLine = (int) (textWidth
            / (amountEdit.getPaint().measureText("2222222222") / 10));
    }

    @Override
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			handleBackPressed();
			break;
		case R.id.btn_pay:
			// orderPrice is overwritten with whatever the amount field shows, and handleResult
			// later prints it in priceText.
			orderPrice = amountEdit.getText().toString().trim();
			if (orderPrice.length() == 0) {
				ToastUtil.show("支付金额不能为空");
			} else {
				showLoading();
				// With an order id the order is paid by id; otherwise the typed amount goes to the
				// shop link URL, and AltPayUrlParser handles the reply.
				if(orderId != null) {
					requestPayment();
				}else {
					HttpHelper.postEntity(this,
							new PriceRequestBody().buildUrl(AppConstants.shopWxPayLinkUrl),
							PriceRequestBody.buildPriceRequest(orderPrice),
							new AltPayUrlParser());
				}
			}
			// 恢复输入界面
			inputLayout.setVisibility(View.VISIBLE);
			// The keypad is restored right after posting, even when the amount was empty; a
			// successful reply in handleResult hides it again.
			payButton.setVisibility(View.VISIBLE);
			keypadLayout.setVisibility(View.VISIBLE);
			titleView.setTitleBackground(getResources().getColor(R.color.color_515151));
			keyboardLayout.setVisibility(View.VISIBLE);
			resultLayout.setVisibility(View.GONE);
			break;
		case R.id.btn_clear:
			clearAmount();
			break;
	    case R.id.btn_1:
	    case R.id.btn_2:
	    case R.id.btn_3:
	    case R.id.btn_0:
	          // An operator is ignored right after another operator or a result; after an error it
	          // is accepted, and typing resumes in whole-number state.
	          if (inputState == INPUT_EMPTY || inputState == INPUT_RESULT) {
	              return;
	          } else if (inputState == INPUT_ERROR) {
	              inputState = INPUT_OPERAND;
	          }
	          String operatorText = buttonTextMap.get(v);
	          // A bare "0" becomes a real left operand: "0" then an operator gives "0+", and the
	          // first token, empty after a reset, is replaced by "0" of type 0.
	          if ("0".equals(inputDisplay.getText().toString())) {
	              view("0" + operatorText);
	              inputItems.set(0, new InputItem("0", 0));
	          } else {
	              view(inputDisplay.getText() + operatorText);
	          }
	          // Every operator becomes a new type 2 token and moves the state to INPUT_EMPTY.
	          appendInput(INPUT_EMPTY, operatorText);
	          break;
	    case R.id.btn_4:
	    case R.id.btn_5:
	    case R.id.btn_6:
	    case R.id.btn_7:
	    case R.id.btn_8:
	    case R.id.btn_9:
	    case R.id.btn_dot:
	    case R.id.btn_00:
	    case R.id.btn_div:
	    case R.id.btn_multi:
	    {
		    // After an error or a result, a digit starts over from "0".
		    if (inputState == INPUT_ERROR || inputState == INPUT_RESULT) {
		          resetToDefault();
		    }
	        String digitText = buttonTextMap.get(v);
	        String currentInputText = inputDisplay.getText().toString();
	        // Builds the display as it would look after the key (a lone "0" is replaced, not
	        // extended), then keeps only the text after the last operator, so the limits below
	        // apply to the current operand alone.
	        String textInView = "".concat("0").equals(inputDisplay.getText().toString()) ? digitText : inputDisplay.getText() + digitText;
	        int lastIndex = findLastOperatorIndex(textInView);
	        if (lastIndex > 0) {
	            textInView = textInView.substring(lastIndex + 1);
	        }
	        // Refuses a third decimal digit: "12.34" plus 5 gives "12.345", whose part after the
	        // point has 3 characters, so the key is dropped.
	        String[] subStr = textInView.split("\\.");
            Log.e("ReceiveMoney", "inputStr "+ textInView);
	        if (subStr != null && subStr.length > 1) {
	            Log.e("ReceiveMoney", "subStr[0] "+ subStr[0]);
	            Log.e("ReceiveMoney", "subStr[1] "+ subStr[1]);
	            if (subStr[1].length() > 2) {
	                return;
	            }
	        }   
	        try {
	            // Caps each operand below 10000: "999" plus 9 gives 9999 and is accepted, while
	            // "9999" plus 9 gives 99999 and is dropped, so the largest operand is 9999.99.
	            if (Float.parseFloat(textInView) >= 10000) {
	                return;
	            }
	        } catch (NumberFormatException e) {
	            // An operand that is empty, only a dot or only an operator has no value to limit yet.
	        }
            // The same replace-or-append rule is now applied to the real display.
            if ("".concat("0").equals(inputDisplay.getText().toString())) {
            	view(digitText);
            } else {
            	view(inputDisplay.getText()+digitText);
            }
            // The amount field mirrors only the current operand: "12+34" has its last operator at
            // 2, so the field shows "34".
            String temp = inputDisplay.getText().toString();
            int i = findLastOperatorIndex(temp);
            if (i > 0) {
            	amountEdit.setText(temp.substring(i + 1));
            } else {
            	amountEdit.setText(temp);
            } 
	        appendInput(INPUT_OPERAND, digitText);
	        break;
	    }
	    case R.id.btn_plus:
	          // A second point in one operand is refused; after an operator a "0" goes first, so
	          // "5+" becomes "5+0.".
	          if (inputState == INPUT_OPERATOR) {
	              return;
	          } else if (inputState == INPUT_ERROR || inputState == INPUT_RESULT) {
	              resetToDefault();
	          }
	          String pointText = buttonTextMap.get(v);
	          String inputText = inputDisplay.getText().toString();
	          if (inputState == INPUT_EMPTY) {
	              inputText = inputText + "0";
	          }
	          inputText = inputText + pointText;
	          view(inputText);
	          // Unlike the digit keys, the point key puts the whole display, operators included,
	          // in the amount field.
	          amountEdit.setText(inputDisplay.getText().toString());
	        appendInput(INPUT_OPERATOR, pointText);
	        break;
	    case R.id.btn_delete:
	    	// Delete first clears a result; with one character left the display becomes "0", and
	    	// resetInput leaves one empty token in the error state, so the next digit goes through
	    	// resetToDefault.
	    	if (inputState == INPUT_RESULT) {
	            resetToDefault();
	        }
	        String displayValue = inputDisplay.getText().toString();
	        if (displayValue.length() == 1) {
	            inputDisplay.setText(this.getResources().getString(R.string.zero));
	            amountEdit.setText(this.getResources().getString(R.string.zero));
	            resetInput(new InputItem("", 0));
	            return;
	        }
	 
	        inputDisplay.setText(displayValue.substring(0, displayValue.length() - 1));
	        amountEdit.setText(inputDisplay.getText().toString());
	        // The last token is trimmed together with the display, and its type decides the new
	        // state.
	        InputItem inputItem = inputItems.get(inputItems.size() - 1);
	        // If a whole number is emptied, it is removed and the state returns to
	        // after-an-operator.
	        if (inputItem.getType() == 0) {
	            String newInput = inputItem.getInput().substring(0,inputItem.getInput().length() - 1);
	            if ("".equals(newInput)) {
	                inputItems.remove(inputItem);
	                inputState = INPUT_EMPTY;
	            } else {
	                inputItem.setInput(newInput);
	                inputState = INPUT_OPERAND;
	            }
	        } else if (inputItem.getType() == 2) {
	            inputItems.remove(inputItem);
	            if (inputItems.get(inputItems.size() - 1).getType() == 0) {
	                inputState = INPUT_OPERAND;
	            } else {
	                inputState = INPUT_OPERATOR;
	            }
	        } else {
	            // A type 1 token keeps its type, and the state follows whether a point is left:
	            // "3.5" becomes "3." in point state, while "3." becomes "3" in whole-number state.
	            String newInput = inputItem.getInput().substring(0,inputItem.getInput().length() - 1);
	            if ("".equals(newInput)) {
	                inputItems.remove(inputItem);
	                inputState = INPUT_EMPTY;
	            } else if(newInput.contains(".")) {
	                inputItem.setInput(newInput);
	                inputState = INPUT_OPERATOR;
	            } else {
	                inputItem.setInput(newInput);
	                inputState = INPUT_OPERAND;
	            }
	        }
	        break;
	    case R.id.btn_sub:
	        // 当前的状态不能计算结果
	          if (inputState == INPUT_ERROR || inputState == INPUT_RESULT ||  inputState == INPUT_EMPTY || inputItems.size() == 1) {
	              return;
	          }
	          // Getting here needs at least two tokens, so "12" alone is refused, while "12+"
	          // passes and evaluates as 12 once the trailing operator is stripped.
	          resultText.setText("");
	        try {
	            // A syntax error from the evaluator becomes the string "error" instead of
	            // propagating.
	            evalResult = evaluateExpression(inputDisplay.getText().toString());
	        } catch (SyntaxException e) {
	            e.printStackTrace();
	            evalResult = "error";
	        }
	        // Instead of showing evalResult here, the equals key posts message 1 to handler2 with
	        // a 300 ms delay.
	        handler2
	            .sendMessageDelayed(handler2.obtainMessage(1), 300);
	        break;
	    case R.id.txt_click_price_hint:
			// Tapping the price hint brings the keypad back and hides the QR result.
			inputLayout.setVisibility(View.VISIBLE);
			payButton.setVisibility(View.VISIBLE);
			keypadLayout.setVisibility(View.VISIBLE);
			titleView.setTitleBackground(getResources().getColor(R.color.color_515151));
			keyboardLayout.setVisibility(View.VISIBLE);
			resultLayout.setVisibility(View.GONE);
			break;
	    default:
		break;
		}
		
	}

	/**
	 * Built with this activity; receives the delayed message 1 from the equals key.
	 */
	private Handler handler2 = new ReceiveMoneyHandler(this);

    /**
     * 添加表达式
     */
    private void appendInput(int type, String input) {
        // Starting from the reset state (one empty type 0 token, whole-number state), typing 1, 2,
        // ., 5, +, 3 gives "12" (type 0), then "12." (type 1, point state), then "12.5", then a
        // "+" token (type 2, after-operator state), then a new "3" token (type 0).
        switch (type) {
        case INPUT_EMPTY:
            InputItem item = new InputItem(input, 2);
            inputItems.add(item);
            inputState = INPUT_EMPTY;
            break;
        case INPUT_OPERATOR:
          // After an operator, a point starts a new "0." token; otherwise the point joins the last
          // number and makes it type 1.
          if (inputState == INPUT_EMPTY) {
              InputItem inputItem2 = new InputItem("0".concat(input), INPUT_OPERAND);
              inputItems.add(inputItem2);
              inputState = INPUT_OPERATOR;
          } else {
              InputItem inputItem2 = inputItems.get(inputItems.size() - 1);
              inputItem2.setInput(inputItem2.getInput().concat(input));
              inputItem2.setType(INPUT_OPERAND);
              inputState = INPUT_OPERATOR;
          }
          break;
        case INPUT_OPERAND: 
            // A digit extends the last number, or starts a new one after an operator; in point
            // state the token stays type 1.
            if (inputState == INPUT_OPERAND) {
                InputItem inputItem3 = inputItems.get(inputItems.size() - 1);
                inputItem3.setInput(inputItem3.getInput().concat(input));
                inputItem3.setType(INPUT_OPERATOR);
                inputState = INPUT_OPERAND;
            } else if (inputState == INPUT_EMPTY) {
                InputItem inputItem3 = new InputItem(input, INPUT_OPERATOR);
                inputItems.add(inputItem3);
                inputState = INPUT_OPERAND;
            } else if (inputState == INPUT_OPERATOR) {
                InputItem inputItem3 = inputItems.get(inputItems.size() - 1);
                inputItem3.setInput(inputItem3.getInput().concat(input));
                inputItem3.setType(INPUT_OPERAND);
                inputState = INPUT_OPERATOR;
            }
        break;
        default:
        	break;
        }

    }

    /**
     * Replaces every token with the given one; the state becomes error unless a result is showing.
     */
    void resetInput(InputItem whinInput) {
        if (inputState != INPUT_RESULT) {
            inputState = INPUT_ERROR;
        }
        inputItems.clear();
        inputItems.add(whinInput);
    }

    /** 设置显示的内容 */
    private void view(String value) { 
        inputDisplay.setText(value);
    }

    private String evaluateExpression(String input) throws SyntaxException {
    	Log.e("ReceiveMoney", "input1 "+ input);
        // Blank input gives an empty result without calling the evaluator.
        if (input.trim().equals("")) {
            return "";
        }
        int last = input.length();
        // Trailing operators are cut so a half-typed expression still evaluates: "7×3+" becomes
        // "7×3".
        while (last > 0 && isOperatorNeedFilter(input.charAt(last - 1))) {
            input = input.substring(0, last - 1);
            last--;
        }
        Log.e("ReceiveMoney", "input2 "+ input);
        Log.e("ReceiveMoney", "eval "+ expressionEvaluator.eval(input));
        // Formatted with digitsPerLine as the length argument, and then ASCII minus is turned into
        // U+2212 to match the display's minus sign.
        String result = org.javia.arity.Util.doubleToString(expressionEvaluator.eval(input),digitsPerLine);
        Log.e("ReceiveMoney", "result "+ result);
        return result.replace('-', '\u2212').replace("\u221e", "\u221e");
    }

  	/**
  	 * Returns the position of the last '+', U+2212 minus, × or ÷; for example "12×3+4" gives 4.
  	 * Returns 0 both when there is no operator and when the only one is at index 0, which is why
  	 * callers trim only for values above 0.
  	 */
  	private static int findLastOperatorIndex(String inputStr) {
        int pLast = inputStr.lastIndexOf('+');
        int dLast = inputStr.lastIndexOf('\u2212'); // −
        int sLast = inputStr.lastIndexOf('\u00D7'); // ×
        int fLast = inputStr.lastIndexOf('\u00F7'); // ÷
        // A missing '+' counts as position 0, so each later check keeps only a larger index:
        // "5−3×2" gives 1 for the minus and then 3 for the ×.
        if (pLast < 0) {
            pLast = 0;
        }
        if (dLast > pLast) {
            pLast = dLast;
        }
  
        if (sLast > pLast) {
            pLast = sLast;
        }
  
        if (fLast > pLast) {
            pLast = fLast;
        }
  
        return pLast;
    }
  
    private boolean isOperatorNeedFilter(char operatorChar) {
        // Holds the display symbols plus ASCII / and *, all of which evaluateExpression strips
        // from the end of the input.
        String operators = "+\u2212\u00D7\u00F7/*";
        return operators.indexOf(operatorChar) != -1;
    }
	
	@Override
	public final void handleEvent(Object event) {
		if (event instanceof TextValue) {
			String amount = ((TextValue) event).value;
			// Each TextValue event gets its own dialog, which back and outside taps cannot cancel,
			// so closing it is left to the listener on the confirm text, which is given the
			// dialog.
			Dialog dialog = new Dialog(this, R.style.dialog_default);
			if (dialogCount == 0) {
				dialog.setContentView(R.layout.dialog_pay_success);
			} else {
				dialog.setContentView(R.layout.dialog_pay_success_more);
			}
			dialogCount++;
			dialog.setCancelable(false);
			Window window = dialog.getWindow();
			TextView confirmText = (TextView) window.findViewById(R.id.pay_success_confirm);
			((TextView) window.findViewById(R.id.pay_success_message))
					.setText(Html.fromHtml("<html><body><a><font color=\"#ffffff\">您已收到付款</a><a><font color=\"#d20000\">"
					+ amount + "</a><a><font color=\"#ffffff\">元！</a></body></html>"));
			confirmText.setOnClickListener(new ReceiveMoneyDecrementListener(this, dialog));
			dialog.show();
		}
	}
	
	private void requestPayment() {
		// The reply, through PayUrlParser, arrives later in handleResult.
		HttpHelper.postEntity(this, new PriceRequestBody().buildUrl(AppConstants.orderWxPayUrl),
				PriceRequestBody.buildOrderIdRequest(orderId), new PayUrlParser());
	}
	
	@Override
	public final void handleResult(ResponseMessage result, Object data) {
		// Code 42 carries an image URL, which imageLoader loads into qrImage with the fallbacks in
		// imageOptions.
		if(result.code == 42) {
			String url = (String)data;
			imageLoader.displayImage(url, qrImage, imageOptions);
	    	inputLayout.setVisibility(View.GONE);
	    	payButton.setVisibility(View.GONE);
	    	keypadLayout.setVisibility(View.GONE);
	    	titleView.setTitleBackground(getResources().getColor(R.color.color_22ae4f));
	    	keyboardLayout.setVisibility(View.GONE);
	    	priceText.setText(orderPrice + "元");
			resultLayout.setVisibility(View.VISIBLE);
			hideLoading();
		} else if(result.code == 43) {
			hideLoading();
			Bitmap bitmap = createQrCode((String)data);
			if(bitmap != null) {
				qrImage.setImageBitmap(bitmap);
			}
	    	inputLayout.setVisibility(View.GONE);
	    	payButton.setVisibility(View.GONE);
	    	keypadLayout.setVisibility(View.GONE);
	    	titleView.setTitleBackground(getResources().getColor(R.color.color_22ae4f));
	    	keyboardLayout.setVisibility(View.GONE);
	    	resultLayout.setVisibility(View.VISIBLE);
		} else if(result.code == 78) {
			Bitmap bitmap = createQrCode((String)data);
			if(bitmap != null) {
				qrImage.setImageBitmap(bitmap);
			}
	    	inputLayout.setVisibility(View.GONE);
	    	payButton.setVisibility(View.GONE);
	    	keypadLayout.setVisibility(View.GONE);
	    	titleView.setTitleBackground(getResources().getColor(R.color.color_22ae4f));
	    	keyboardLayout.setVisibility(View.GONE);
	    	priceText.setText(orderPrice + "元");
			resultLayout.setVisibility(View.VISIBLE);
			hideLoading();
		}
	}

	@Override
	public final boolean processMessage() {
		return false;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
    
	private void clearAmount() {
		// Clears the shown result as well as the expression.
		resultText.setText("");
        resetToDefault();
	}
	
    private void resetToDefault() {
    	// Restores the start state: display and amount "0", one empty type 0 token and
    	// whole-number state, so the first digit replaces the "0" and fills that token.
    	amountEdit.setText(getResources().getString(R.string.zero));
        inputDisplay.setText(getResources().getString(R.string.zero));
        inputState = INPUT_OPERAND;
        inputItems.clear();
        inputItems.add(new InputItem("", INPUT_OPERATOR));
        resetPending = true;
    }
	
	@SuppressWarnings("rawtypes")
	private static Bitmap createQrCode(String url){
		Bitmap bitmap=null;
		try
		{
			// Null or empty text gives null, and so does a WriterException, which is only printed;
			// both callers check for null.
			if (url != null && !"".equals(url) && url.length() > 0) {
				Hashtable hst = new Hashtable();
				// The hint makes the text be encoded as UTF-8 inside the code.
				hst.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "utf-8");
				// 生成二维矩阵,编码时指定大小
				com.google.zxing.common.BitMatrix matrix = new QRCodeWriter().encode(url,
						BarcodeFormat.QR_CODE, 512, 512, hst);

				// 二维矩阵转为一维像素数组,也就是一直横着排了
				int[] pixels = new int[512 * 512];
				/**
				* 1.获取二维码中的每个点 2.判断点是否有值 3.有值为：0xff000000,和无值为：0xffffffff
				*/
				for (int y = 0; y < 512; y++) {
					for (int x = 0; x < 512; x++) {
						if (matrix.get(x, y)) {
							// Pixels are stored row by row: point (x, y) lands at y * 512 + x, the
							// layout setPixels reads with a stride of 512.
							pixels[y * 512 + x] = 0xff000000;
						} else {
							pixels[y * 512 + x] = 0xffffffff;
						}
					}
				}

				bitmap = Bitmap.createBitmap(512, 512,
						Bitmap.Config.ARGB_8888);

				bitmap.setPixels(pixels, 0, 512, 0, 0, 512,
						512);
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
		
		return bitmap;
	}

	/**
	 * Shows the default icon while loading, for an empty URI and on failure, caches in memory and
	 * on disk, and decodes as RGB_565.
	 */
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
	.showStubImage(R.drawable.global_image_default_icon)
	.showImageForEmptyUri(R.drawable.global_image_default_icon)
	.showImageOnFail(R.drawable.global_image_default_icon)
	.cacheInMemory()
	.cacheOnDisc()
	.bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Same 512 as the size hard-coded in createQrCode, which as a static method cannot read these
	 * fields.
	 */
	private final int qrWidth = 512;
	private final int qrHeight = 512;
}
