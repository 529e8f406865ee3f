package unnamed;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;

/**
 * The listener of the audio route dialog that CallFragment opens. It holds the Bluetooth devices
 * the dialog was built from, so an item code of 1000 + index maps back to its device.
 */
public class RouteSelectListener implements RouteDialog.ItemListener {

    public final CallFragment fragment;
    /**
     * Kept in the dialog's order. The index in 1000 + index is a position in this list, so the
     * list must not change while the dialog is open.
     */
    public final ArrayList<BluetoothDevice> devices;

    public RouteSelectListener(CallFragment fragment, ArrayList<BluetoothDevice> devices) {
        this.fragment = fragment;
        this.devices = devices;
    }
}
