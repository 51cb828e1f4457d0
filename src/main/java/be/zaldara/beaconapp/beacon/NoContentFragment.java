/*
 * Shown when no beacon is in range. It shows either a waiting message or a button that asks the
 * system to turn Bluetooth on, depending on the adapter state. The choice is re-checked on every
 * resume and when the enable request returns. A reply to that request is also recorded in
 * DataModel, and a refusal shows an explanatory dialog.
 */
package be.zaldara.beaconapp.beacon;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import be.zaldara.beaconapp.DataModel;
import be.zaldara.beaconapp.R;

/**
 * The view shown when the user is not in range of any beacon.
 */
public class NoContentFragment extends BeaconFragment {

    /**
     * Lets onActivityResult recognise the reply to the Bluetooth enable request.
     */
    private static final int REQUEST_ENABLE_BLUETOOTH = 123;

    /**
     * Kept from construction because getNavigationTitle reads resources through it rather than
     * getActivity(), which is null while the fragment is detached.
     */
    private Context context;
    private Button button;
    private View messageContainer;

    public NoContentFragment(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.no_content_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both views are looked up here, and onResume and onActivityResult rely on them being set.
        messageContainer = view.findViewById(R.id.messageContainer);

        button =(Button) view.findViewById(R.id.enableBluetoothButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system prompt to turn Bluetooth on; its answer comes back through
                // onActivityResult.
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BLUETOOTH);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checked on each resume so that Bluetooth turned on or off outside the app is
        // reflected on return. Bluetooth on shows the message, while off shows the button.
        if (isBluetoothEnabled()) {
            messageContainer.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);
        } else {
            messageContainer.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_ENABLE_BLUETOOTH) {
            Context context = getActivity();
            // When the fragment is detached, nothing is updated and no dialog is shown.
            if (context != null) {

                // RESULT_OK means the user agreed and Bluetooth was turned on.
                if (resultCode == Activity.RESULT_OK) {

                    DataModel.get().setBluetoothEnabled(true);
                    button.setVisibility(View.GONE);
                    messageContainer.setVisibility(View.VISIBLE);

                } else {

                    // Any other result, such as RESULT_CANCELED when the user declines, is stored
                    // as Bluetooth disabled.
                    DataModel.get().setBluetoothEnabled(false);
                    button.setVisibility(View.VISIBLE);
                    messageContainer.setVisibility(View.GONE);

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.bluetoothNotEnabledTitle);
                    builder.setMessage(R.string.bluetoothNotEnabledMessage);
                    // The dialog can only be closed with OK, whose null listener just dismisses
                    // it.
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.ok, null);
                    builder.create().show();
                }
            }
        }
    }

    @Override
    public String getNavigationTitle() {
        return context.getResources().getString(R.string.noContentTabName);
    }

    @Override
    public String getNavigationTitleImageUrl() {
        // Null means no image accompanies the title.
        return null;
    }

    /**
     * Gives false when the fragment is detached, the device has no Bluetooth adapter, or the
     * adapter is off.
     */
    private boolean isBluetoothEnabled() {
        boolean bluetoothEnabled = false;
        if (getActivity() != null) {
            BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            bluetoothEnabled = (bluetoothAdapter != null && bluetoothAdapter.isEnabled());
        }
        return bluetoothEnabled;
    }

}
