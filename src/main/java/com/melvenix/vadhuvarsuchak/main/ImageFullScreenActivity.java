/*
 * Displays one image full screen in a TouchImageView, loaded through the shared Volley ImageLoader
 * from AppController. The URL comes from the IMG_URL extra, and a drawable resource is set as the
 * default image before the URL is applied. In non-debuggable builds the window is marked secure so
 * it cannot be captured, and the home button closes the screen.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.util.CommonUtils;

import com.android.volley.toolbox.ImageLoader;
import com.melvenix.vadhuvarsuchak.util.AppController;
import com.melvenix.vadhuvarsuchak.util.TouchImageView;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

public class ImageFullScreenActivity extends AppCompatActivity {
        Context context;
        String imageUrl;
        TouchImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_full_screen);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;

        // Screenshot blocker
        if (!CommonUtils.isDebuggable(ImageFullScreenActivity.this)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
            final Bundle extras = getIntent().getExtras();

            // Without IMG_URL, imageUrl stays null and is still passed to setImageUrl.
            if (extras.containsKey("IMG_URL")) {
                imageUrl = extras.getString("IMG_URL");
            }

            //Volley's inbuilt class to make Image load call and cache them
            final ImageLoader mImageLoader = AppController
                    .getInstance()
                    .getImageLoader();
            imageView = (TouchImageView) findViewById(R.id.img_fullscreen);
            // The default resource is set before the URL, so it is already in place when the load
            // is requested.
            imageView.setDefaultImageResId(R.drawable.playstore_icon);
            imageView.setImageUrl(imageUrl, mImageLoader);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: // action key consider as back key
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
