/*
 * Stand-in for the box's IHdmi HAL (a device): it holds the attached display, set by its caller
 * with attach(): the EDID bytes, the monitor name, the HDMI definition and the HAL's mode indices.
 * getService fails as the HAL does when no display service is there.
 */
package belvonor.hardware.avio.hdmi.V1_3;

import android.os.RemoteException;

import java.util.ArrayList;

public interface IHdmi {

    ArrayList<Byte> getRawEDID() throws RemoteException;

    String getMonitorName() throws RemoteException;

    String getHdmidefinition() throws RemoteException;

    ArrayList<Integer> getSupportedHdmiModes() throws RemoteException;

    void ping() throws RemoteException;

    static IHdmi getService(boolean retry) throws RemoteException {
        if (Display.attached == null) {
            throw new RemoteException("IHdmi service not found");
        }
        return Display.attached;
    }

    /** Attaches a display to the HDMI port; null detaches it. */
    static void attach(Display display) {
        Display.attached = display;
    }

    final class Display implements IHdmi {
        private static volatile Display attached;

        private final byte[] edid;
        private final String monitorName;
        private final String definition;
        private final int[] modeIndices;

        public Display(byte[] edid, String monitorName, String definition, int... modeIndices) {
            this.edid = edid.clone();
            this.monitorName = monitorName;
            this.definition = definition;
            this.modeIndices = modeIndices.clone();
        }

        @Override
        public ArrayList<Byte> getRawEDID() {
            ArrayList<Byte> bytes = new ArrayList<>();
            for (byte b : edid) {
                bytes.add(b);
            }
            return bytes;
        }

        @Override
        public String getMonitorName() {
            return monitorName;
        }

        @Override
        public String getHdmidefinition() {
            return definition;
        }

        @Override
        public ArrayList<Integer> getSupportedHdmiModes() {
            ArrayList<Integer> modes = new ArrayList<>();
            for (int index : modeIndices) {
                modes.add(index);
            }
            return modes;
        }

        @Override
        public void ping() throws RemoteException {
            if (attached != this) {
                throw new RemoteException("display detached");
            }
        }
    }
}
