package com.pellalix.refcomp.constants;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pellalix.refcomp.utils.SharedPreferencesTool;

/**
 * The application: holds the application context, the one preferences file and the Gson that only
 * sees fields marked with Expose.
 */
public class App extends Application {

	public static Context mContext;
	public static SharedPreferencesTool sp;
	public static Gson gson;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		sp = new SharedPreferencesTool(mContext, "refcomp");
		// Fields without Expose are skipped when reading and writing, so a new bean field needs
		// the annotation before it is filled.
		gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
		// The loader must be set up here, before any adapter displays a picture through its shared
		// instance.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mContext));
	}
}
