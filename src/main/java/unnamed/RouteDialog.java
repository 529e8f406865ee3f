/*
 * Bottom-sheet dialog listing audio route choices. addItem inflates one row per option into
 * sheetContainer and tints the selected row red. A tap on a row applies the route: a negative code
 * goes to AudioRouteManager.setAudioRoute, and a positive code picks a device from the listener's
 * list and asks the active call connection for Bluetooth audio. show() arms a ten-second Handler
 * timeout that closes the dialog, and dismiss() cancels it.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Handler;
import android.telecom.Connection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Privivel.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

// Диалог установки маршрута звука

public class RouteDialog extends BottomSheetDialog {

	// Интерфейс слушателя диалога

	public interface ItemListener {
	}
	
	/**
	 * onClick casts this to RouteSelectListener, so it must be of that type; while it is null, a
	 * tap only dismisses the dialog.
	 */
	public ItemListener listener = null;
	public Handler handler = null;


	// Обработчик закрытия диалога

	@Override
	public void dismiss() {
		if (this.handler != null) {
			Handler p = this.handler;
					
			// Clearing every pending callback stops the timeout from firing again after a manual
			// dismissal.
			p.removeCallbacksAndMessages(null);
			this.handler = null;
		}
		super.dismiss();
	}


	// Конструктор

	public RouteDialog(Context ctx) {
		super(ctx);
	}


	// Добавление пункта в диалог

	public void addItemFromResource(int code, int textId, int imageId, boolean isSelected) {
		Context ctx = getContext();
		if (ctx != null) {
			this.addItem(code, ctx.getString(textId), imageId, isSelected);
		}
	}

	public void addItem(final int code, String text, int imageId, boolean isSelected) {

		// Пытаемся найти контейнер диалога

		ViewGroup container;

		// The row is silently skipped when the dialog's content has no sheetContainer, so the
		// sheet layout must be set before items are added.
		container = (ViewGroup) findViewById(R.id.sheetContainer);

		// Получаем шаблон пункта

		if (container == null)
			return;

		LayoutInflater inflater = getLayoutInflater();

		// The row is inflated with no parent and then attached to the container explicitly.
		View item = inflater.inflate(R.layout.bottom_sheet_dialog_item, null);

		// Добавляем в контейнер

		container.addView(item);

		// Изменяем иконку

		ImageView img = (ImageView) item.findViewById(R.id.sheetImg);
		if (img != null) {
			img.setImageResource(imageId);
			if (isSelected)
				img.setImageTintList(ColorStateList.valueOf(getContext().getResources().getColor(R.color.red, null)));
		}

		// Апдейтим текст

		TextView textView = item.findViewById(R.id.sheetText);
		if (textView != null) {
			textView.setText(text);
			if (isSelected)
				textView.setTextColor(getContext().getResources().getColor(R.color.red, null));
		}

		// Добавляем обработчик нажатия

		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					int action = code;
					RouteSelectListener l = (RouteSelectListener)listener;
					// Codes hold an offset of 1000: a negative code c selects route c + 1000, so
					// −999 gives route 1, and a positive code c selects device index c − 1000, so
					// 1000 gives index 0. A code of zero only dismisses.
					if (action < 0) {
						AudioRouteManager.getInstance().setAudioRoute(action+1000);
					} else if (action > 0) {
						AudioRouteManager.getInstance();
						BluetoothDevice device = (BluetoothDevice) l.devices.get(action - 1000);
						// Переключаем звук звонка на выбранное Bluetooth-устройство
						if (AudioSettings.getInstance().callActive) {
							AudioSettings connectionManager = AudioSettings.getInstance();
							if (device != null) {
								device.getName();
								Connection connection = connectionManager.connection;
								// Connection.requestBluetoothAudio exists only from API level 28.
								if (connection != null && Build.VERSION.SDK_INT >= 28) {
									connection.requestBluetoothAudio(device);
								}
							}
						}
					}
				}
				// Every tap closes the sheet, whether or not a listener is set.
				dismiss();
			}
		});
	}


	// Закрываем объект, если не была срабатывания действий в течении 10-ти секунд

	@Override
	public void show() {
		super.show();
		// Handler() binds to the looper of the thread calling show(); the timeout is 10000 ms.
		this.handler = new Handler();
		this.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The field is cleared before dismiss() so that dismiss does not try to cancel the
				// callback that is currently running.
				handler = null;
				if (isShowing())
					dismiss();
			}
		}, 10000);
	}
}
