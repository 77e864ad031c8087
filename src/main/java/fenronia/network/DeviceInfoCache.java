package fenronia.network;

import android.content.Context;

import app.util.DeviceInfo;
import app.util.RomUtil;
import app.util.FenroNiaLog;
import app.util.SimSlotHelper;

/**
 * Process-wide cache: every field is static, so all callers share one value per item, and the
 * getters substitute a fallback for null.
 */
public final class DeviceInfoCache {


    private static volatile DeviceInfoCache instance;

    private static volatile String operatorType;
    private static volatile String deviceFingerprint;
    private static volatile String dataEi;
    private static volatile String dataSi;
    private static volatile String romVersion;
    private static volatile String serialData;
    private static volatile String macAddress;

    private DeviceInfoCache() {
    }

    /**
     * Double-checked locking; volatile makes the unlocked first check see a fully constructed
     * instance.
     */
    public static DeviceInfoCache getInstance() {
        //第一次检查
        if (instance == null) {
            synchronized (DeviceInfoCache.class) {
                //第二次检查
                if (instance == null) {
                    instance = new DeviceInfoCache();
                }
            }
        }
        return instance;
    }


    public String getOperatorType(Context context) {
        // While shouldRefresh reports true for this key, the value is re-read on every call,
        // outside the lock; otherwise it is read once and reused.
        if (SimSlotHelper.shouldRefresh(context, "operator_sub")) {
            operatorType = SimSlotHelper.getOperatorType(context);
        } else {
            if (operatorType == null) {
                synchronized (DeviceInfoCache.class) {
                    if (operatorType == null) {
                        operatorType = SimSlotHelper.getOperatorType(context);
                    }
                }
            }
        }
        // A null read becomes "Unknown_Operator" here, whereas the other getters fall back to
        // EMPTY.
        if (operatorType == null) {
            operatorType = "Unknown_Operator";
        }
        FenroNiaLog.logVerbose("LogInfoFenroNiaTask", "current Operator Type", operatorType);
        return operatorType;
    }


    /**
     * There is no refresh key, so the fingerprint is read once per process.
     */
    public String getDeviceFingerprint() {
        if (deviceFingerprint == null) {
            synchronized (DeviceInfoCache.class) {
                if (deviceFingerprint == null) {
                    deviceFingerprint = DeviceInfo.getDeviceFingerprint();
                }
            }
        }
        // Storing EMPTY means a failed read is not retried on later calls, since the field is no
        // longer null.
        if (deviceFingerprint == null) {
            deviceFingerprint = EMPTY;
        }
        FenroNiaLog.logVerbose("LogInfoFenroNiaTask", "d f i p ", deviceFingerprint);
        return deviceFingerprint;
    }

    public static final String EMPTY = "";

    public String getDataEi(Context context) {
        // Each refreshable value has its own shouldRefresh key, so one can be re-read while the
        // others stay cached.
        if (SimSlotHelper.shouldRefresh(context, "dataIme_sub")) {
            dataEi = DeviceInfo.getImei(context);
        } else {
            if (dataEi == null) {
                synchronized (DeviceInfoCache.class) {
                    if (dataEi == null) {
                        dataEi = DeviceInfo.getImei(context);
                    }
                }
            }
        }
        if (dataEi == null) {
            dataEi = EMPTY;
        }
        FenroNiaLog.logVerbose("LogInfoFenroNiaTask", "current data ei", dataEi);
        return dataEi;
    }

    public String getDataSi(Context context) {
        if (SimSlotHelper.shouldRefresh(context, "dataIms_sub")) {
            dataSi = DeviceInfo.getImsi(context);
        } else {
            if (dataSi == null) {
                synchronized (DeviceInfoCache.class) {
                    if (dataSi == null) {
                        dataSi = DeviceInfo.getImsi(context);
                    }
                }
            }
        }
        if (dataSi == null) {
            dataSi = EMPTY;
        }
        FenroNiaLog.logVerbose("LogInfoFenroNiaTask", "current data si", dataSi);
        return dataSi;
    }

    public String getRomVersion() {

        if (null == romVersion) {
            synchronized (DeviceInfoCache.class) {
                if (null == romVersion) {
                    romVersion = RomUtil.getRomVersion();
                }
            }
        }

        if (null == romVersion) {
            romVersion = EMPTY;
        }
        FenroNiaLog.logVerbose("LogInfoFenroNiaTask", "rom v", romVersion);
        return romVersion;
    }

    public String getSerialData(Context context) {
        if (SimSlotHelper.shouldRefresh(context, "DataSeria_sub")) {
            serialData = DeviceInfo.getSimSerial(context);
        } else {
            if (serialData == null) {
                synchronized (DeviceInfoCache.class) {
                    if (serialData == null) {
                        serialData = DeviceInfo.getSimSerial(context);
                    }
                }
            }
        }
        if (serialData == null) {
            serialData = EMPTY;
        }
        FenroNiaLog.logVerbose("LogInfoFenroNiaTask", "current data sinb", serialData);
        return serialData;
    }

    /**
     * The context matters only on the first call; later calls return the cached value whichever
     * context is passed.
     */
    public String getMacAddress(Context context) {
        if (macAddress == null) {
            synchronized (DeviceInfoCache.class) {
                if (macAddress == null) {
                    macAddress = DeviceInfo.getMacAddress(context);
                }
            }
        }
        if (macAddress == null) {
            macAddress = EMPTY;
        }
        FenroNiaLog.logVerbose("LogInfoFenroNiaTask", "ma ", macAddress);
        return macAddress;
    }
}
