/*
 * Stand-in for the onboarder library, which no registry here serves: it pages through the given
 * pages with a next control and ends on the finish button. Its views are built in code.
 */
package com.cuneytayyildiz.onboarder;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cuneytayyildiz.onboarder.utils.OnboarderPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public abstract class OnboarderActivity extends AppCompatActivity implements View.OnClickListener {

    private final List<OnboarderPage> pages = new ArrayList<>();
    private OnboarderPageChangeListener pageChangeListener;
    private int position;
    private int activeIndicatorColor = android.R.color.white;
    private int inactiveIndicatorColor = android.R.color.darker_gray;
    private boolean skipHidden, useFloatingActionButton;
    private LinearLayout root, indicators;
    private ImageView image;
    private TextView title, description;
    private Button skip, next, finish;
    private FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(dp(24), dp(24), dp(24), dp(24));
        image = new ImageView(this);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        title = new TextView(this);
        title.setTextSize(24);
        root.addView(title);
        description = new TextView(this);
        root.addView(description, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        indicators = new LinearLayout(this);
        indicators.setPadding(0, dp(16), 0, dp(16));
        root.addView(indicators);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        skip = button(bar, "SKIP");
        bar.addView(new View(this), new LinearLayout.LayoutParams(0, 0, 1));
        next = button(bar, "NEXT");
        fab = new FloatingActionButton(this);
        fab.setImageResource(android.R.drawable.ic_media_next);
        fab.setContentDescription("NEXT");
        fab.setOnClickListener(this);
        bar.addView(fab);
        finish = button(bar, "FINISH");
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private Button button(LinearLayout bar, String text) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(this);
        bar.addView(b);
        return b;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private int color(int res) {
        return ContextCompat.getColor(this, res);
    }

    @Override
    public void onClick(View v) {
        if (v == finish) {
            onFinishButtonPressed();
        } else {
            showPage(v == skip ? pages.size() - 1 : position + 1);
        }
    }

    private void showPage(int newPosition) {
        position = newPosition;
        render();
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(position);
        }
    }

    private void render() {
        if (pages.isEmpty()) {
            return;
        }
        OnboarderPage page = pages.get(position);
        root.setBackgroundColor(color(page.backgroundColor));
        image.setImageResource(page.imageResourceId);
        title.setText(page.title);
        title.setTextColor(color(page.titleColor));
        description.setText(page.description);
        description.setTextColor(color(page.descriptionColor));
        description.setGravity(page.multilineDescriptionCentered ? Gravity.CENTER : Gravity.START);
        indicators.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(this);
            dot.setBackgroundColor(color(i == position ? activeIndicatorColor : inactiveIndicatorColor));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.setMargins(dp(4), 0, dp(4), 0);
            indicators.addView(dot, params);
        }
        boolean last = position == pages.size() - 1;
        skip.setVisibility(last || skipHidden ? View.INVISIBLE : View.VISIBLE);
        next.setVisibility(last || useFloatingActionButton ? View.GONE : View.VISIBLE);
        fab.setVisibility(last || !useFloatingActionButton ? View.GONE : View.VISIBLE);
        finish.setVisibility(last ? View.VISIBLE : View.GONE);
    }

    public void initOnboardingPages(List<OnboarderPage> onboarderPages) {
        pages.clear();
        pages.addAll(onboarderPages);
        position = 0;
        render();
    }

    public void setOnboarderPageChangeListener(OnboarderPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setSkipButtonHidden() {
        skipHidden = true;
        render();
    }

    public void setFinishButtonTitle(String finishButtonTitle) {
        finish.setText(finishButtonTitle);
    }

    public void shouldUseFloatingActionButton(boolean useFab) {
        useFloatingActionButton = useFab;
        render();
    }

    public void setActiveIndicatorColor(int colorRes) {
        activeIndicatorColor = colorRes;
        render();
    }

    public void setInactiveIndicatorColor(int colorRes) {
        inactiveIndicatorColor = colorRes;
        render();
    }

    public abstract void onFinishButtonPressed();
}
