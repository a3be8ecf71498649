package com.dev.vpn.luxuryvpn.presentation.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.dev.vpn.luxuryvpn.R;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Loads country flags from the flags asset folder, using the ic_automatic drawable as a fallback.
 * One method loads asynchronously into an ImageView, and the other decodes synchronously into a
 * Bitmap.
 */
public class FlagUtils {

    public static void showFlag(ImageView target, String countryCode) {
        Picasso.get()
                .load("file:///android_asset/flags/" + countryCode.toLowerCase(Locale.ROOT) + ".png")
                .error(R.drawable.ic_automatic)
                .into(target);
    }

    public static Bitmap loadFlagBitmap(Context context, String countryCode) {
        String assetPath = "flags/" + countryCode.toLowerCase(Locale.ROOT) + ".png";

        AssetManager assetManager;
        InputStream inputStream;
        Bitmap bitmap;

        assetManager = context.getAssets();
        try {
            inputStream = assetManager.open(assetPath);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A missing asset raises IOException here, and the automatic icon is decoded instead.
            // The result can still be null if decoding fails.
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_automatic);
        }

        return bitmap;
    }
}
