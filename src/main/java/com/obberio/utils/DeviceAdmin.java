/*
 * Device-admin receiver that adds nothing to DeviceAdminReceiver's default behaviour.
 */
package com.obberio.utils;

import android.app.admin.DeviceAdminReceiver;

public class DeviceAdmin extends DeviceAdminReceiver {
 }
