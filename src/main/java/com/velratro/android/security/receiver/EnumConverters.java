/*
 * Static helpers that convert between the integer codes the app stores and their names, plus small
 * string, hash and map utilities. The name-to-code and code-to-name pairs for file types and
 * network modes are inverses over codes 1 to 8 and 1 to 4. Unknown codes are handled differently
 * by each converter: some throw, some return the text "null", and toScanTypeName, toScanStatusCode
 * and toNetworkTypeCode first map the value through StatusCodes.ordinalOf.
 */
package com.velratro.android.security.receiver;

import codes.StatusCodes;

import java.lang.annotation.Annotation;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class EnumConverters {

    /**
     * Matching is exact and case-sensitive: "Video" gives 3, but "video" throws
     * IllegalArgumentException. A null name throws NullPointerException with a message.
     */
    public static int fromFileTypeName(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }

        if (name.equals("Application")) {
            return 1;
        } else if (name.equals("Music")) {
            return 2;
        } else if (name.equals("Video")) {
            return 3;
        } else if (name.equals("Image")) {
            return 4;
        } else if (name.equals("Document")) {
            return 5;
        } else if (name.equals("SMS")) {
            return 6;
        } else if (name.equals("Other")) {
            return 7;
        } else if (name.equals("File")) {
            return 8;
        } else {
            throw new IllegalArgumentException("No enum constant com.velratro.android.security.type.FileType." + name);
        }
    }


    /**
     * Inverse of fromFileTypeName for 1 to 8; any other value, including 0, throws
     * NullPointerException instead of returning null.
     */
    public static String toFileTypeName(int fileType) {
        switch(fileType) {
            case 1:
                return "Application";
            case 2:
                return "Music";
            case 3:
                return "Video";
            case 4:
                return "Image";
            case 5:
                return "Document";
            case 6:
                return "SMS";
            case 7:
                return "Other";
            case 8:
                return "File";
            default:
                throw new NullPointerException();
        }
    }


    /**
     * Chooses by the ordinal StatusCodes gives for scanAction, not by scanAction itself. Ordinals
     * 3, 4, 5 and any unlisted one fall back to toScanActionName on the raw value, which throws
     * outside 1 to 7.
     */
    public static final String toScanTypeName(int scanAction) {
        switch(StatusCodes.ordinalOf(scanAction)) {
            case 0:
                return "Demand Scan";
            case 1:
                return "Schedule Scan";
            case 2:
                return "App Scan";
            case 3:
            case 4:
            case 5:
            default:
                return toScanActionName(scanAction);
            // Ordinal 6 still matches here although it comes after default, because the order of
            // cases does not affect matching.
            case 6:
                return "Quick Scan";
        }
    }


    /**
     * Same exact-match rule as fromFileTypeName: "Wifi" gives 1, but "WiFi" throws.
     */
    public static int fromNetworkModeName(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }

        if (name.equals("Wifi")) {
            return 1;
        } else if (name.equals("Mobile")) {
            return 2;
        } else if (name.equals("Roaming")) {
            return 3;
        } else if (name.equals("None")) {
            return 4;
        } else {
            throw new IllegalArgumentException("No enum constant com.velratro.android.security.network_monitor.NetworkMode." + name);
        }
    }
    
    /**
     * Inverse of fromNetworkModeName; any code outside 1 to 4 throws NullPointerException.
     */
    public static String toNetworkModeName(int networkMode) {
        switch(networkMode) {
            case 1:
                return "Wifi";
            case 2:
                return "Mobile";
            case 3:
                return "Roaming";
            case 4:
                return "None";
            default:
                throw new NullPointerException();
        }
    }
    
    /**
     * Unknown codes such as 0 or 23 return the four-letter string "null", not a null reference, so
     * a null test will not detect them. Code 13 is the one IncomingCallReceiver logs.
     */
    public static String toEventTypeName(int eventMode) {
        switch(eventMode) {
            case 1:
                return "DemandScan";
            case 2:
                return "ScheduledScan";
            case 3:
                return "QuickScanOnUpdate";
            case 4:
                return "ScanCompleted";
            case 5:
                return "DataUpdate";
            case 6:
                return "ThreatDetected";
            case 7:
                return "ThreatActioned";
            case 8:
                return "LocationRequested";
            case 9:
                return "RemoteLockRequested";
            case 10:
                return "RemoteWipeRequested";
            case 11:
                return "BackUp";
            case 12:
                return "Restore";
            case 13:
                return "CallBlocked";
            case 14:
                return "SMSBlocked";
            case 15:
                return "URLBlocked";
            case 16:
                return "AppWhiteListed";
            case 17:
                return "ItemDeleted";
            case 18:
                return "MalwareProtectionEnabled";
            case 19:
                return "MalwareProtectionDisabled";
            case 20:
                return "AutoUpdateEnabled";
            case 21:
                return "AutoUpdateDisabled";
            case 22:
                return "ScheduleScanUpdated";
            default:
                return "null";
        }
    }


    /**
     * Inverse of toScanActionName: "ScanApp" gives 3; an unknown name throws
     * IllegalArgumentException, a null name NullPointerException.
     */
    public static int fromScanActionName(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        for (int code = 1; code <= 7; code++) {
            if (toScanActionName(code).equals(name)) {
                return code;
            }
        }
        throw new IllegalArgumentException("No enum constant com.velratro.android.security.type.ScanAction." + name);
    }

    /**
     * Gives the same names as toScanEventName for 1 to 7, but unknown codes throw instead of
     * returning "null".
     */
    public static String toScanActionName(int scanAction) {
        switch(scanAction) {
            case 1:
                return "DemandScan";
            case 2:
                return "ScheduledScan";
            case 3:
                return "ScanApp";
            case 4:
                return "ScanSMS";
            case 5:
                return "ScanFile";
            case 6:
                return "StopScanning";
            case 7:
                return "QuickScanOnUpdate";
            default:
                throw new NullPointerException();
        }
    }

    /**
     * Switches on StatusCodes.ordinalOf like toScanTypeName: an ordinal of 1 yields 113, and any
     * ordinal above 4 yields 4.
     */
    public static final int toScanStatusCode(int scanAction) {
        switch(StatusCodes.ordinalOf(scanAction)) {
            case 0:
                return 213;
            case 1:
                return 113;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 313;
            default:
                return 4;
        }
    }

    /**
     * Lenient counterpart of toScanActionName: 8 gives the text "null".
     */
    public static String toScanEventName(int scanAction) {
        switch(scanAction) {
            case 1:
                return "DemandScan";
            case 2:
                return "ScheduledScan";
            case 3:
                return "ScanApp";
            case 4:
                return "ScanSMS";
            case 5:
                return "ScanFile";
            case 6:
                return "StopScanning";
            case 7:
                return "QuickScanOnUpdate";
            default:
                return "null";
        }
    }
    
    /**
     * Codes 1 to 9 map to anchor names; any other code throws NullPointerException.
     */
    public static String toLayoutAnchorName(int anchorType) {
        switch(anchorType) {
            case 1:
                return "NONE";
            case 2:
                return "LEFT";
            case 3:
                return "TOP";
            case 4:
                return "RIGHT";
            case 5:
                return "BOTTOM";
            case 6:
                return "BASELINE";
            case 7:
                return "CENTER";
            case 8:
                return "CENTER_X";
            case 9:
                return "CENTER_Y";
            default:
                throw new NullPointerException();
        }
    }

    /**
     * Ordinal 0 stays 0, 1 gives 3, 2 gives 1, 3 gives 2, and any other ordinal gives 4.
     */
    public static final int toNetworkTypeCode(int networkType) {
        int ordinal = StatusCodes.ordinalOf(networkType);
        switch(ordinal) {
            case 0:
                return 0;
            case 1:
                return 3;
            case 2:
                return 1;
            case 3:
                return 2;
            default:
                return 4;
        }
    }

    /**
     * Multiplies rather than adds, so a hash of 0 always gives 0. For example, seed 31, hash 2 and
     * name "a" (hashCode 97) give 2 * 128 = 256. Overflow wraps silently, and the name must not be
     * null.
     */
    public static int hashCombine(int seed, int hash, String nonNullName) {
        return hash * (seed + nonNullName.hashCode());
    }

    /**
     * The path comes first in the result: (5, "log") gives "log5".
     */
    public static String concatIntString(int number, String filePath) {
        return filePath + number;
    }

    public static String concatStrings(String first, String dataKind) {
        return first + dataKind;
    }

    public static String concatThreeStrings(String first, String located, String source) {
        return first + located + source;
    }

    /**
     * Appends to the caller's builder, so the builder keeps the added text and the result is its
     * whole content, not just the two pieces.
     */
    public static String appendIntAndString(StringBuilder builder, int filePath, String src) {
        builder.append(filePath);
        builder.append(src);
        return builder.toString();
    }

    /**
     * Like appendIntAndString, the builder is changed in place and its full content is returned.
     */
    public static String appendTwoStrings(StringBuilder sb, String name, String value) {
        sb.append(name);
        sb.append(value);
        return sb.toString();
    }

    /**
     * Returns a new mutable map with one entry, so callers can add to it later.
     */
    public static HashMap singletonClassMap(Class key, Annotation value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    public static Map unmodifiableCopy(HashMap map) {
        // Copies first, so later changes to the passed map do not show through the returned
        // read-only view.
        return Collections.unmodifiableMap(new HashMap(map));
    }

    public static String concatCopy(String first, String second) {
        // A null first argument throws from the StringBuilder constructor, while a null second
        // argument appends the text "null".
        return new StringBuilder(first).append(second).toString();
    }
}
