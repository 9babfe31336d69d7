package com.quarelor.sdk;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.quarelor.sdk.utils.BeaconUtil;

public class Beacon implements Parcelable {

    /*
     * Raw RSSI value of the beacon. Note this is specific to each phone model.
     */
    private volatile int mRssi;

    /*
     * The raw scan record of the Bluetooth advertisement.
     */
    private final byte[] scanRecord;

    /*
     * The time of the last RSSI update, as returned by {@link System#currentTimeMillis()}.
     */
    private long mLastUpdatedTime;

    private String mUuid;
    private int mMajor;
    private int mMinor;
    private int mTxPower;

    /**
     * The Bluetooth device of {@link Beacon}.
     */
    @Nullable
    private final BluetoothDevice bluetoothDevice;

    /**
     * Only parseBeacon calls this, and it keeps the result only when a UUID was parsed, so a built
     * Beacon starts with no RSSI and a last updated time of 0.
     */
    private Beacon(BluetoothDevice device, byte[] scanRecord) {
        bluetoothDevice = device;
        this.scanRecord = scanRecord;
        parseScanRecord();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    protected Beacon(Parcel in) {

        bluetoothDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
        mRssi = in.readInt();
        scanRecord = in.createByteArray();
        mLastUpdatedTime = in.readLong();
        mUuid = in.readString();
        mMajor = in.readInt();
        mMinor = in.readInt();
        mTxPower = in.readInt();
    }

    public static final Creator<Beacon> CREATOR = new Creator<Beacon>() {
        @Override
        public Beacon createFromParcel(Parcel in) {
            return new Beacon(in);
        }

        @Override
        public Beacon[] newArray(int size) {
            return new Beacon[size];
        }
    };

    /**
     * Return true if this Beacon is timed out and invalid.
     */
    public boolean isTimedOut() {
        // A beacon whose RSSI was never set has a last updated time of 0 and so counts as timed
        // out at once; after setRssi it stays valid for 20 seconds.
        return System.currentTimeMillis() - getLastUpdatedTime() > BeaconManager.BEACON_TIMEOUT_MILLIS;
    }

    /**
     * Return the last updated time.
     */
    public long getLastUpdatedTime() {
        return mLastUpdatedTime;
    }

    /**
     * Return a string representation of this Beacon.
     */
    @Override
    public String toString() {
        return "Beacon{" +
                "mRssi=" + mRssi +
                ", mLastUpdatedTime=" + mLastUpdatedTime +
                ", mUuid='" + mUuid + '\'' +
                ", mMajor=" + mMajor +
                ", mMinor=" + mMinor +
                ", mTxPower=" + mTxPower +
                '}';
    }

    /**
     * Return the Bluetooth device of this Beacon.
     */
    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    /**
     * Set the RSSI value to this Beacon. Also update its last updated time.
     */
    public void setRssi(int rssi) {
        // Each RSSI update also refreshes the timestamp that isTimedOut checks.
        mRssi = rssi;
        updateLastUpdatedTime();
    }

    /**
     * Return the raw RSSI value of this Beacon.
     */
    public int getRssi() {
        return mRssi;
    }

    /**
     * Return the uuid.
     */
    public String getUuid() {
        return mUuid;
    }

    /**
     * Return the minor info of the Beacon.
     */
    public int getMinor() {
        return mMinor;
    }

    /**
     * Return the major info of the Beacon.
     */
    public int getMajor() {
        return mMajor;
    }

    /**
     * Return the TX power info of the Beacon.
     */
    public int getTxPower() {
        return mTxPower;
    }

    /**
     * Create a new Beacon with the Bluetooth device & scan record.
     * Returns null when the scan record holds no beacon UUID.
     */
    @Nullable
    public static Beacon parseBeacon(BluetoothDevice device, byte[] scanRecord) {
        // Parsing happens in the constructor; an empty UUID means the record did not match, so the
        // half-built object is dropped.
        Beacon tempBeacon = new Beacon(device, scanRecord);
        if (TextUtils.isEmpty(tempBeacon.getUuid())) {
            return null;
        }
        return tempBeacon;
    }

    /**
     * Parse the scan record and set the corresponding data to this Beacon.
     */
    private void parseScanRecord() {
        // The fields read run up to index 29, so at least 31 bytes are required; shorter records
        // leave every field at its default.
        if (scanRecord.length > 30) {
            // Bytes 5 to 8 must hold this fixed four-byte signature before bytes 9 to 29 are read
            // as UUID, major, minor and TX power.
            if ((scanRecord[5] == (byte)0x4c) &&
                    (scanRecord[6] == (byte)0x00) &&
                    (scanRecord[7] == (byte)0x02) &&
                    (scanRecord[8] == (byte)0x15)) {
                    // The 16 UUID bytes at 9..24 are grouped 4-2-2-2-6 with dashes, giving the
                    // usual 36-character UUID string.
                    mUuid = BeaconUtil.intToHex2(scanRecord[9] & 0xff)
                            + BeaconUtil.intToHex2(scanRecord[10] & 0xff)
                            + BeaconUtil.intToHex2(scanRecord[11] & 0xff)
                            + BeaconUtil.intToHex2(scanRecord[12] & 0xff) + "-"
                            + BeaconUtil.intToHex2(scanRecord[13] & 0xff)
                            + BeaconUtil.intToHex2(scanRecord[14] & 0xff) + "-"
                            + BeaconUtil.intToHex2(scanRecord[15] & 0xff)
                            + BeaconUtil.intToHex2(scanRecord[16] & 0xff) + "-"
                            + BeaconUtil.intToHex2(scanRecord[17] & 0xff)
                            + BeaconUtil.intToHex2(scanRecord[18] & 0xff) + "-"
                            + BeaconUtil.intToHex2(scanRecord[19] & 0xff)
                            + BeaconUtil.intToHex2(scanRecord[20] & 0xff)
                            + BeaconUtil.intToHex2(scanRecord[21] & 0xff)
                            + BeaconUtil.intToHex2(scanRecord[22] & 0xff)
                            + BeaconUtil.intToHex2(scanRecord[23] & 0xff)
                            + BeaconUtil.intToHex2(scanRecord[24] & 0xff);

                // Major and minor are big-endian 16-bit values, e.g. bytes 0x01,0x02 give 0x0102 =
                // 258; the range is 0 to 65535.
                mMajor = (scanRecord[25] & 0xff) * 0x100 + (scanRecord[26] & 0xff);
                mMinor = (scanRecord[27] & 0xff) * 0x100 + (scanRecord[28] & 0xff);
                // No 0xff mask here, so TX power keeps the byte's sign, e.g. 0xC5 gives -59.
                mTxPower = (scanRecord[29]);
            }
        }
    }

    /**
     * Update the last updated time of this Beacon.
     */
    private void updateLastUpdatedTime() {
        mLastUpdatedTime = System.currentTimeMillis();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Field order must match the Parcel constructor.
        dest.writeParcelable(bluetoothDevice, 0);
        dest.writeInt(mRssi);
        dest.writeByteArray(scanRecord);
        dest.writeLong(mLastUpdatedTime);
        dest.writeString(mUuid);
        dest.writeInt(mMajor);
        dest.writeInt(mMinor);
        dest.writeInt(mTxPower);
    }
}
