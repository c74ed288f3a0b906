/*
 * A banner slider that shows the advertisements for one slot. setSliderPosition stores the slot,
 * registers this view on the session event bus and loads that slot's ads from SessionManager; each
 * AdvertisementListResponse event reloads them. Each ad becomes a slide whose bundle carries a
 * SlideItem, and a tap logs the click and opens either the shop's goods list or a browser
 * depending on the slide's type. Detaching stops the auto-cycle and unregisters from the bus.
 */
package com.zenrilor.beautysalon.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.daimajia.slider.library.SliderLayout;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.analytics.Analytics;
import com.zenrilor.beautysalon.model.Advertisement;
import com.zenrilor.beautysalon.model.response.AdvertisementListResponse;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.tracking.AdClickRecorder;
import com.zenrilor.beautysalon.ui.activity.BrowserActivity;
import com.zenrilor.beautysalon.ui.activity.MerchantGoodsListActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomSliderLayout extends SliderLayout implements com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener {
    
    private Context context;
    private List<SlideItem> slides;
    /**
     * When false, onInterceptTouchEvent consumes every touch, so the slides never receive it.
     */
    private boolean cycleUsingHand = true;
    /**
     * Stays -1 until set; a negative position skips event registration and ad loading.
     */
    private int sliderPosition = -1;

    public CustomSliderLayout(Context context) {
        super(context);
        this.context = context;
    }

    public CustomSliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CustomSliderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
    
    public void setSliderPosition(int position) {
        this.sliderPosition = position;
        setupSlider();
    }
    
    private void setupSlider() {
        
        if (sliderPosition >= 0) {
            // The check avoids registering twice when setSliderPosition is called again.
            if (!SessionManager.getInstance().getEventBus().isRegistered(this)) {
                SessionManager.getInstance().getEventBus().registerSticky(this);
            }
            loadAdvertisements();
        } 
        
        // The transformer, indicator and 3000 ms duration are applied on every call, even when the
        // position is negative.
        setPresetTransformer(com.daimajia.slider.library.SliderLayout.Transformer.Stack);
        setPresetIndicator(com.daimajia.slider.library.SliderLayout.PresetIndicators.Right_Bottom);
        setDuration(3000L);
        this.setCustomAnimation(null);
    }

    private void addSlides() {
        if (slides != null) {
            // Only two or more slides cycle on their own.
            if (slides.size() > 1) {
                startAutoCycle();
            } else {
                stopAutoCycle();
            }
            
            // Old slides are removed first, so a reload replaces them instead of adding to them.
            removeAllSliders();
            for (SlideItem item : slides) {
                com.daimajia.slider.library.SliderTypes.TextSliderView textSliderView = new com.daimajia.slider.library.SliderTypes.TextSliderView(context);
                textSliderView.description(item.title)
                    .empty(R.drawable.empty_image_big)
                    .image(item.content)
                    .setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.CenterCrop);
                // This key must match the one read back in onSliderClick.
                textSliderView.bundle(new android.os.Bundle());
                // putSerializable requires SlideItem to be Serializable; the item is read back on
                // click.
                textSliderView.getBundle().putSerializable("extra", item);
                textSliderView.setOnSliderClickListener(this);
                addSlider(textSliderView);
            }
        }
    }

    @Override
    public void onSliderClick(com.daimajia.slider.library.SliderTypes.BaseSliderView slider) {
        SlideItem item = (SlideItem) slider.getBundle().getSerializable("extra");
        
        // The loading placeholder carries no ad, so tapping it does nothing.
        if (item != null && item.data != null) {
            // The ad id and the current city's name are logged; this needs a non-null city in the
            // session.
            Analytics.logEvent("adClick", 
                    "ADId", String.valueOf(((Advertisement) item.data).getId()), 
                    "city", SessionManager.getInstance().getCity().getName());
            
            // Types other than SHOP and URL fall to default and do nothing.
            switch (item.type) {
            case SHOP:
                // The slider position is passed on together with the ad's shop.
                MerchantGoodsListActivity.start(context, sliderPosition, ((Advertisement) item.data).getShop());
                break;
            case URL:
                // URL taps are also recorded with AdClickRecorder before the browser opens; shop
                // taps are only logged.
                AdClickRecorder.record((Advertisement) item.data);
                BrowserActivity.start(context, "商家主页", ((Advertisement) item.data).getUrl(), true);
                break;
            default:
                break;
            }
        }
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (cycleUsingHand) {
            return super.onInterceptTouchEvent(event);
        } else {
            return true;
        }
    }

    public void setCycleUsingHand(boolean cycleUsingHand) {
        this.cycleUsingHand = cycleUsingHand;
    }
    
    public void onEvent(AdvertisementListResponse response) {
        // The context is cast to Activity; once it is finishing, the view unregisters instead of
        // reloading.
        if (context != null && !((Activity) context).isFinishing()) {
            loadAdvertisements();
        } else {
            SessionManager.getInstance().getEventBus().unregister(this);
        }
    }

    private void loadAdvertisements() {
        // A null list means the slot has no ads yet, so a single placeholder slide with no image,
        // UNKNOWN type and null data is shown.
        List<Advertisement> ads = SessionManager.getInstance().getAdvertisements(sliderPosition);
        List<SlideItem> localSlides = new ArrayList<SlideItem>(); 
        
        if (ads != null) {
            for (Advertisement ad : ads) {
                // Any type other than SHOP is treated as URL.
                SlideType type = ad.getType() == Advertisement.Type.SHOP ? SlideType.SHOP : SlideType.URL;
                SlideItem item = new SlideItem(this, ad.getDescription(), ad.getPicture(), type, ad);
                localSlides.add(item);
            }
        } else {
            SlideItem item = new SlideItem(this, "正在加载...", null, SlideType.UNKNOWN, null);
            localSlides.add(item);
        }

        // Lists are compared element by element through SlideItem.equals, so an unchanged set of
        // ads does not rebuild the slides; on the first load slides is null, so the slides are
        // always built.
        if (!localSlides.equals(slides)) {
            slides = localSlides;
            addSlides();
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // Cycling stops and the view unregisters so no event reloads a detached view; reattaching
        // does not register again unless setSliderPosition is called.
        stopAutoCycle();
        SessionManager.getInstance().getEventBus().unregister(this);
        super.onDetachedFromWindow();
    }
}
