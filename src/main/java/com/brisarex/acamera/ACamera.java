/*
 * Runs a full-screen camera activity on top of a CameraController built in onCreate from the
 * layout's CameraView and FocusView. launch() checks the camera and storage permissions from a
 * fragment. It either requests the missing permissions or starts this activity for a result,
 * passing the options extra. The activity lifecycle drives the controller's executor: onCreate,
 * onRestart and onResume post a runnable that queues a StartAction task. onPause cancels every
 * unfinished task and queues a StopAction task.
 */
package com.brisarex.acamera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import io.fotoapparat.view.CameraView;
import io.fotoapparat.view.FocusView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.Future;

import com.Privivel.R;

import kotlin.jvm.internal.Intrinsics;
import unnamed.BaseActivity;
import unnamed.CallbackAdapter;
import unnamed.CameraBuilder;
import unnamed.CameraCallback;
import unnamed.CameraConfiguration;
import unnamed.CameraController;
import unnamed.FlashClickListener;
import unnamed.LensPositions;
import unnamed.PreviewSurface;
import unnamed.ScaleType;
import unnamed.ShootClickListener;
import unnamed.StartAction;
import unnamed.StateHolder2;
import unnamed.StopAction;
import unnamed.SwitchCameraClickListener;
import unnamed.SystemUiVisibilityListener;
import unnamed.TaskExecutor;

public class ACamera extends BaseActivity {
	public static Bitmap lastFrame;
	/**
	 * Gates autoFocusRunnable. When false, the posted runnable queues nothing.
	 */
	public boolean running = true;
	public StateHolder2 options=null;
	
	public int lensFacing;
	
	public CameraView cameraView;
	public FocusView focusView;
	
	public CameraController presenter;
	
	public Handler handler=new Handler();
	
	/**
	 * On each run while running is true, the runnable calls the controller's guard check and then
	 * queues a StartAction task on the controller's executor.
	 */
	public Runnable autoFocusRunnable = new Runnable() {
		@Override
		public void run() {
			if (running) {
				CameraController controller = presenter;
				controller.guard.check();
				controller.executor.execute(new TaskExecutor.Task<>(false, new StartAction(controller)));
			}
		}
	};
	
	public final void postAutoFocus() {
		// A delay of 0 still defers the run to a later main-loop pass; it is not called
		// synchronously.
		handler.postDelayed(autoFocusRunnable,0);
	}
	
	/**
	 * Cancels every pending controller task, empties the pending list and then queues a single
	 * StopAction task.
	 */
	public final void cancelAutoFocus() {
		CameraController controller = presenter;
		controller.guard.check();
		TaskExecutor executor = controller.executor;
		Iterable tasks = executor.pendingTasks;
		// cancel every pending task that has not finished yet
		ArrayList<Object> activeTasks = new ArrayList<>();
		Iterator iterator = tasks.iterator();
		while (iterator.hasNext()) {
			Object task = iterator.next();
			// Every entry in pendingTasks is cast to Future. Any other element type would throw
			// ClassCastException here.
			Future future = (Future) task;
			if (!future.isCancelled() && !future.isDone()) {
				activeTasks.add(task);
			}
		}
		// cancel(true) is allowed to interrupt a task that is already running. Only futures that
		// are neither cancelled nor done are cancelled.
		for (Object task : activeTasks) {
			((Future) task).cancel(true);
		}
		// The list is cleared after cancelling, so the StopAction queued next is the only new
		// task.
		executor.pendingTasks.clear();
		controller.executor.execute(new TaskExecutor.Task<>(false, new StopAction(controller)));
	}
	
	/**
	 * Starts ACamera from a fragment only when both CAMERA and WRITE_EXTERNAL_STORAGE are already
	 * granted. Otherwise it requests the missing ones with request code 9921 and returns without
	 * starting, so the caller must call launch again after the grant.
	 */
	public static void launch(Fragment fragment, StateHolder2 options) {
		Activity a= fragment.getActivity();
		boolean cameraPermAllowed=true;
		ArrayList<String>deniedPermissions=new ArrayList<>();
		ArrayList<String>permissions=new ArrayList<>();
		if(a.checkSelfPermission(Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
			permissions.add(Manifest.permission.CAMERA);
			// shouldShowRequestPermissionRationale returns false both when the permission was
			// never asked for and when it was denied for good. Either case marks CAMERA as denied
			// in deniedPermissions.
			cameraPermAllowed=a.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
		}
		
		if(!cameraPermAllowed){
			deniedPermissions.add("CAMERA");
		}
		
		boolean writeExternalStoragePermAllowed=true;
		if(a.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
			permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			writeExternalStoragePermAllowed=a.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		
		if(!writeExternalStoragePermAllowed){
			deniedPermissions.add("WRITE_EXTERNAL_STORAGE");
		}
		
		if(permissions.size()>0){
			a.requestPermissions(permissions.toArray(new String[permissions.size()]),9921);
		}else{
			Intent intent = new Intent(fragment.getContext(), ACamera.class);
			// The options are sent as an extra and read back in onCreate with
			// getSerializableExtra, so StateHolder2 must be Serializable.
			intent.putExtra("options", options);
			
			// options.count doubles as the request code. For example, count 0 throws before any
			// activity is started, while count 5 starts ACamera with request code 5.
			int requestCode = options.count;
			if (requestCode == 0) {
				throw new NullPointerException("requestCode in Options class is null");
			}
			fragment.startActivityForResult(intent, requestCode);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		synchronized (this) {
			View decorView = getWindow().getDecorView();
			decorView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(decorView));
		}
		setContentView(R.layout.activity_acamera);
		
		cameraView = findViewById(R.id.camera_view);
		focusView = findViewById(R.id.focusView);
		
		// Any exception while building the controller is only printed. In that case presenter can
		// remain unset, and the button wiring below still runs.
		try {
			options = (StateHolder2) getIntent().getSerializableExtra("options");
			Objects.requireNonNull(CameraController.Companion);
			Intrinsics.checkNotNullParameter(this, "context");
			CameraBuilder builder = new CameraBuilder(this);
			CameraView renderer = cameraView;
			Intrinsics.checkNotNullParameter(renderer, "renderer");
			builder.renderer = renderer;
			FocusView focus = focusView;
			Intrinsics.checkNotNullParameter(focus, "focusView");
			builder.focusView = focus;
			ScaleType scaleType = ScaleType.CenterCrop;
			Intrinsics.checkNotNullParameter(scaleType, "scaleType");
			builder.scaleType = scaleType;
			CameraCallback callback = new CameraCallback(this);
			Intrinsics.checkNotNullParameter(callback, "callback");
			builder.callback = new CallbackAdapter(callback);
			PreviewSurface cameraRenderer = builder.renderer;
			// A missing renderer is rejected before the controller is constructed.
			if (cameraRenderer == null) {
				throw new IllegalStateException("CameraRenderer is mandatory.");
			}
			Context context = builder.context;
			presenter = new CameraController(context, cameraRenderer, builder.focusView, builder.listener,
					builder.scaleType, builder.configuration, builder.callback, null, builder.setting, 128);
			CameraConfiguration configuration = new CameraConfiguration();
			// options.flag picks the front lens when true and the back lens otherwise.
			if (options.flag) {
				presenter.configure(LensPositions.front(), configuration);
			} else {
				presenter.configure(LensPositions.back(), configuration);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		FrameLayout flashBtn = findViewById(R.id.flash);
		ImageView flashIcon=((ImageView) flashBtn.getChildAt(0));
		flashBtn.setOnClickListener(new FlashClickListener(this, flashBtn, flashIcon));
		findViewById(R.id.shootBtn).setOnClickListener(new ShootClickListener(this));
		ImageView front=findViewById(R.id.front);
		front.setOnClickListener(new SwitchCameraClickListener(this, front));
		
		// Schedules the first StartAction once the views and the controller are set up.
		postAutoFocus();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes any runnable that is still queued so it cannot run after the activity is
		// destroyed.
		handler.removeCallbacks(autoFocusRunnable);
	}
	
	@Override
	public void onPause() {
		// cancelAutoFocus runs before super.onPause, so the StopAction is queued while the
		// activity is still in its pause callback.
		cancelAutoFocus();
		super.onPause();
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		// On a restart, onRestart and then onResume each post the runnable, so two StartAction
		// tasks are queued.
		postAutoFocus();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		postAutoFocus();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Window w = getWindow();
		if (w != null) {
			// Immersive sticky mode with hidden navigation is reapplied on every focus change,
			// including focus loss.
			w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	}
	
}
