/*
 * Shows the shop's payment QR code with the shop name and logo, and saves the code image to the
 * gallery on a long press. initData requests shop details tagged "shopqrCode" and reads the
 * scan-instructions URL from preferences. handleResult encodes the returned payurl into qrBitmap
 * at the size read in initListeners, shows it, and saves the updated shop details through
 * ShopStore. The logo is loaded from the stored shop image path, either as a web URL or as a file
 * path. The title-bar text button opens WebViewActivity on the stored scan-instructions URL.
 */
package com.mireno.life.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mireno.app.view.TXCircularImageView;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.bean.ShopDetailsBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.ShopDetailsParser;
import com.mireno.life.request.ShopRequests;
import com.mireno.life.util.AppUtils;
import com.mireno.life.util.UrlUtils;
import com.mireno.life.util.ShopStore;
import com.mireno.life.util.ToastUtil;
import com.mireno.life.view.TitleView;

import java.io.File;
import java.util.Hashtable;

public class ShopQRCodeActivity extends BaseActivity implements View.OnLongClickListener {
    private TXCircularImageView logoImage;
    private TextView nameText;
    private ImageView qrImage;
    private TitleView titleView;
    /**
     * Pixel size of the QR image, read from dimension resources in initListeners. createQrBitmap
     * uses it for both the encoder and the bitmap.
     */
    private int qrWidth;
    private int qrHeight;
    /**
     * The last generated code, which onLongClick saves. It stays null until a result with a
     * non-empty payurl has been encoded.
     */
    private Bitmap qrBitmap;
    private String payUrl;
    private String scanPayUrl;
    private TextView rightText;
    private com.nostra13.universalimageloader.core.DisplayImageOptions logoDisplayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
            .showStubImage(R.drawable.icon_common_defaultpic_big).showImageForEmptyUri(R.drawable.icon_common_defaultpic_big)
            .showImageOnFail(R.drawable.icon_common_defaultpic_big).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
    private com.nostra13.universalimageloader.core.DisplayImageOptions defaultDisplayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
            .showStubImage(R.drawable.icon_common_defaultpic)
            .showImageForEmptyUri(R.drawable.icon_common_defaultpic)
            .showImageOnFail(R.drawable.icon_common_defaultpic)
            .cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

    @Override
    public final void initViews() {
        setContentView(R.layout.activity_shop_qr_code);
    }

    @Override
    public final void handleResult(ResponseMessage response, Object result) {
        // The tag check matches the ShopDetailsParser created in initData. Other code 6 results
        // that carry a different tag are ignored.
        if (response.code == 6 && "shopqrCode".equals(response.tag)) {
            ShopDetailsBean shopInfo = (ShopDetailsBean) result;
            payUrl = shopInfo.payurl;
            // A null or empty payurl, or a failed encoding, yields null, and the image view keeps
            // what it showed before.
            qrBitmap = createQrBitmap(payUrl);
            if (qrBitmap != null) {
                qrImage.setImageBitmap(qrBitmap);
            }
            nameText.setText(shopInfo.name);
            // The image server address stored by SplashActivity at activation is prefixed to
            // imgurl before the bean is saved.
            shopInfo.imgurl = PreferenceHelper.getInstance().getString(AppConstants.imageServerKey, "") + shopInfo.imgurl;
            //更新店铺信息
            ShopStore.getInstance();
            ShopStore.save(shopInfo);
            dismissProgress();
        }
    }

    @Override
    public final void onResumed() {

    }

    @Override
    public final void initData() {
        showLoading();
        // The price entity is emptied first, and the request is posted with a null body.
        String url = new ShopRequests().buildUrl(AppConstants.shopInfoCopyUrl);
        ShopRequests.emptyPriceEntity();
        HttpHelper.postEntity(this, url, null, new ShopDetailsParser("shopqrCode"));
        // Read once here, not at click time. It holds what SplashActivity stored from activation,
        // or an empty string if nothing was stored.
        scanPayUrl = PreferenceHelper.getInstance().getString(AppConstants.scanPayUrlKey, "");
    }

    @Override
    public final void initListeners() {
        titleView = (TitleView) findViewById(R.id.shop_qr_code_titleView);
        nameText = (TextView) findViewById(R.id.shop_qr_code_shop_name);
        qrImage = (ImageView) findViewById(R.id.shop_qr_code_qr_image);
        logoImage = (TXCircularImageView) findViewById(R.id.shop_qr_code_shop_logo);
        qrImage.setOnLongClickListener(this);
        titleView.setLeftBtnClick(this);
        titleView.setRightTextClick(this);
        rightText = (TextView) titleView.findViewById(R.id.titlebar_right_text);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("扫码说明");
        qrWidth = getResources().getDimensionPixelOffset(R.dimen.activity_shop_qr_code_image_width);
        qrHeight = getResources().getDimensionPixelOffset(R.dimen.activity_shop_qr_code_image_height);
        String imageUrl = PreferenceHelper.getInstance().getString(AppConstants.shopImageKey, "");
        if (UrlUtils.isWebUrl(imageUrl)) {
            imageLoader.displayImage(imageUrl, logoImage, defaultDisplayOptions);
        } else {
            imageLoader.displayImage("file://" + imageUrl, logoImage, defaultDisplayOptions);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                handleBackPressed();
                break;
            case R.id.titlebar_right_text:
                Intent intent = new Intent();
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra(WebViewActivity.EXTRA_URL, scanPayUrl);
                intent.putExtra(WebViewActivity.EXTRA_TITLE, "扫码说明");
                startActivity(intent);
                break;
        }
    }

    private Bitmap createQrBitmap(String url) {
        Bitmap qrCodeBitmap = null;
        try {
            // A null or empty url returns null without calling the encoder.
            if (url != null && !"".equals(url) && url.length() > 0) {
                // The UTF-8 character-set hint lets non-ASCII characters in the URL be encoded.
                Hashtable<com.google.zxing.EncodeHintType, Object> hints = new Hashtable<com.google.zxing.EncodeHintType, Object>();
                hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "utf-8");
                com.google.zxing.common.BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, qrWidth, qrHeight, hints);
                // Row-major buffer: pixel (x, y) sits at y * qrWidth + x. For example, with
                // qrWidth 300, pixel (2, 1) is at index 302.
                int[] pixels = new int[qrWidth * qrHeight];
                for (int y = 0; y < qrHeight; y++) {
                    for (int x = 0; x < qrWidth; x++) {
                        // Where matrix.get(x, y) is true the pixel is black, otherwise white, on an
                        // opaque ARGB_8888 bitmap.
                        if (matrix.get(x, y)) {
                            pixels[y * qrWidth + x] = Color.BLACK;
                        } else {
                            pixels[y * qrWidth + x] = Color.WHITE;
                        }
                    }
                }
                qrCodeBitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
                qrCodeBitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);
            }
        } catch (WriterException e) {
            qrCodeBitmap = null;
            e.printStackTrace();
        }
        return qrCodeBitmap;
    }

    @Override
    public boolean onLongClick(View v) {
        File uri = new File("content://media/external/images/media");
        if (!uri.exists()) {
            uri.mkdirs();
        }
        // Inserts qrBitmap into the MediaStore images collection with an empty title and
        // description. A null or empty returned URI counts as failure.
        String url = MediaStore.Images.Media.insertImage(getContentResolver(), qrBitmap, "", "");
        if (!TextUtils.isEmpty(url)) {
            // The returned content URI is resolved to a file path so that a media scanner
            // broadcast can be sent for that file.
            String mPhotoPath = AppUtils.getPathFromUri(ShopQRCodeActivity.this, Uri.parse(url));
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(mPhotoPath)));
            ShopQRCodeActivity.this.sendBroadcast(intent);
            ToastUtil.show("保存成功");
        } else {
            ToastUtil.show("保存失败");
        }
        // Returning true consumes the long press.
        return true;
    }

    @Override
    public final boolean processMessage() {
        return false;
    }
}
