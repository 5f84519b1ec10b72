/*
 * Lets the user pick a shop location by panning a map under a marker pinned to the screen centre,
 * then returns that point with its address. Each time the camera stops, the centre is stored in
 * latitude/longitude and reverse-geocoded, and the resulting address fills the address text. As
 * the map's location source, the activity starts and stops location updates and forwards device
 * fixes to the map's location dot; the first fix can also seed the point and address. On confirm
 * it returns place, detail address and coordinates to the caller as the activity result.
 */
package com.mireno.life.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.mireno.frame.log.Logger;
import com.mireno.life.R;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.util.ToastUtil;
import com.mireno.life.view.TitleView;

public class ShopLationActivity  extends BaseActivity implements AMapLocationListener, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, LocationSource,OnGeocodeSearchListener{

	private final String TAG2 = "ShopLationActivity";

	private AMap aMap;
	private MapView mapView;
	private TitleView titleView;
	private TextView addressText;
	private EditText detailEdit;

	private OnLocationChangedListener locationListener;
	private LocationManagerProxy locationManager;

	private MarkerOptions markerOptions;
	private Marker marker;
	
	private GeocodeSearch geocodeSearch;

	/**
	 * The picked point in degrees; both stay 0 until a camera stop or a fix sets them, and the
	 * code treats "both above zero" as "a point is set", so any point with a zero or negative
	 * coordinate counts as unset.
	 */
	private double latitude;
	private double longitude;

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_shoplation);
	}

	@Override
	public final void handleResult(ResponseMessage msg, Object data) {
	}

	@Override
	public final void initData() {

	}

	@Override
	public final void initListeners() {
		
		detailEdit = (EditText) findViewById(R.id.detail_et);
		addressText = (TextView) findViewById(R.id.address_tv);
		
		titleView = (TitleView) findViewById(R.id.title_view);
		titleView.setRightTextClick(this);
		titleView.setLeftBtnClick(this);
	}

	@Override
	public final void onResumed() {
	}

	@Override
	public final boolean isFullScreen() {
		return false;
	}

	/**
	 * Finds the map view right after super.onCreate, so it relies on the layout being set by then.
	 * The MapView must receive onCreate with the saved state before getMap is used.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mapView = (MapView) findViewById(R.id.map_map);
		mapView.onCreate(savedInstanceState);

		// Guards the one-time map setup: listeners, the geocoder, the location source and the
		// centre marker.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnCameraChangeListener(this);
			aMap.setOnMapLoadedListener(this);
			
			geocodeSearch=new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);

			// Registering this as location source makes the map call activate when the location
			// layer turns on and deactivate when it turns off.
			aMap.setLocationSource(this);

			aMap.setMyLocationEnabled(true);
			aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
			aMap.getUiSettings().setTiltGesturesEnabled(false);
			aMap.getUiSettings().setScaleControlsEnabled(true);
			aMap.getUiSettings().setZoomControlsEnabled(true);

			aMap.setOnMapLoadedListener(this);

			markerOptions = new MarkerOptions();
			// Anchor (0.5, 0.5) puts the icon's centre on its point, so the marker marks the exact
			// map centre once it is placed in onMapLoaded.
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.bg_point)).anchor(0.5f, 0.5f);

			marker = aMap.addMarker(markerOptions);

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// stop location updates
		deactivate();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onCameraChange(CameraPosition pPostion) {
		Logger.debug(TAG2, "onCameraChange:" + pPostion.toString());
	}

	/**
	 * Each stop of the camera becomes the new pick, overwriting any earlier pick or fix-based
	 * value, and starts an async reverse geocode within a 200 radius. The loading indicator shown
	 * here is closed in onRegeocodeSearched.
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition pPostion) {
		Logger.debug(TAG2, "onCameraChangeFinish:latitude:" + pPostion.target.latitude);
		Logger.debug(TAG2, "onCameraChangeFinish:longitude:" + pPostion.target.longitude);
		this.latitude = pPostion.target.latitude;
		this.longitude = pPostion.target.longitude;
		
		LatLonPoint latLonPoint = new LatLonPoint(pPostion.target.latitude, pPostion.target.longitude);
		showLoading();
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,	GeocodeSearch.AMAP);
		geocodeSearch.getFromLocationAsyn(query);
		
	}

	/**
	 * The marker is placed by pixels at half the view's width and height, e.g. a 1080x1600 view
	 * gives (540, 800), so it stays over the camera target that onCameraChangeFinish reads while
	 * the map pans beneath it.
	 */
	@Override
	public void onMapLoaded() {
		aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
		Logger.debug(TAG2, "mapView.getWidth():" + mapView.getWidth());
		Logger.debug(TAG2, "mapView.getHeight():" + mapView.getHeight());
		
		marker.showInfoWindow();
		marker.setPositionByPixels(mapView.getWidth() / 2, mapView.getHeight() / 2);
		marker.setToTop();

	}

	/**
	 * Keeps the map's listener and creates the location manager only once, asking for network
	 * fixes at most every 60 * 1000 ms = 60 s with a 10 distance threshold.
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		locationListener = listener;
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			locationManager.requestLocationData(LocationProviderProxy.AMapNetwork, 60 * 1000, 10, this);
		}
	}

	@Override
	public void deactivate() {
		locationListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;
	}

	@Override
	public void onLocationChanged(Location arg0) {

	}

	/**
	 * Fixes are dropped after deactivate has cleared the listener. An error code of 0 means the
	 * fix is usable; any other code shows a failure toast.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (locationListener != null && amapLocation != null) {
			if (amapLocation.getAMapException().getErrorCode() == 0) {
				Logger.debug(TAG2, "latitude:" + latitude);
				Logger.debug(TAG2, "longitude:" + longitude);
				Logger.debug(TAG2, "address:" + amapLocation.getAddress());

				// Only fixes with both coordinates above zero move the location dot. A fix sets
				// latitude, longitude and the address text only while no spot has been set yet.
				boolean picked = latitude > 0 && longitude > 0;
				if (amapLocation.getLatitude() > 0 && amapLocation.getLongitude() > 0) {
					locationListener.onLocationChanged(amapLocation);
					if (!picked) {
						latitude = amapLocation.getLatitude();
						longitude = amapLocation.getLongitude();
					}
					if (latitude > 0 && longitude > 0) {

					}
				}

				if (!picked && amapLocation.getAddress() != null) {
					addressText.setText(amapLocation.getAddress());
				}
			} else {
				ToastUtil.show("定位失败");
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		
	}

	/**
	 * The progress dialog is dismissed before the code check, so it closes on failed searches too.
	 * A non-zero code shows nothing, and a success without a formatted address shows a
	 * decode-failure toast.
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult location, int code) {

		dismissProgress();
		
		if (code == 0) {

			if (location != null && location.getRegeocodeAddress() != null && location.getRegeocodeAddress().getFormatAddress() != null) {
				addressText.setText(location.getRegeocodeAddress().getFormatAddress());
			} else {
				ToastUtil.show("解码失败");
			}
		}
	}

	/**
	 * Confirm needs a non-empty place text and a set point, and then a non-empty detail address.
	 * It returns the extras "place", "address", "latitude" and "longitude" with RESULT_OK before
	 * closing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			handleBackPressed();
			break;
		case R.id.action_tv:
			String place = addressText.getText().toString().trim();
			String address = detailEdit.getText().toString().trim();
			if (place.length() > 0 && latitude > 0 && longitude > 0) {
				if (address.length() == 0) {
					ToastUtil.show("请输入详细地址");
					return;
				}
				Intent data = new Intent();
				data.putExtra("place", place);
				data.putExtra("address", address);
				data.putExtra("latitude", latitude);
				data.putExtra("longitude", longitude);
				setResult(RESULT_OK, data);
				handleBackPressed();
			} else {
				ToastUtil.show("暂未定位成功，请稍后");
			}
			break;
		}

	}

}
