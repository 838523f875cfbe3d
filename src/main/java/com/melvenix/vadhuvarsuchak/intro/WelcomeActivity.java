/*
 * Shows a five-slide intro carousel with a dot indicator and Next/Skip buttons, then sends the
 * user on. onCreate wires the pager, adapter and page listener. On the last slide, onPageSelected
 * redraws the dots, relabels Next to the start text and hides Skip. Skip, or Next pressed on the
 * last slide, calls openNextScreen. It reads stored preferences to open either the candidate pager
 * for the user's own stored id or the main screen, then finishes this activity.
 */
package com.melvenix.vadhuvarsuchak.intro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvenix.vadhuvarsuchak.main.CandidateViewPagerActivity;
import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import java.util.ArrayList;

import app.util.CommonUtils;
import app.util.PreferenceStore;

public class WelcomeActivity extends AppCompatActivity {

  public ViewPager viewPager;
  public SlidePagerAdapter pagerAdapter;
  public Button nextButton, skipButton;
  public TextView[] dots;
  public int[] slideLayouts;
  public LinearLayout layoutDots;
  public PreferenceStore prefs;
  /**
   * Kept as a field so onCreate can register it. Only onPageSelected does any work; the other two
   * callbacks are intentionally empty.
   */
  public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
      addDots(position);

      // With five layouts the last index is 4. Reaching it shows the start label and hides Skip,
      // and swiping back restores both.
      if (position == slideLayouts.length - 1) {
        nextButton.setText(getString(R.string.start));
        skipButton.setVisibility(View.GONE);
      } else {
        nextButton.setText(getString(R.string.next));
        skipButton.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
  };


  /**
   * Rebuilds the whole indicator on every call instead of recolouring it. It clears layoutDots,
   * adds one bullet TextView per slide in the inactive colour, then gives the current dot the
   * active colour. Both colour arrays are indexed by the current page, so each resource array
   * needs at least as many entries as there are slides.
   */
  private void addDots(int currentPage) {
    dots = new TextView[slideLayouts.length];

    int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
    int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

    layoutDots.removeAllViews();
    for (int i = 0; i < dots.length; i++) {
      dots[i] = new TextView(this);
      dots[i].setText(Html.fromHtml("&#8226;"));
      dots[i].setTextSize(35);
      dots[i].setTextColor(colorsInactive[currentPage]);
      layoutDots.addView(dots[i]);
    }

    // Guards the zero-slide case, where dots[currentPage] would be out of range.
    if (dots.length > 0)
      dots[currentPage].setTextColor(colorsActive[currentPage]);
  }

  /**
   * Inflates each slide layout on demand and removes it when the pager destroys it. The inflated
   * View itself is the page key, so isViewFromObject compares by identity.
   */
  public class SlidePagerAdapter extends PagerAdapter {

    public LayoutInflater inflater;

    @Override
    public int getCount() {
      return slideLayouts.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
      return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // attachToRoot is false because the next line adds the view itself, and the pager needs it
      // attached before instantiateItem returns.
      View view = inflater.inflate(slideLayouts[position], container, false);
      container.addView(view);
      return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      View view = (View) object;
      container.removeView(view);
    }
  }
  /**
   * Static list, replaced in openNextScreen with a new one-element list holding the stored id,
   * which is then put into the intent.
   */
  public static ArrayList<String> selectedBookIds;


  public final void setTransparentStatusBar() {
    Window window = getWindow();
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(Color.TRANSPARENT);
  }


  /**
   * Returns an index relative to the current page; on page 2 with offset 1 it returns 3.
   */
  public final int getOffsetPosition(int position) {
    return viewPager.getCurrentItem() + position;
  }

  /**
   * Opens CandidateViewPagerActivity only when the boolean preference is true and the stored id is
   * non-empty, passing position "0" and origin "welcome". Every other case opens MainActivity.
   * finish() runs on all paths, so Back does not return to the intro.
   */
  public final void openNextScreen() {


    boolean isUserWithBookId = prefs.getBoolean2(
        WelcomeActivity.this,
        PreferenceStore.prefUserWithBookId,
        false);
    if (isUserWithBookId) {
      // フェッチし、見つかった場合は次の画面に送ります
      String strMyBookId = prefs.getString2(
          WelcomeActivity.this,
          "PREF_USER_BOOKID",
          "");
      if (!strMyBookId.equals("")) {
        selectedBookIds = new ArrayList<>();
        selectedBookIds.add(strMyBookId);
        Intent myIntent = new Intent(WelcomeActivity.this, CandidateViewPagerActivity.class);
        myIntent.putStringArrayListExtra("arrList_myid_intent", selectedBookIds);
        myIntent.putExtra("strPosition", "0");
        myIntent.putExtra("which_location", "welcome");
        startActivity(myIntent);
      } else startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
    }else startActivity(new Intent(WelcomeActivity.this, MainActivity.class));

    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Block screenshots unless the build is debuggable
    if (!CommonUtils.isDebuggable(WelcomeActivity.this))
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
          WindowManager.LayoutParams.FLAG_SECURE);
    prefs = new PreferenceStore();

    // Stable fullscreen layout lets the slides draw behind the status bar, which
    // setTransparentStatusBar then makes see-through.
    getWindow().getDecorView().
        setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    setContentView(R.layout.launcher_activity);

    viewPager = (ViewPager) findViewById(R.id.view_pager);
    layoutDots = (LinearLayout) findViewById(R.id.layoutDots);
    skipButton = (Button) findViewById(R.id.btn_skip);
    nextButton = (Button) findViewById(R.id.btn_next);

    slideLayouts = new int[]{
        R.layout.buy_slide1,
        R.layout.buy_slide2,
        R.layout.buy_slide3,
        R.layout.buy_slide4,
        R.layout.buy_slide5
    };

    // Called by hand because the listener fires only on page changes. It must run after layoutDots
    // and slideLayouts are assigned.
    addDots(0);
    setTransparentStatusBar();
    pagerAdapter = new SlidePagerAdapter();
    viewPager.setAdapter(pagerAdapter);
    viewPager.addOnPageChangeListener(pageChangeListener);

    skipButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        openNextScreen();
      }
    });

    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        int nextPage = getOffsetPosition(1);
        // On the last page (index 4), nextPage 5 is not below 5, so Next leaves the intro.
        if (nextPage < slideLayouts.length) {
          viewPager.setCurrentItem(nextPage);
        } else {
          openNextScreen();
        }
      }
    });
  }

}
