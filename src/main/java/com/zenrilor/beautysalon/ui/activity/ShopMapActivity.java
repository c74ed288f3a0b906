/*
 * Map screen that pins a shop and tracks the user. The shop's coordinates arrive in the intent as
 * integers scaled by 1E6; onCreate centers the map on them and adds a shop marker with an open
 * info window. Location updates run only between onResume and onPause. Each successful fix is
 * stored, logged, drawn as a moving marker and forwarded to LocationHelper.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.session.LocationHelper;
import com.zenrilor.beautysalon.utils.BrowserUtils;
import com.zenrilor.beautysalon.utils.Logger;
import com.zenrilor.beautysalon.utils.ToastUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.GeoPoint;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.OverlayItem;

/**
 * 地图显示商户位置
 */
public class ShopMapActivity extends BaseMapActivity implements TencentLocationListener {

    /**
     * Microdegrees: for example, 39.9 degrees is stored as 39900000.
     */
    private int latE6;
    private int lonE6;
    private String shopName;
    private String address;

    /**
     * Last successful fix; it stays null until the first ERROR_OK callback, which moveToMyLocation
     * checks for.
     */
    private TencentLocation location;

    /**
     * User position marker, created on the first fix and then moved rather than added again.
     */
    private Marker marker;
    private MapView mapView;
    private TencentLocationManager locationManager;

    /**
     * Describes the active request and coordinate system; it is set when updates start and logged
     * with every fix.
     */
    private String locationInfo;

    public static Intent createIntent(Context context, double lat, double lon, String shopName, String address) {
        Intent intent = new Intent(context, ShopMapActivity.class);
        // The cast truncates toward zero, so 39.9151237 becomes 39915123 and six decimal places
        // are kept.
        intent.putExtra("LAT", (int) (lat * 1E6));
        intent.putExtra("LON", (int) (lon * 1E6));
        intent.putExtra("NAME", shopName);
        intent.putExtra("ADDRESS", address);
        return intent;
    }

    private static GeoPoint toGeoPoint(TencentLocation tencentLocation) {
        return new GeoPoint((int) (tencentLocation.getLatitude() * 1E6),
                (int) (tencentLocation.getLongitude() * 1E6));
    }

    /**
     * Reverses the scaling: 39915123 becomes 39.915123 degrees.
     */
    private static LatLng toLatLng(GeoPoint geoPoint){
        return new LatLng(geoPoint.getLatitudeE6()*1.0/1E6,geoPoint.getLongitudeE6()*1.0/1E6);
    }

    /**
     * Gives a Chinese label for the coordinate type used in locationInfo; any type other than
     * GCJ02 or WGS84 gets the invalid label.
     */
    public static String coordinateTypeName(int coordinateType) {
        return coordinateType == TencentLocationManager.COORDINATE_TYPE_GCJ02 ? "国测局坐标(火星坐标)"
                : coordinateType == TencentLocationManager.COORDINATE_TYPE_WGS84 ? "WGS84坐标(GPS坐标, 地球坐标)" : "非法坐标";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_shop_map_list);
        Intent intent = getIntent();
        // Without an intent there is nothing to show, so the activity finishes.
        if (intent == null) {
            finish();
        } else {
            // Missing extras fall back to the scaled point 40.0, 116.0.
            latE6 = intent.getIntExtra("LAT", 40000000);
            lonE6 = intent.getIntExtra("LON", 116000000);
            shopName = intent.getStringExtra("NAME");
            address = intent.getStringExtra("ADDRESS");
            // initMap must run first, because addShopMarker and later marker updates use mapView.
            initMap();
            locationManager = TencentLocationManager.getInstance(this);
            locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
            addShopMarker();
        }
    }

    private void initMap() {
        mapView = (MapView) findViewById(R.id.mapviewOverlay);
        mapView.getController().setZoom(16);
        mapView.getController().setCenter(new GeoPoint(latE6, lonE6));
    }

    /**
     * The first call creates the marker as an overlay item; later calls move it and invalidate the
     * map so it redraws.
     */
    private void updateMarker(GeoPoint geoPoint) {
        if (marker != null) {
            marker.setPosition(toLatLng(geoPoint));
            mapView.invalidate();
        } else {
            Drawable d = getResources().getDrawable(R.drawable.my_location_marker);
            marker = mapView.add(new OverlayItem(geoPoint, "", "", d));
        }
    }

    private void addShopMarker() {
        LatLng latLng = new LatLng(latE6*1.0/1E6, lonE6*1.0/1E6);
        // The marker is anchored at its center and cannot be dragged. Its snippet is the address,
        // or a generic label when no address was passed.
        Marker shopMarker = mapView.addMarker(new MarkerOptions()
                .position(latLng)
                .title(shopName)
                .anchor(.5f, .5f)
                .icon(BitmapDescriptorFactory.defaultMarker())
                .snippet(address == null ? "商户位置" : "地址:" + address)
                .draggable(false));
        // The info window opens at once, so the name and address show without a tap.
        shopMarker.showInfoWindow();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_map_other) {
            try {
                // Hands the shop's coordinates to another map app; any failure to start one is
                // shown as a toast.
                startActivity(BrowserUtils.createMapIntent(latE6 * 1.0 / 1E6, lonE6 * 1.0 / 1E6, shopName));
            } catch (Exception ex) {
                ToastUtils.showToast(this, "没有找到其他地图软件");
            }
        } else if (item.getItemId() == R.id.action_my_location) {
            moveToMyLocation();
        }
        // Handled map actions still fall through to the superclass and return its value.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startLocationUpdates();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopLocationUpdates();
    }

    public void moveToMyLocation() {
        // Animates to the last stored fix, not a fresh one.
        if (location != null) {
            mapView.getController().animateTo(toGeoPoint(location));
        } else {
            ToastUtils.showToast(this, "尚未定位到您当前位置");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.map, menu);
        return true;
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        if (isFinishing()) {
            return;
        }
        // Failed fixes are ignored, so the previous location and marker stay.
        if (error == TencentLocation.ERROR_OK) {
            this.location = tencentLocation;
            StringBuilder sb = new StringBuilder();
            sb.append("定位参数=").append(locationInfo).append("\n");

            sb.append("(纬度=").append(tencentLocation.getLatitude()).append(",经度=").append(tencentLocation.getLongitude())
                    .append(",精度=").append(tencentLocation.getAccuracy()).append("), 来源=").append(tencentLocation.getProvider())
                    .append(", 地址=").append(tencentLocation.getAddress());
            Logger.log(sb.toString());
            updateMarker(toGeoPoint(location));
            //pass the latest location on to the location helper
            LocationHelper.getInstance().handleLocation(location);
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
        // ignored
    }

    private void startLocationUpdates() {
        TencentLocationRequest request = TencentLocationRequest.create();
        // Asks for a fix every 5000 ms, that is, every five seconds while resumed.
        request.setInterval(5000);
        try {
            // Any Throwable here is swallowed; then no fixes arrive and locationInfo keeps its
            // previous value.
            locationManager.requestLocationUpdates(request, this);
            locationInfo = request.toString() + ", 坐标系=" + coordinateTypeName(locationManager.getCoordinateType());
        } catch (Throwable e) {
            // ignored
        }
    }

    private void stopLocationUpdates() {
        // Removes the same listener instance that startLocationUpdates registered.
        locationManager.removeUpdates(this);
    }
}
