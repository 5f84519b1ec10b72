/*
 * Buttons of the put-on-shelf confirmation: cancel only closes the dialog, and confirm closes it,
 * shows progress and calls changeProductStatus with status "1" for selectedProduct. The takedown
 * listener sends "3" through the same call.
 */
package com.mireno.life.activity;

import com.mireno.life.R;

import android.view.View;

final class ShopMyGoodSearchPutawayListener
implements View.OnClickListener {
    final ShopMyGoodSearchActivity activity;

    ShopMyGoodSearchPutawayListener(ShopMyGoodSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel: {
                this.activity.confirmDialog.dismiss();
                break;
            }
            case R.id.confirm: {
                this.activity.confirmDialog.dismiss();
                this.activity.showProgress("上架中...");
                ShopMyGoodSearchActivity.changeProductStatus(this.activity, this.activity.selectedProduct.id, "1");
            }
        }
    }
}
