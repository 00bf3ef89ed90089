package org.velreren.android.corejar.utils.OpenUDID;

/** The open device id under the SDK's package: it is the OpenUDID library's manager (stubs/OpenUDID). */
public class OpenUDID_manager extends OpenUDID.OpenUDID_manager {
}
