/*
 * Weather card: a FrameLayout that shows either a location-permission prompt or current
 * conditions, plus a toggle that expands a six-column forecast grid. The constructor runs
 * setupViews, which fetches the Launcher, prefs, icon provider and a WeatherManager whose updates
 * go to a WeatherUpdateListener bound to this widget. It then registers itself on the launcher.
 * updateVisibility picks between the prompt and the weather view, and only when allowed does it
 * ask the manager to check GPS. Clicks open the permission or detail activity, or animate the
 * forecast panel open or shut while isOpen tracks which.
 */
package app.widget.host;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iphone.ios15.launcher.R;
import com.dornerio.launcher.views.LocationRequestPermissionActivity;
import com.dornerio.launcher.weatherapp.WeatherDetailActivity;
import com.dornerio.launcher3.LauncherRootView;

import app.theme.ActionUtils;
import app.weather.ui.WeatherIconProvider;
import app.weather.ui.WeatherManager;
import app.launcher.weather.ui.forecast.ForecastItem;
import app.launcher.Launcher;

import java.util.ArrayList;

public class WeatherWidget extends FrameLayout implements View.OnClickListener {
    public ImageView weatherIcon;
    public TextView cityText;
    public TextView descriptionText;
    public TextView humidityText;
    public LinearLayout moreWeatherLayout;
    public LinearLayout weatherView;
    public TextView temperatureText;
    public TextView temperatureRangeText;
    public RelativeLayout noPermissionLayout;
    public SharedPreferences prefs;
    public WeatherIconProvider iconProvider;
    public Launcher launcher;
    public WeatherManager weatherManager;
    /**
     * The forecast adapter is given the mdataListMoreWeather instance itself, so entries placed in
     * that list are what the grid shows.
     */
    public WeatherForecastAdapter mAdapterListMoreWeather ;
    public RecyclerView recyclerViewMoreWeather;
    public ImageView tvShowMore;
    public ArrayList<ForecastItem> mdataListMoreWeather = new ArrayList<>();
    /**
     * True while the forecast panel is expanded; it flips on each toggle tap, right when the
     * animation starts.
     */
    public boolean isOpen = false;

    public WeatherWidget(Context context) {
        super(context, null, 0);
        setupViews(context);
        setBackgroundColor(getResources().getColor(R.color.transparent));
        launcher.weatherWidget = this;
    }

    private void setupViews(Context context) {
        // Inflated without a parent and attached later with addView, after every child view has
        // been looked up and wired.
        View rootView = FrameLayout.inflate(context, R.layout.widget_weather, null);
        launcher = Launcher.getLauncher(context);
        prefs = context.getSharedPreferences("com.dornerio.launcher3.prefs", Context.MODE_PRIVATE);
        iconProvider = new WeatherIconProvider(context);
        // Weather results flow back through the listener, which holds both this widget and the
        // context.
        weatherManager = new WeatherManager(launcher, new WeatherUpdateListener(this, context));
        LinearLayout blurLayout = rootView.findViewById(R.id.blur_background_widget);
        LauncherRootView launcherRootView = launcher.findViewById(R.id.launcher);

        //Layout quyền vị trí
        noPermissionLayout = rootView.findViewById(R.id.ll_weather_no_permission);
        noPermissionLayout.setOnClickListener(this);

        tvShowMore = rootView.findViewById(R.id.tvShowMore);
        tvShowMore.setOnClickListener(this);

        //layout khi có quyền vị trí
        weatherView = rootView.findViewById(R.id.ll_weather_view);
        weatherView.setOnClickListener(this);
        //icon nhiệt độ
        weatherIcon = rootView.findViewById(R.id.icon_weather);
        //Tên thành phố
        cityText = rootView.findViewById(R.id.tv_city);
        //Mô tả trạng thái thời tiết
        descriptionText = rootView.findViewById(R.id.description);
        //Độ ẩm không khí
        humidityText = rootView.findViewById(R.id.humidity);
        //Giá trị nhiệt độ
        temperatureText = rootView.findViewById(R.id.temperature);
        //Biên độ nhiệt độ
        temperatureRangeText = rootView.findViewById(R.id.temperatureRange);

        moreWeatherLayout = rootView.findViewById(R.id.ll_more_weather);
        recyclerViewMoreWeather = rootView.findViewById(R.id.recycler_view_more_weather);

        //giao diện khi click show more
        tvShowMore.setRotation(0);
        // Starts collapsed with the arrow at 0 degrees, matching isOpen = false.
        moreWeatherLayout.setVisibility(View.GONE);
        mAdapterListMoreWeather = new WeatherForecastAdapter(launcher,mdataListMoreWeather);
        // Six equal columns; a forecast with more than six entries wraps to further rows.
        recyclerViewMoreWeather.setLayoutManager(new GridLayoutManager(getContext(), 6));
        // Nested scrolling is off, so drags over the grid are not dispatched as nested scrolls to
        // scrolling parents.
        recyclerViewMoreWeather.setNestedScrollingEnabled(false);
        recyclerViewMoreWeather.setAdapter(mAdapterListMoreWeather);

        // Set icon thời tiết lúc đầu.
        setWeatherIcon("32");
        addView(rootView);
        // Called last because it reads prefs and toggles views that were assigned above.
        updateVisibility();
    }

    public void onClick(View view) {
        Intent intent;
        // The two layout cases only build an intent and break to the shared launch code at the
        // end; the toggle case and unknown ids return early.
        switch (view.getId()){
            case R.id.ll_weather_no_permission:
                intent = new Intent(launcher, LocationRequestPermissionActivity.class);
                break;
            case R.id.ll_weather_view:
                intent = new Intent(launcher, WeatherDetailActivity.class);
                break;
            case R.id.tvShowMore:
                if (!isOpen) {
                    tvShowMore.animate().rotation(90).setDuration(268).start();
                    LinearLayout v = moreWeatherLayout;

                    // Height is measured up front, at the card's width, so the expansion has a
                    // target to grow to.
                    v.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    final int targetHeight = v.getMeasuredHeight();

                    // Height is zeroed and the panel made visible before animating, so the growth
                    // starts from nothing instead of flashing at full size.
                    v.getLayoutParams().height = 0;
                    v.setVisibility(View.VISIBLE);
                    Animation a = new ExpandAnimation(v, targetHeight);
                    // Duration scales with height in dp, about 1.6 ms per dp. Example: 480 px at
                    // density 3 is 160 dp, giving 256 ms.
                    a.setDuration((int) (targetHeight * 1.6 / v.getContext().getResources().getDisplayMetrics().density));
                    v.startAnimation(a);
                } else {
                    tvShowMore.animate().rotation(0).setDuration(268).start();
                    final LinearLayout v = moreWeatherLayout;
                    // Uses the last measured height, which is the expanded size, as the starting
                    // point to shrink from.
                    final int initialHeight = v.getMeasuredHeight();

                    Animation a = new CollapseAnimation(v, initialHeight);
                    a.setDuration((int) (initialHeight * 1.6 / v.getContext().getResources().getDisplayMetrics().density));
                    v.startAnimation(a);
                }
                // Flipped immediately, so a quick second tap takes the other branch even while the
                // first animation is still running.
                isOpen = !isOpen;
                return;
            default:
                return;
        }
        // NEW_TASK is added before launching from the launcher.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launcher.startActivity(intent);
    }

    public class ExpandAnimation extends Animation {
        public int targetHeight;
        public View view;

        public ExpandAnimation(View view, int targetHeight) {
            this.view = view;
            this.targetHeight = targetHeight;
        }

        public void applyTransformation(float interpolatedTime, Transformation transformation) {
            int newHeight;
            // On the last frame the height switches to WRAP_CONTENT, so the panel can follow later
            // content changes instead of staying pinned at the measured pixels.
            if (interpolatedTime == 1) {
                newHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                // For example, a target of 300 at interpolatedTime = 0.5 gives 150.
                newHeight = (int) (targetHeight * interpolatedTime);
            }
            view.getLayoutParams().height = newHeight;
            view.requestLayout();
        }

        /**
         * Tells the animation framework that this animation changes the view's bounds, since it
         * resizes through layout params.
         */
        public boolean willChangeBounds() {
            return true;
        }
    }

    public class CollapseAnimation extends Animation {
        public int originalHeight;
        public View view;

        public CollapseAnimation(View view, int originalHeight) {
            this.view = view;
            this.originalHeight = originalHeight;
        }

        public void applyTransformation(float interpolatedTime, Transformation transformation) {
            // On the last frame the panel is hidden instead of set to 0. The stale height this
            // leaves is reset to 0 by the next expand.
            if (interpolatedTime == 1) {
                view.setVisibility(View.GONE);
                return;
            }
            // For example, 300 at interpolatedTime = 0.25 gives 300 - 75 = 225.
            view.getLayoutParams().height = originalHeight - ((int) (originalHeight * interpolatedTime));
            view.requestLayout();
        }

        public boolean willChangeBounds() {
            return true;
        }
    }

    @SuppressLint("CheckResult")
    public void setWeatherIcon(final String code) {
        // code must be a decimal integer string; Integer.parseInt throws NumberFormatException
        // otherwise.
        int resID = iconProvider.getIconResource(Integer.parseInt(code));
        weatherIcon.setImageResource(resID);
    }

    /**
     * Shows weather only when the location service flag is on and both fine and coarse location
     * are granted; otherwise the prompt shows and the forecast toggle is hidden.
     */
    public void updateVisibility() {
        boolean isStartService = ActionUtils.isLocationServiceEnabled(prefs);
        Log.d("weatherdev >> ","weatherdev >> isStartService :"+isStartService);
        // Any one failing check (service flag off, fine location denied, coarse location denied)
        // shows the prompt.
        if (!isStartService
                || ContextCompat.checkSelfPermission(launcher, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(launcher, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            noPermissionLayout.setVisibility(View.VISIBLE);
            weatherView.setVisibility(View.GONE);
            tvShowMore.setVisibility(View.GONE);

        } else {
            noPermissionLayout.setVisibility(View.GONE);
            weatherView.setVisibility(View.VISIBLE);
            tvShowMore.setVisibility(View.VISIBLE);
            // Weather work is only started when the flag and both permissions allow it.
            weatherManager.checkGps();
        }
    }

    /**
     * Just re-runs the permission and visibility check, which may in turn start a GPS check.
     */
    public void getAddress(){
        updateVisibility();
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
