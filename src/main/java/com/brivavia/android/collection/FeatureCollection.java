package com.brivavia.android.collection;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;

import com.brivavia.android.tool.BSConstant;
import com.brivavia.android.tool.BSLog;
import com.brivavia.android.tool.FingerprintTool;
import com.garvetor.SuperReal.util.DeviceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class FeatureCollection {
    private Context context;
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    private static final int PHONES_NUMBER_INDEX = 1;
    private static final int PHONES_PHOTO_ID_INDEX = 2;
    private static final int PHONES_CONTACT_ID_INDEX = 3;
    private static final String[] PHONES_PROJECTION =
            new String[]{
                    Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,
                    Phone.CONTACT_ID};
    private static final String[] MUSIC_PROJECTION = new String[]{
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DATE_ADDED
    };
    private static final String[] PHOTO_PROJECTION = new String[]{
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.ORIENTATION,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.LATITUDE,
            MediaStore.Images.Media.LONGITUDE
    };
    private static final String SDK_VERSION = "3.1";


    public FeatureCollection(Context context) {
        this.context = context;
    }

    public Map<String, String> invokeAll(String partnerCode) {
        Map<String, String> tmp = new HashMap<String, String>();
        if (context != null) {
            tmp.put("cpuNumber", FingerprintTool.md5(cpuNumber()));
            tmp.put("cpuABI", cpuABI());
            tmp.put("macAddress", macAddress());
            tmp.put("bluetoothAddress", bluetoothMacAddress());
            tmp.put("IMEI", IMEI());
            tmp.put("IMSI", IMSI());
            tmp.put("wifiList", wifiList());
            tmp.put("basestation", basestation());
            tmp.put("nbasestaion", neighborBasestation());
            // device info
            tmp.put("board", board());
            tmp.put("brand", brand());
            tmp.put("hardware", hardware());
            tmp.put("manufacturer", manufacturer());
            tmp.put("displayRom", display());
            tmp.put("product", product());
            tmp.put("resolution", resolution());
            tmp.put("version", osVersion());
            tmp.put("packageName", getPackageName());
            tmp.put("applicationVersion", getAppVersion());
            tmp.put("totalMemory", totalMemory() + "");
            tmp.put("totalSystem", totalSys() + "");
            tmp.put("totalSDCard", totalSD() + "");
            tmp.put("freeMemory", availableMemory() + "");
            tmp.put("freeSystem", availableSys() + "");
            tmp.put("freeSDCard", availableSDCard() + "");
            tmp.put("timeZone", timeZone());
            tmp.put("startupTime", lastStartUpTime() + "");
            tmp.put("activeTime", activeTime() + "");
            tmp.put("battery", battery());
            tmp.put("brightness", screenBrightness() + "");
            tmp.put("isSimulator", isSimulator());
            tmp.put("isRooted", isRooted());
            if (BSConstant.isLite) {
                tmp.put("contactHash", contactsHash());
            }
            tmp.put("musicHash", musicHash());
            tmp.put("photoHash", photoHash());
            tmp.put("sensors", sensorList());
            tmp.put("partnerCode", partnerCode);
            tmp.put("sdkVersion", sdkVersion());
            // cur wifi
            tmp.put("wifi", currentWiFi());
            // network type
            tmp.put("networkType", networkType());
            // cellular
            tmp.put("cellular", currentCellular());
            DeviceUtil.INSTANCE.device_info = new JSONObject(tmp);
        } else {
            BSLog.e("FeatureCollection Input Context is null.");
        }
        return tmp;
    }

    /****************************************************
     * Function: encodeStr
     * Description: URL-encodes the str (utf-8) and lowercases it;
     * returns the input unchanged if encoding fails
     */
    private String encodeStr(String str) {
        try {
            str = URLEncoder.encode(str, "utf-8");
            str = str.toLowerCase();
        } catch (Exception e) {
        }
        return str;
    }

    /****************************************************
     * Function: cpuNumber
     * Description: reads up to 99 lines of /proc/cpuinfo
     *
     * @return encoded cpuinfo content
     */
    private String cpuNumber() {
        String number = "";
        String str = "cat /proc/cpuinfo";
        try {
            Process pp = Runtime.getRuntime().exec(str);
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            for (int i = 1; i < 100; i++) {
                String linestr = input.readLine();
                if (linestr != null) {
                    number += linestr;
                } else {
                    break;
                }
            }
            number = encodeStr(number);
        } catch (IOException ex) {
            return number;
        } catch (Exception e) {
            return number;
        }
        return number;
    }

    /*
     *
     *获取系统支持的abi类型   单个
     */
    private String cpuABI() {
        return Build.CPU_ABI;
    }

    /*
    *
    * 获取系统支持的Abi类型  多个
    */
    private String[] supportABI() {
        return Build.SUPPORTED_ABIS;
    }

    /****************************************************
     * Function: macAddress
     * Description: Get the MAC Address of wireless Network Interface Card
     *
     * @return MAC Address
     */
    private String macAddress() {
        String wifiAddress = "";
        try {
            if (Build.VERSION.SDK_INT >= 22) {
                wifiAddress = macAddV6();
            } else {
                if (context != null) {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo info = wifiManager.getConnectionInfo();
                    String temp = info.getMacAddress();
                    wifiAddress = encodeStr(temp);
                }
            }
        } catch (Exception e) {
            BSLog.e("WIFI ADDRESS CATCH EXCEPTION");
        }
        return wifiAddress;
    }

    /**
     * 从 /sys/class/net 读取 wlan0 或 eth0 的mac地址
     *
     * @return encoded MAC address, or "" if none found
     */
    private String macAddV6() {
        String res = "";
        try {
            String str = "cat /sys/class/net/wlan0/address";
            Process pp = Runtime.getRuntime().exec(str);
            Process pp1 = Runtime.getRuntime().exec("cat /sys/class/net/eth0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String line = input.readLine();
            String line2 = null;
            if (line != null && line.contains(":") && line.length() == 17) {
                line2 = line;
            } else {
                ir = new InputStreamReader(pp1.getInputStream());
                input = new LineNumberReader(ir);
                line = input.readLine();
                if (line != null && line.contains(":") && line.length() == 17) {
                    line2 = line;
                } else {
                    return "";
                }
            }
            res = encodeStr(line2);
        } catch (IOException ex) {
        }
        return res;
    }

    /****************************************************
     * Function: bluetoothMacAddress
     * Description: Get the bluetooth MAC Address
     *
     * @return MAC Address
     */
    private String bluetoothMacAddress() {
        String address = "";
        try {
            BluetoothAdapter bAdapt = BluetoothAdapter.getDefaultAdapter();
            if (bAdapt != null && bAdapt.isEnabled()) {
                address = bAdapt.getAddress();
                address = encodeStr(address);
            }
        } catch (Exception e) {
        }
        return address;
    }

    /****************************************************
     * Function: wifiList
     *
     * @return [ssid,bssid,capabilities#...] for at most 21 scan results
     */
    private String wifiList() {
        String result = "";
        String encodeSSID;
        String encodeBSSID;
        String encodeCapabilities;
        try {
            if (context != null) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                wifiManager.startScan();
                List<ScanResult> wifiList = wifiManager.getScanResults();
                result = "[";
                if (wifiList != null && wifiList.size() > 0) {
                    int i = 0;
                    for (ScanResult info : wifiList) {
                        if (i > 20) {
                            break;
                        }
                        encodeSSID = encodeStr(info.SSID);
                        encodeBSSID = encodeStr(info.BSSID);
                        encodeCapabilities = encodeStr(info.capabilities.replace("[", "").replace("]", ""));
                        result += encodeSSID + ","
                                + encodeBSSID + ","
                                + encodeCapabilities + "#";
                        i++;
                    }
                } else {
                    return "";
                }
                return result.substring(0, result.length() - 1) + "]";
            }
        } catch (Exception e) {
            BSLog.e("Need Wi-Fi Permission");
        }
        return "";
    }

    /****************************************************
     * Function: IMEI
     * Description: Get the IMEI value
     *
     * @return IMEI
     */
    private String IMEI() {
        String result = null;
        if (context != null) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    result = tm.getDeviceId();
                }
            } catch (Exception e) {
                result = "";
            }
        }
        return result;
    }

    /****************************************************
     * Function: IMSI
     * Description: Get the IMSI value
     *
     * @return IMSI
     */
    private String IMSI() {
        String result = null;
        if (context != null) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    result = tm.getSubscriberId();
                }
            } catch (Exception e) {
                result = "";
            }
        }
        return result;
    }

    /****************************************************
     * Function: basestation()
     * Description: Get the BaseStation's information
     *
     * @return [mcc,mnc,cid,lac] for GSM, [mcc,sid,bid,nid] for CDMA
     */
    private String basestation() {
        String result = "";
        int lac;
        int cid;
        try {
            if (context == null) {
                return "";
            }
            TelephonyManager mTelephonyManager = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = mTelephonyManager.getNetworkOperator();
            int nType = mTelephonyManager.getNetworkType();
            if (nType == TelephonyManager.NETWORK_TYPE_EVDO_A
                    || nType == TelephonyManager.NETWORK_TYPE_CDMA
                    || nType == TelephonyManager.NETWORK_TYPE_EVDO_0
                    || nType == TelephonyManager.NETWORK_TYPE_1xRTT) {
                if (operator.length() >= 4) {
                    int mcc = Integer.parseInt(operator.substring(0, 3));
                    CdmaCellLocation cdmaLocation = (CdmaCellLocation)
                            mTelephonyManager.getCellLocation();
                    if (cdmaLocation != null) {
                        result = "[" + mcc + "," + cdmaLocation.getSystemId() + ","
                                + cdmaLocation.getBaseStationId() + ","
                                + cdmaLocation.getNetworkId() + "]";
                    }
                }
            } else {
                if (operator.length() >= 4) {
                    int mcc = Integer.parseInt(operator.substring(0, 3));
                    int mnc = Integer.parseInt(operator.substring(3));
                    GsmCellLocation gsmLocation = (GsmCellLocation)
                            mTelephonyManager.getCellLocation();
                    if (gsmLocation != null) {
                        cid = gsmLocation.getCid();
                        lac = gsmLocation.getLac();
                        result = "[" + mcc + "," + mnc + "," + cid + "," + lac + "]";
                    }
                }
            }
        } catch (Exception e) {
            BSLog.e("Need Location Permission");
        }
        return result;
    }

    /****************************************************
     * Function: neighborBasestation
     *
     * @return [lac,cid,rssi#lac,cid,rssi...]
     */
    private String neighborBasestation() {
        String result = "";
        int cid;
        int lac;
        int rssi;
        try {
            if (context != null) {
                TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                mTelephonyManager.getNetworkOperator();
                List<NeighboringCellInfo> list = mTelephonyManager.getNeighboringCellInfo();
                result = "[";
                if (list != null && list.size() > 0) {
                    for (NeighboringCellInfo info : list) {
                        lac = info.getLac();
                        cid = info.getCid();
                        rssi = info.getRssi();
                        result += lac + ","
                                + cid + ","
                                + rssi + "#";
                    }
                } else {
                    return "";
                }
                return result.substring(0, result.length() - 1) + "]";
            }
        } catch (Exception e) {
            BSLog.e("Need Location Permission");
        }
        return "";
    }

    private String board() {
        return Build.BOARD;
    }

    /****************************************************
     * Function: bootloader
     * Description: 设备bootloader版本
     */
    private String bootloader() {
        return Build.BOOTLOADER;
    }

    private String brand() {
        return Build.BRAND;
    }


    /****************************************************
     * Function: hardware
     * Description: hardware desc
     *
     * @return hardware
     */
    private String hardware() {
        return Build.HARDWARE;
    }


    /****************************************************
     * Function: manufacturer
     * Description: manufacturer
     *
     * @return manufacturer
     */
    private String manufacturer() {
        return Build.MANUFACTURER;
    }


    /****************************************************
     * Function: display
     * Description: display
     *
     * @return display
     */
    private String display() {
        return Build.DISPLAY;
    }


    /****************************************************
     * Function: product
     * Description: product
     *
     * @return product
     */
    private String product() {
        return Build.PRODUCT;
    }

    /****************************************************
     * Function: osVersion
     * Description: osVersion
     *
     * @return osVersion
     */
    private String osVersion() {
        return Build.VERSION.RELEASE;
    }


    /****************************************************
     * Function: getPackageName
     * Description: getPackageName
     *
     * @return getPackageName
     */
    private String getPackageName() {
        if (context != null) {
            return context.getPackageName();
        }
        return "";
    }

    /****************************************************
     * Function: getAppVersion
     * Description: getAppVersion
     *
     * @return getAppVersion
     */
    private String getAppVersion() {
        if (context != null) {
            String version = "";
            try {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                if (info.versionName != null) {
                    version = info.versionName;
                }
            } catch (Exception e) {
                return version;
            }
            return version;
        }
        return "";
    }


    /****************************************************
     * Function: availableMemory
     * Description:get available_memory
     *
     * @return available_memory
     */
    private long availableMemory() {
        ActivityManager activityManager = null;
        ActivityManager.MemoryInfo memoryInfo = null;
        long availMem = 0;
        if (context != null) {
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            availMem = memoryInfo.availMem;
        }
        return availMem;
    }


    /****************************************************
     * Function: availableSDCard
     *
     * @return available external storage in KB
     */
    private long availableSDCard() {
        String sdCard = Environment.getExternalStorageState();
        long availableSize = 0;
        if (Environment.MEDIA_MOUNTED.endsWith(sdCard)) {
            File file = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(file.getPath());
            long bSize = sf.getBlockSize();
            long bCount = sf.getBlockCount();
            long availBlocks = sf.getAvailableBlocks();
            availableSize = bSize * availBlocks / 1024;
        }
        return availableSize;
    }


    /****************************************************
     * Function: availableSys
     *
     * @return available space of the system partition in KB
     */
    private long availableSys() {
        File file = Environment.getRootDirectory();
        StatFs sf = new StatFs(file.getPath());
        long bSize = sf.getBlockSize();
        long availBlocks = sf.getAvailableBlocks();
        // 返回系统分区的剩余空间
        long availableSysSize = bSize * availBlocks / 1024;
        return availableSysSize;
    }


    /****************************************************
     * Function: totalMemory
     * Description: 获取Android内存（/proc/meminfo 第一行，单位KB）
     */
    private long totalMemory() {
        String str1 = "/proc/meminfo";
        long initial_memory = 0;
        try {
            FileReader localFileReader = new FileReader(str1);
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            String str2 = localBufferedReader.readLine();
            String[] arrayOfString = str2.split("\\s+");
            initial_memory = Long.valueOf(arrayOfString[1]).intValue();
            localBufferedReader.close();
        } catch (IOException e) {
            return initial_memory;
        }
        return initial_memory;
    }


    /****************************************************
     * Function: totalSD
     *
     * @return total external storage in bytes
     */
    private long totalSD() {
        String sdCard = Environment.getExternalStorageState();
        long totalSize = 0;
        long[] sdCardInfo = new long[2];
        try {
            if (Environment.MEDIA_MOUNTED.equals(sdCard)) {
                File file = Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(file.getPath());
                long bSize = sf.getBlockSize();
                long bCount = sf.getBlockCount();
                long availBlocks = sf.getAvailableBlocks();
                sdCardInfo[0] = bSize * bCount;
                sdCardInfo[1] = bSize * availBlocks;
                // 返回SD卡大小
                totalSize = sdCardInfo[0];
            }
        } catch (Exception e) {
            return 0;
        }
        return totalSize;
    }


    /****************************************************
     * Function: totalSys
     *
     * @return total size of the system partition in KB
     */
    private long totalSys() {
        File path = Environment.getRootDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long initial_memory = blockSize * totalBlocks / 1024;
        return initial_memory;
    }


    /****************************************************
     * Function: timeZone
     * Description: 获取设备时区
     */
    private String timeZone() {
        TimeZone tz = TimeZone.getDefault();
        return "[" + tz.getDisplayName(false, TimeZone.SHORT) + "," + tz.getID() + "]";
    }


    private int screenBrightness() {
        int value = 0;
        if (context != null) {
            ContentResolver cr = context.getContentResolver();
            try {
                value = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
            }
        }
        return value;
    }

    private long lastStartUpTime() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    private long activeTime() {
        return SystemClock.uptimeMillis();
    }

    private String contactsHash() {
        String result = "";
        try {
            if (context != null) {
                ContentResolver resolver = context.getContentResolver();
                Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
                if (phoneCursor != null) {
                    int i = 0;
                    while (phoneCursor.moveToNext() && i < 5) {
                        String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                        String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                        Long contactID = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);
                        Long photoID = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);
                        result += "phone(number:" + phoneNumber + ",name:" + contactName
                                + ",contactID:" + contactID + ",photoID:" + photoID + ")";
                        i += 1;
                    }
                    phoneCursor.close();
                    result = FingerprintTool.md5(result);
                }
            }
        } catch (Exception e) {
            BSLog.e("CONTACT HASH CATCH EXCEPTION");
        }
        return result;
    }

    private String musicHash() {
        String result = "";
        String id;
        String title;
        String size;
        String album;
        String artist;
        String sdcardPath;
        String addTime;
        int duration;
        try {
            if (context != null) {
                ContentResolver musicResolver = context.getContentResolver();
                Cursor musicCursor = musicResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MUSIC_PROJECTION, null, null, MediaStore.Audio.Media.DATE_ADDED);
                if (musicCursor != null) {
                    int i = 0;
                    StringBuilder sb = new StringBuilder();
                    while (musicCursor.moveToNext()) {
                        if (i >= 5) {
                            musicCursor.close();
                            break;
                        }
                        int titleIndex = musicCursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
                        int albumIndex = musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                        int idIndex = musicCursor.getColumnIndex(MediaStore.Audio.Media._ID);
                        int durationIndex = musicCursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                        int sizeIndex = musicCursor.getColumnIndex(MediaStore.Audio.Media.SIZE);
                        int artistIndex = musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                        int sdcardPathIndex = musicCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                        int addTimeIndex = musicCursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED);
                        title = musicCursor.getString(titleIndex);
                        album = musicCursor.getString(albumIndex);
                        id = musicCursor.getLong(idIndex) + "";
                        duration = musicCursor.getInt(durationIndex);
                        size = musicCursor.getLong(sizeIndex) + "";
                        artist = musicCursor.getString(artistIndex);
                        sdcardPath = musicCursor.getString(sdcardPathIndex);
                        addTime = musicCursor.getString(addTimeIndex);
                        sb.append(title + ",");
                        sb.append(album + ",");
                        sb.append(id + ",");
                        sb.append(duration + ",");
                        sb.append(size + ",");
                        sb.append(artist + ",");
                        sb.append(sdcardPath + ",");
                        sb.append(addTime + ",");
                        i++;
                    }
                    musicCursor.close();
                    result = FingerprintTool.md5(sb.toString());
                }
            }
        } catch (Exception e) {
            BSLog.e("MUSIC HASH CATCH EXCEPTION");
        }
        return result;
    }

    private String photoHash() {
        String result = "";
        String mediaPath;
        String mediaSize;
        String mediaWidth;
        String mediaHeight;
        String mediaOrientation;
        String mediaAddTime;
        double latitude;
        double longitude;
        try {
            if (context != null) {
                ContentResolver mContentResolver = context.getContentResolver();
                Cursor photoCursor = mContentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        PHOTO_PROJECTION,
                        null, null, MediaStore.Images.Media.DATE_ADDED);
                StringBuilder result1 = new StringBuilder();
                if (photoCursor != null) {
                    int i = 0;
                    while (photoCursor.moveToNext() && i < 5) {
                        int mediaPathIndex = photoCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        int mediaSizeIndex = photoCursor.getColumnIndex(MediaStore.Images.Media.SIZE);
                        int mediaOrientationIndex = photoCursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
                        int mediaWidthIndex = photoCursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
                        int mediaHeightIndex = photoCursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);
                        int mediaAddTimeIndex = photoCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);
                        int latitudeIndex = photoCursor.getColumnIndex(MediaStore.Images.Media.LATITUDE);
                        int longitudeIndex = photoCursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE);
                        mediaPath = photoCursor.getString(mediaPathIndex);
                        mediaSize = photoCursor.getLong(mediaSizeIndex) + "";
                        mediaOrientation = photoCursor.getString(mediaOrientationIndex);
                        mediaWidth = photoCursor.getLong(mediaWidthIndex) + "";
                        mediaHeight = photoCursor.getLong(mediaHeightIndex) + "";
                        mediaAddTime = photoCursor.getString(mediaAddTimeIndex);
                        latitude = photoCursor.getDouble(latitudeIndex);
                        longitude = photoCursor.getDouble(longitudeIndex);

                        result1.append(mediaPath + ",");
                        result1.append(mediaSize + ",");
                        result1.append(mediaOrientation + ",");
                        result1.append(mediaWidth + ",");
                        result1.append(mediaHeight + ",");
                        result1.append(mediaAddTime + ",");
                        result1.append(latitude + ",");
                        result1.append(longitude + ",");
                        result1.append("#");
                        i++;
                    }
                    photoCursor.close();
                    result = FingerprintTool.md5(result1.toString());
                }
            }
        } catch (Exception e) {
            BSLog.e("PHOTO HASH CATCH EXCEPTION");
        }
        return result;
    }

    private String sensorList() {
        String result = "";
        int version;
        int type;
        float maxRange;
        int minDelay;
        float power;
        String vendor;
        float resolution;
        try {
            if (context == null) {
                return "";
            }
            SensorManager mgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (mgr == null) {
                return "";
            }
            List<Sensor> list = mgr.getSensorList(Sensor.TYPE_ALL);
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            if (list != null && list.size() > 0) {
                int i = 0;
                for (Sensor info : list) {
                    if (i > 5) {
                        break;
                    }
                    type = info.getType();
                    result = info.getName();
                    version = info.getVersion();
                    vendor = info.getVendor();
                    maxRange = info.getMaximumRange();
                    minDelay = info.getMinDelay();
                    power = info.getPower();
                    resolution = info.getResolution();
                    sb.append(encodeStr(type + "") + ",");
                    sb.append(encodeStr(result) + ",");
                    sb.append(encodeStr(version + "") + ",");
                    sb.append(encodeStr(vendor) + ",");
                    sb.append(encodeStr(maxRange + "") + ",");
                    sb.append(encodeStr(minDelay + "") + ",");
                    sb.append(encodeStr(power + "") + ",");
                    sb.append(encodeStr(resolution + ""));
                    sb.append("#");
                    i++;
                }
            } else {
                return "";
            }
            return sb.toString().substring(0, sb.length() - 1) + "]";
        } catch (Exception e) {
            BSLog.e("Need sensor permission");
        }
        return "";
    }

    private String battery() {
        if (context != null) {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatus = context.registerReceiver(null, ifilter);
            int status = -1;
            if (batteryStatus != null) {
                status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                int p = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                return "[" + status + "," + p + "]";
            } else {
                BSLog.w("battery status get failed");
            }
        }
        return "";
    }

    private String resolution() {
        float density;
        int screen_w;
        int screen_h;
        float scaledDensity;
        float xdpi;
        float ydpi;
        if (context != null) {
            Resources resource = context.getResources();
            DisplayMetrics dm = resource.getDisplayMetrics();
            density = dm.density;
            screen_w = dm.widthPixels;
            screen_h = dm.heightPixels;
            scaledDensity = dm.scaledDensity;
            xdpi = dm.xdpi;
            ydpi = dm.ydpi;
            return "[" + density + "," + screen_w + "," + screen_h + ","
                    + scaledDensity + "," + xdpi + "," + ydpi + "]";
        }
        return "";
    }

    private String isSimulator() {
        if (context != null) {
            EnvValidate validate = new EnvValidate(context);
            return validate.isSimulator() + "";
        }
        return "-1";
    }

    private String isRooted() {
        if (context != null) {
            EnvValidate validate = new EnvValidate(context);
            return validate.isRooted() + "";
        }
        return "-1";
    }

    private String currentWiFi() {
        String SSID, BSSID;
        try {
            if (context != null) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager == null) {
                    return "";
                }
                WifiInfo info = wifiManager.getConnectionInfo();
                BSSID = info.getBSSID();
                SSID = info.getSSID();
                return "[" + SSID + "," + BSSID + "]";
            }
        } catch (Exception e) {
            BSLog.e("Need Wi-Fi Permission");
        }
        return "";
    }

    private String sdkVersion() {
        return SDK_VERSION;
    }

    private String networkType() {
        String type = "";
        if (context != null) {
            ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mgr == null) {
                return "";
            }
            NetworkInfo info = mgr.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    type = "WiFi";
                } else {
                    type = "Mobile Network";
                }
            }
            return type;
        }
        return "";
    }

    private String currentCellular() {
        String ip = "";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                     enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() &&
                            (inetAddress instanceof Inet4Address)) {
                        ip = inetAddress.getHostAddress();
                        return ip;
                    }
                }
            }
        } catch (Exception e) {
            BSLog.w("cellular ip get failed");
        }
        return ip;
    }
}
