/*
 * Main-thread Handler for the receive-money calculator. It shows a finished evaluation and starts
 * new input from the result.
 */
package com.mireno.life.activity;

import android.os.Handler;
import android.os.Message;

import com.mireno.life.bean.InputItem;

final class ReceiveMoneyHandler extends Handler
{
    final ReceiveMoneyActivity activity;

    ReceiveMoneyHandler(final ReceiveMoneyActivity activity)
    {
        this.activity = activity;
    }

    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        // Only what == 1 is handled; any other message is ignored.
        case 1:
            // The text currently in inputDisplay is copied to resultText before inputDisplay is
            // overwritten with evalResult. The steps must run in this order, or the copy would be
            // lost.
            activity.resultText.setText(activity.inputDisplay.getText());
            activity.inputDisplay.setText(activity.evalResult);
            activity.amountEdit.setText(activity.evalResult);
            // Input restarts from a single InputItem built from evalResult with the value 1.
            final InputItem item = new InputItem(activity.evalResult, 1);
            activity.resetInput(item);
            break;
        default:
            break;
        }
    }
}
