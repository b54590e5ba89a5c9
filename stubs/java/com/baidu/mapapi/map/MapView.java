/*
 * Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map). Instead of map tiles it
 * draws a plain ground with the overlays and the user's position at their projected places.
 * Children: 0 the map surface, 1 an empty view where the SDK puts its logo (the app removes
 * child 1 to hide the logo); a shown info window's view follows them.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Shows a {@link BaiduMap}; forward the activity's onResume, onPause and onDestroy to it. */
public class MapView extends FrameLayout {

    private final BaiduMap mMap = new BaiduMap(this);
    private final View mSurface;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurface = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawMap(canvas);
            }
        };
        mSurface.setBackgroundColor(Color.rgb(0xF0, 0xED, 0xE5));
        addView(mSurface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(new View(context), new LayoutParams(0, 0));
    }

    public BaiduMap getMap() {
        return mMap;
    }

    /** This map draws no zoom buttons, so there are none to show or hide. */
    public void showZoomControls(boolean show) {
    }

    /** This map draws no scale bar, so there is none to show or hide. */
    public void showScaleControl(boolean show) {
    }

    /** The map is a plain view here, so there is no rendering to resume. */
    public void onResume() {
    }

    /** The map is a plain view here, so there is no rendering to pause. */
    public void onPause() {
    }

    /** Takes down the info window; the map is not shown again after this. */
    public void onDestroy() {
        mMap.hideInfoWindow();
    }

    void refresh() {
        mSurface.invalidate();
        requestLayout();
    }

    void showInfoWindowView(View view) {
        if (view.getParent() != null) {
            ((FrameLayout) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Where the point falls on this view (Web Mercator, 256 pixels per tile). */
    PointF toScreen(LatLng point) {
        MapStatus status = mMap.getMapStatus();
        double scale = 256 * Math.pow(2, status.zoom);
        return new PointF(
                (float) ((mercatorX(point) - mercatorX(status.target)) * scale + getWidth() / 2f),
                (float) ((mercatorY(point) - mercatorY(status.target)) * scale + getHeight() / 2f));
    }

    private static double mercatorX(LatLng point) {
        return (point.longitude + 180) / 360;
    }

    private static double mercatorY(LatLng point) {
        double sin = Math.sin(Math.toRadians(point.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = mMap.getInfoWindow();
        if (window != null && window.mView.getParent() == this) {
            PointF p = toScreen(window.mPosition);
            int w = window.mView.getMeasuredWidth();
            int h = window.mView.getMeasuredHeight();
            int x = Math.round(p.x) - w / 2;
            int y = Math.round(p.y) + window.mYOffset - h;
            window.mView.layout(x, y, x + w, y + h);
        }
    }

    private void drawMap(Canvas canvas) {
        List<Overlay> overlays = new ArrayList<Overlay>(mMap.getOverlays());
        Collections.sort(overlays, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return a.getZIndex() < b.getZIndex() ? -1 : (a.getZIndex() == b.getZIndex() ? 0 : 1);
            }
        });
        for (Overlay overlay : overlays) {
            Marker marker = (Marker) overlay;
            if (marker.getIcon() != null && marker.getPosition() != null) {
                Bitmap icon = marker.getIcon().getBitmap();
                PointF p = toScreen(marker.getPosition());
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
            }
        }
        MyLocationData data = mMap.getLocationData();
        if (mMap.isMyLocationEnabled() && data != null) {
            PointF p = toScreen(new LatLng(data.latitude, data.longitude));
            MyLocationConfiguration config = mMap.getLocationConfigeration();
            if (config != null && config.customMarker != null) {
                Bitmap icon = config.customMarker.getBitmap();
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, null);
            } else {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.rgb(0x33, 0x77, 0xEE));
                canvas.drawCircle(p.x, p.y, 12, paint);
            }
        }
    }
}
