// Stand-in for the vendor ROM's DLNA service interface com.android.dlna.service.IDlnaService (the AIDL
// of a ROM system service, not available): the calls the player makes; no such service runs here, so
// binding to it finds nothing and asInterface answers only for a service in this process.
package com.android.dlna.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IDlnaService extends IInterface {

    List<String> getDlnaDeviceList() throws RemoteException;

    int getDeviceID() throws RemoteException;

    int getDlnaMode() throws RemoteException;

    void setDlnaMode(int mode) throws RemoteException;

    boolean isDlnaAuto() throws RemoteException;

    boolean play(String path, int type, int position) throws RemoteException;

    void start() throws RemoteException;

    void pause() throws RemoteException;

    void stop() throws RemoteException;

    void seekTo(int position, int type) throws RemoteException;

    void setVolume(int volume) throws RemoteException;

    int getCurrentPostion() throws RemoteException;

    abstract class Stub extends Binder implements IDlnaService {

        private static final String DESCRIPTOR = "com.android.dlna.service.IDlnaService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDlnaService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDlnaService ? (IDlnaService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
