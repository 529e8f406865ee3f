/*
 * Shows a PDF from a uri inside a DialogFragment, styled by a parcelable Configurator passed in
 * the arguments under the key "000". onCreate reads the configurator and sets the theme.
 * onViewCreated wires the PDF view, the password controls, the file name and the back button, then
 * adds any buttons queued by addButton. loadDocument is called once with no password and again
 * with whatever the user enters. The dialog window is marked secure on every resume.
 */
package com.brisarex.adocuments;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.github.barteksc.pdfviewer.PDFView;

import java.util.ArrayList;

import unnamed.DocumentDimen;
import unnamed.DocumentId;
import unnamed.DocumentLayout;
import unnamed.DocumentString;
import unnamed.DocumentStyle;
import unnamed.FitPolicy;
import unnamed.OnErrorListener;
import unnamed.OnLoadCompleteListener;
import unnamed.OnPageChangeListener;
import unnamed.OnRenderListener;
import unnamed.PageNumberHideListener;
import unnamed.PendingButton;
import unnamed.UriSource;

public class ADocumentDialog extends DialogFragment {
	public final String tag = ADocumentDialog.class.getSimpleName();
	/**
	 * Stays null when no arguments were given, and onViewCreated then returns early.
	 */
	public Configurator configurator=null;
	/**
	 * Holds buttons requested before the view existed. onViewCreated drains the list.
	 */
	public ArrayList<PendingButton> pendingButtons = new ArrayList<>();
	/**
	 * The parcel layout is fileName, then thirteen ints in declaration order, then the uri. The
	 * parcel constructor reads the fields back in that same order.
	 */
	public static class Configurator implements Parcelable {
		public int theme= DocumentStyle.AppTheme;
		public int backgroundColor = 0;
		public int textColor = 0;
		public int closeButtonAppearance = 0;
		public int confirmButtonAppearance = 0;
		public int passwordTitleAppearance = 0;
		public int passwordAppearance = 0;
		
		public int closeButtonText = DocumentString.Button_Close;
		public int confirmButtonText = DocumentString.Button_Done;
		
		public int passwordHint = DocumentString.Password_Hint;
		
		public int passwordTitle = DocumentString.Password_Title;
		public int passwordErrorText = DocumentString.Password_Error;
		public int errorText = DocumentString.Error;
		
		public Uri uri = null;
		public String fileName = "";
		
		
		public static final Creator<Configurator> CREATOR = new Creator() {
			@Override
			public Object createFromParcel(Parcel parcel) {
				return new ADocumentDialog.Configurator(parcel);
			}
			
			@Override
			public Object[] newArray(int i) {
				return new ADocumentDialog.Configurator[i];
			}
		};
		
		/**
		 * Only the uri is set here; every style and text field keeps its default.
		 */
		public Configurator(Uri uri) {
			this.uri = uri;
		}
		
		@Override
		public void writeToParcel(Parcel parcel, int i) {
			parcel.writeString(fileName);
			parcel.writeInt(theme);
			parcel.writeInt(backgroundColor);
			parcel.writeInt(textColor);
			parcel.writeInt(closeButtonAppearance);
			parcel.writeInt(confirmButtonAppearance);
			parcel.writeInt(passwordTitleAppearance);
			parcel.writeInt(passwordAppearance);
			parcel.writeInt(closeButtonText);
			parcel.writeInt(confirmButtonText);
			parcel.writeInt(passwordHint);
			parcel.writeInt(passwordTitle);
			parcel.writeInt(passwordErrorText);
			parcel.writeInt(errorText);
			parcel.writeValue(uri);
		}
		
		public Configurator(Parcel parcel) {
			fileName = parcel.readString();
			theme = parcel.readInt();
			backgroundColor = parcel.readInt();
			textColor = parcel.readInt();
			closeButtonAppearance = parcel.readInt();
			confirmButtonAppearance = parcel.readInt();
			passwordTitleAppearance = parcel.readInt();
			passwordAppearance = parcel.readInt();
			closeButtonText = parcel.readInt();
			confirmButtonText = parcel.readInt();
			passwordHint = parcel.readInt();
			passwordTitle = parcel.readInt();
			passwordErrorText = parcel.readInt();
			errorText = parcel.readInt();
			uri = (Uri) parcel.readValue(Uri.class.getClassLoader());
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
	}
	
	public static final int defaultFlags=0;
	
	/**
	 * Before the fragment view exists, the button is queued and added later in onViewCreated; afterwards it
	 * is added at once.
	 */
	public void addButton(int icon, int margin, View.OnClickListener action){
		View v=getView();
		if(v==null){
			pendingButtons.add(new PendingButton(icon, margin, action));
		}else {
			Context context = getContext();
			final float scale = context.getResources().getDisplayMetrics().density;
			// Converts dp to pixels, rounding to the nearest pixel. For example, margin 8 at
			// density 2.0 gives 8 × 2 + 0.5 = 16.5, which truncates to 16 px.
			int marginInDP = (int) (margin * scale + 0.5f);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMarginEnd(marginInDP);
			
			ImageView iv = new ImageView(context);
			iv.setLayoutParams(params);
			iv.setImageResource(icon);
			iv.setOnClickListener(action);
			
			// The buttons holder must be a LinearLayout, or this cast throws.
			LinearLayout l=(LinearLayout) v.findViewById(DocumentId.buttonsHolder);
			l.addView(iv);
			l.invalidate();
		}
	}
	
	public int pageIndex=0;
	public TextView pageNumView=null;
	public PDFView pdfView=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments no configurator is set, and onViewCreated then leaves the controls unwired.
		if(getArguments() ==null)
			return;
		// The caller must put the configurator under the key "000".
		configurator= getArguments().getParcelable("000");
		setStyle(STYLE_NO_TITLE, configurator.theme);

		// The handler runs on the main looper, where the hide runnable animates a view.
		handler = new Handler(Looper.getMainLooper());
		hideRunnable = new Runnable() {

			@Override
			public void run() {
				TextView hidePageNumView=pageNumView;
				if(hidePageNumView!=null) {
					// Any running animation is cleared before the page number fades from its
					// current alpha to 0 over 300 ms.
					hidePageNumView.clearAnimation();
					hidePageNumView.animate().alpha(0f).setDuration(300)
							.setListener(new PageNumberHideListener(ADocumentDialog.this, hidePageNumView));
				}
			}
		};
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(DocumentLayout.doc_layout,container,false);
		return v;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// pdfView is set only in onViewCreated, so it can still be null here.
		if(pdfView!=null)
			pdfView.recycle();
	}

	
	@Override
	public void onResume() {
		super.onResume();
		Dialog mDialog = getDialog();
		if (mDialog != null) {
			Window window = mDialog.getWindow();
			if (window != null) {
				// FLAG_SECURE keeps the document out of screenshots and screen recording.
				window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
			}
		}
	}
	
	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		// Without a configurator or uri there is nothing to show, so none of the controls are wired.
		if(configurator==null||configurator.uri==null)
			return;
		
		final View contentViewHolder = v.findViewById(DocumentId.contentHolder);
		if(contentViewHolder!=null){
			contentViewHolder.setBackgroundColor(configurator.backgroundColor);
		}
		
		pdfView = v.findViewById(DocumentId.pdfView);
		// Lets the user zoom out to 0.8 of the fitted size.
		pdfView.setMinZoom(.8f);
		pdfView.antialiasing = true;
		pdfView.setBackgroundColor(configurator.backgroundColor);
		// The first load passes no password.
		loadDocument(pdfView, configurator.uri,null);
		
		//password control
		Button closeButton = v.findViewById(DocumentId.closePasswordBtn);
		if(closeButton!=null){
			closeButton.setBackground(null);
			closeButton.setTextAppearance(configurator.closeButtonAppearance);
			closeButton.setText(configurator.closeButtonText);
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismiss();
				}
			});
		}
		
		Button confirmButton = v.findViewById(DocumentId.confirmPasswordBtn);
		if(confirmButton!=null){
			confirmButton.setBackground(null);
			confirmButton.setTextAppearance(configurator.confirmButtonAppearance);
			confirmButton.setText(configurator.confirmButtonText);
			confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The entered text is used for a new load, and the field is cleared afterwards
					// so the password does not stay on screen.
					EditText passwordField = v.findViewById(DocumentId.password);
					String password = passwordField.getText().toString();
					loadDocument(pdfView, configurator.uri,password);
					
					passwordField.setText("");
				}
			});
		}
		
		EditText passwordField = v.findViewById(DocumentId.password);
		if(passwordField!=null){
			passwordField.setTextAppearance(configurator.passwordAppearance);
			passwordField.setHint(configurator.passwordHint);
			
			passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
					// Only the Done action reloads. Returning false leaves the event to the
					// default editor handling.
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						String password = passwordField.getText().toString();
						loadDocument(pdfView, configurator.uri,password);
						
						passwordField.setText("");
					}
					return false;
				}
			});
		}
		
		TextView passwordTitle = v.findViewById(DocumentId.passwordTitle);
		if(passwordTitle!=null){
			passwordTitle.setTextAppearance(configurator.passwordTitleAppearance);
			passwordTitle.setText(configurator.passwordTitle);
		}
		
		View backBtn = v.findViewById(DocumentId.backBtn);
		if(backBtn!=null){
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismiss();
				}
			});
		}
		
		TextView filename = v.findViewById(DocumentId.filename);
		if(filename!=null){
			filename.setTextColor(configurator.textColor);
			filename.setText(configurator.fileName);
			// setAutoSizeTextTypeUniformWithConfiguration requires API 26, so on older versions
			// the name keeps its normal fixed size.
			if(Build.VERSION.SDK_INT>=26) {
				Resources resources=getResources();
				final int[] sizes = {
						DocumentDimen.text_small,
						DocumentDimen.text_medium
				};
				// getDimension returns pixels, and dividing by scaledDensity turns them back into
				// sp. For example, a 14sp dimension at scaledDensity 3 is 42 px, and 42 / 3 rounds
				// to 14.
				sizes[0] =Math.round(resources.getDimension(sizes[0]) /
						resources.getDisplayMetrics().scaledDensity);
				sizes[1] =Math.round(resources.getDimension(sizes[1]) /
						resources.getDisplayMetrics().scaledDensity);
				
				// The file name auto-sizes between the small and medium sizes in 1 sp steps.
				filename.setAutoSizeTextTypeUniformWithConfiguration(
						sizes[0], sizes[1], 1, TypedValue.COMPLEX_UNIT_SP );
			}
		}
		pageNumView=v.findViewById(DocumentId.pageNum);
		// add the buttons requested before the view existed
		for(PendingButton button:pendingButtons){
			// getView() already returns the view at this point, so each call adds its button at
			// once instead of queuing it again.
			addButton(button.icon,button.marginEnd,button.listener);
		}
		// Clearing the list keeps the queued buttons from being added a second time.
		pendingButtons.clear();
	}
	
	// pdf logic
	
	public Handler handler = null;
	public Runnable hideRunnable = null;
	
	public final void loadDocument(PDFView pdfView, Uri uri, 
							  String password){
		// Returns without loading if the fragment has no view, or if no PDF view or uri is given.
		if(getView()==null||pdfView==null||uri==null){
			return;
		}
		
		OnLoadCompleteListener onLoadCompleteListener = new OnLoadCompleteListener() {};
		
		OnErrorListener onErrorListener=new OnErrorListener() {};
		
		OnPageChangeListener onPageChangeListener=new OnPageChangeListener() {};
		
		OnRenderListener onRenderListener=new OnRenderListener() {};
		
		// The builder is an inner class of this pdfView instance and reads the PDF through a
		// UriSource over the uri.
		PDFView.Configurator builder = pdfView.new Configurator(new UriSource(uri),
				null);
		
		builder.enableSwipe=true;
		builder.swipeHorizontal=false;
		builder.enableDoubletap=true;
		// Every load, including a retry with a password, starts at the first page.
		builder.defaultPage=0;
		builder.password=password;
		builder.onLoadCompleteListener=onLoadCompleteListener;
		builder.onErrorListener=onErrorListener;
		builder.onPageChangeListener=onPageChangeListener;
		builder.onRenderListener=onRenderListener;
		builder.annotationRendering=true;
		builder.spacing=10;
		builder.autoSpacing=false;
		// Pages are scaled to fit the view's width and scroll vertically, because swipeHorizontal
		// is false.
		builder.pageFitPolicy=FitPolicy.WIDTH;
		
		builder.pageSnap=false;
		builder.fitEachPage=false;
		
		builder.nightMode=false;
		// Starts the load with all the settings above. The password is null on the first call.
		builder.load();
	}
	
}
