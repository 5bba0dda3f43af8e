/*
 * Shows the bound band's address, firmware version and battery, each placed into a format string
 * through MessageFormat. The address comes from the application's current handler provider at the
 * time the screen opens. Version and battery come from the record PreferencesToolkits last stored.
 */
package com.mimetra.rtring_c.logic.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixlavik.bodybuilding.BodyBuildingApplication;
import com.ixlavik.bodybuilding.R;
import com.mimetra.rtring_c.PreferencesToolkits;
import com.mimetra.rtring_c.logic.model.LocalInfoVO;

import java.text.MessageFormat;

/** The bound band's details: its address, and the version and battery it last reported. */
public class DeviceInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wristband_device_info);
		// This is null when nothing was ever stored, and each field then shows "--". A stored
		// record with a null version shows "--" for the version but still shows its battery
		// number.
		LocalInfoVO vo = PreferencesToolkits.getLocalDeviceInfo(this);
		String mac = BodyBuildingApplication.getInstance(this).getCurrentHandlerProvider().getCurrentDeviceMac();
		((TextView) findViewById(R.id.wristband_device_mac)).setText(MessageFormat.format(getString(R.string.bracelet_mac_address), mac == null ? "--" : mac));
		((TextView) findViewById(R.id.wristband_device_version)).setText(MessageFormat.format(getString(R.string.bracelet_version), vo == null || vo.version == null ? "--" : vo.version));
		((TextView) findViewById(R.id.wristband_device_battery)).setText(MessageFormat.format(getString(R.string.bracelet_battery), vo == null ? "--" : vo.battery));
	}
}
