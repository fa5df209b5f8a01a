/*
 * Provides an INSERT statement for each adapterType through createQuery, and through bind the code
 * that writes one entity's fields into that statement's placeholders. Types 0 and 1 write
 * AppListDetails and differ only in conflict handling (IGNORE versus REPLACE). 2 writes
 * ErrorsListDetails, 3 EventDetails, 4 EventMaster and 5 EventURLDetails; every other value writes
 * ListItem rows to TelemetryFieldList. Placeholders are numbered from 1 in the order the query
 * lists its columns, so a column added to a query needs a bind at the same position.
 * EntityInsertTask calls insert on these adapters, and for EventMaster it runs the
 * type 4 SQL itself and calls bind.
 */
package app.db.dao;

import app.db.entity.AppCategories;
import androidx.room.EntityInsertAdapter;
import app.db.entity.AppListDetails;
import app.db.entity.ErrorListDetails;
import app.db.entity.EventDetails;
import app.db.entity.EventMaster;
import app.db.entity.EventUrlDetails;
import app.db.entity.ListItem;
import androidx.sqlite.SQLiteStatement;

public final class DaoInsertAdapter extends EntityInsertAdapter {
    /**
     * Fixed at construction. The same value picks both the bind branch and the query, and both
     * treat every value outside 0 to 5 as the telemetry case.
     */
    public final int adapterType;

    public DaoInsertAdapter(int i) {
        this.adapterType = i;
    }

    @Override
    public final void bind(SQLiteStatement globalHolder, Object obj) {
        // Hold nullable Boolean fields converted to 1, 0 or null before binding.
        Integer devAccessValue;
        Integer visibilityValue;
        Integer fieldStatusValue;
        int i = this.adapterType;
        // Types 0 and 1 bind the same fifteen values; only their queries' conflict clauses differ.
        if (i == 0) {
            AppListDetails appListDetails = (AppListDetails) obj;
            String appName = appListDetails.appName;
            if (appName == null) {
                globalHolder.bindNull(1);
            } else {
                globalHolder.bindText(1, appName);
            }
            String packageName = appListDetails.packageName;
            if (packageName == null) {
                globalHolder.bindNull(2);
            } else {
                globalHolder.bindText(2, packageName);
            }
            String version = appListDetails.version;
            if (version == null) {
                globalHolder.bindNull(3);
            } else {
                globalHolder.bindText(3, version);
            }
            String installTime = appListDetails.installTime;
            if (installTime == null) {
                globalHolder.bindNull(4);
            } else {
                globalHolder.bindText(4, installTime);
            }
            String updateTime = appListDetails.updateTime;
            if (updateTime == null) {
                globalHolder.bindNull(5);
            } else {
                globalHolder.bindText(5, updateTime);
            }
            // Integer fields and the boolean flag are bound as longs, with true written as 1 and
            // false as 0.
            globalHolder.bindLong(6, (long) appListDetails.type);
            globalHolder.bindLong(7, appListDetails.isPlayProtected ? 1 : 0);
            globalHolder.bindLong(8, (long) appListDetails.status);
            globalHolder.bindLong(9, (long) appListDetails.malwareStatus);
            globalHolder.bindLong(10, (long) appListDetails.modStatus);
            // The id is bound as held, and this query has no nullif, so an entity with id 0
            // inserts id 0 instead of letting SQLite choose one.
            globalHolder.bindLong(11, (long) appListDetails.id);
            AppCategories appCategories = appListDetails.appCategories;
            // A null AppCategories writes all four category columns as NULL. AppListQuery reads
            // that back as a null AppCategories, and a non-null one whose four fields are all null
            // reads back as null as well.
            if (appCategories != null) {
                // first to fourth map in order to app_sha, app_cate, app_market_name and
                // app_store_name; the casts require String values.
                String appSha = (String) appCategories.first;
                if (appSha == null) {
                    globalHolder.bindNull(12);
                } else {
                    globalHolder.bindText(12, appSha);
                }
                String appCategory = (String) appCategories.second;
                if (appCategory == null) {
                    globalHolder.bindNull(13);
                } else {
                    globalHolder.bindText(13, appCategory);
                }
                String marketName = (String) appCategories.third;
                if (marketName == null) {
                    globalHolder.bindNull(14);
                } else {
                    globalHolder.bindText(14, marketName);
                }
                String storeName = (String) appCategories.fourth;
                if (storeName == null) {
                    globalHolder.bindNull(15);
                } else {
                    globalHolder.bindText(15, storeName);
                }
            } else {
                globalHolder.bindNull(12);
                globalHolder.bindNull(13);
                globalHolder.bindNull(14);
                globalHolder.bindNull(15);
            }
        } else if (i == 1) {
            // Binds exactly as type 0. With type 1's INSERT OR REPLACE, a conflicting row is
            // replaced instead of the new one being skipped.
            AppListDetails appListDetails = (AppListDetails) obj;
            String appName = appListDetails.appName;
            if (appName == null) {
                globalHolder.bindNull(1);
            } else {
                globalHolder.bindText(1, appName);
            }
            String packageName = appListDetails.packageName;
            if (packageName == null) {
                globalHolder.bindNull(2);
            } else {
                globalHolder.bindText(2, packageName);
            }
            String version = appListDetails.version;
            if (version == null) {
                globalHolder.bindNull(3);
            } else {
                globalHolder.bindText(3, version);
            }
            String installTime = appListDetails.installTime;
            if (installTime == null) {
                globalHolder.bindNull(4);
            } else {
                globalHolder.bindText(4, installTime);
            }
            String updateTime = appListDetails.updateTime;
            if (updateTime == null) {
                globalHolder.bindNull(5);
            } else {
                globalHolder.bindText(5, updateTime);
            }
            globalHolder.bindLong(6, (long) appListDetails.type);
            globalHolder.bindLong(7, appListDetails.isPlayProtected ? 1 : 0);
            globalHolder.bindLong(8, (long) appListDetails.status);
            globalHolder.bindLong(9, (long) appListDetails.malwareStatus);
            globalHolder.bindLong(10, (long) appListDetails.modStatus);
            globalHolder.bindLong(11, (long) appListDetails.id);
            AppCategories appCategories = appListDetails.appCategories;
            if (appCategories != null) {
                String appSha = (String) appCategories.first;
                if (appSha == null) {
                    globalHolder.bindNull(12);
                } else {
                    globalHolder.bindText(12, appSha);
                }
                String appCategory = (String) appCategories.second;
                if (appCategory == null) {
                    globalHolder.bindNull(13);
                } else {
                    globalHolder.bindText(13, appCategory);
                }
                String marketName = (String) appCategories.third;
                if (marketName == null) {
                    globalHolder.bindNull(14);
                } else {
                    globalHolder.bindText(14, marketName);
                }
                String storeName = (String) appCategories.fourth;
                if (storeName == null) {
                    globalHolder.bindNull(15);
                } else {
                    globalHolder.bindText(15, storeName);
                }
            } else {
                globalHolder.bindNull(12);
                globalHolder.bindNull(13);
                globalHolder.bindNull(14);
                globalHolder.bindNull(15);
            }
        } else if (i == 2) {
            ErrorListDetails errorListDetails = (ErrorListDetails) obj;
            // An id of 0 becomes NULL through the query's nullif, so SQLite assigns the id; a
            // nonzero id is stored as given.
            globalHolder.bindLong(1, (long) errorListDetails.id);
            String errorName = errorListDetails.errorName;
            if (errorName == null) {
                globalHolder.bindNull(2);
            } else {
                globalHolder.bindText(2, errorName);
            }
            String errorMode = errorListDetails.errorMode;
            if (errorMode == null) {
                globalHolder.bindNull(3);
            } else {
                globalHolder.bindText(3, errorMode);
            }
            String errorTime = errorListDetails.errorTime;
            if (errorTime == null) {
                globalHolder.bindNull(4);
            } else {
                globalHolder.bindText(4, errorTime);
            }
        } else if (i == 3) {
            EventDetails eventDetails = (EventDetails) obj;
            // Always 0, which nullif turns into NULL, so each event detail gets a newly assigned
            // id.
            globalHolder.bindLong(1, 0);
            globalHolder.bindLong(2, (long) eventDetails.pid);
            globalHolder.bindLong(3, (long) eventDetails.eventId);
            globalHolder.bindText(4, eventDetails.md5);
            // Columns with no value in the entity get constants: sha and removalStatus an empty
            // string, and sfc, cfc, kfc, objName and objMd5 the text N/A.
            globalHolder.bindText(5, "");
            globalHolder.bindLong(6, eventDetails.size);
            String name = eventDetails.name;
            if (name == null) {
                globalHolder.bindNull(7);
            } else {
                globalHolder.bindText(7, name);
            }
            String appInterName = eventDetails.appInterName;
            if (appInterName == null) {
                globalHolder.bindNull(8);
            } else {
                globalHolder.bindText(8, appInterName);
            }
            globalHolder.bindText(9, "N/A");
            globalHolder.bindText(10, "N/A");
            globalHolder.bindText(11, "N/A");
            String path = eventDetails.path;
            if (path == null) {
                globalHolder.bindNull(12);
            } else {
                globalHolder.bindText(12, path);
            }
            globalHolder.bindText(13, "N/A");
            globalHolder.bindText(14, "N/A");
            globalHolder.bindText(15, eventDetails.store);
            String marketName = eventDetails.marketName;
            if (marketName == null) {
                globalHolder.bindNull(16);
            } else {
                globalHolder.bindText(16, marketName);
            }
            String logo = eventDetails.logo;
            if (logo == null) {
                globalHolder.bindNull(17);
            } else {
                globalHolder.bindText(17, logo);
            }
            globalHolder.bindText(18, "");
            // devAdmin, isPlayProtect and isUpdateFor are unboxed, so each must be non-null or a
            // NullPointerException is thrown. Each is stored as 1 or 0.
            globalHolder.bindLong(19, Integer.valueOf(eventDetails.devAdmin.booleanValue() ? 1 : 0).intValue());
            // devAccess may be null and is then written as SQL NULL, so the devAcess column holds
            // one of three states: 1, 0 or NULL.
            Boolean bool = eventDetails.devAccess;
            if (bool == null) {
                devAccessValue = null;
            } else {
                devAccessValue = Integer.valueOf(bool.booleanValue() ? 1 : 0);
            }
            if (devAccessValue == null) {
                globalHolder.bindNull(20);
            } else {
                globalHolder.bindLong(20, (long) devAccessValue.intValue());
            }
            String detectionName = eventDetails.detectionName;
            if (detectionName == null) {
                globalHolder.bindNull(21);
            } else {
                globalHolder.bindText(21, detectionName);
            }
            String signId = eventDetails.signId;
            if (signId == null) {
                globalHolder.bindNull(22);
            } else {
                globalHolder.bindText(22, signId);
            }
            globalHolder.bindLong(23, Integer.valueOf(eventDetails.isPlayProtect.booleanValue() ? 1 : 0).intValue());
            globalHolder.bindLong(24, Integer.valueOf(eventDetails.isUpdateFor.booleanValue() ? 1 : 0).intValue());
            globalHolder.bindText(25, eventDetails.scanLoc);
            String appInstallTime = eventDetails.appInstallTime;
            if (appInstallTime == null) {
                globalHolder.bindNull(26);
            } else {
                globalHolder.bindText(26, appInstallTime);
            }
            globalHolder.bindText(27, eventDetails.error);
        } else if (i == 4) {
            // Only eventId, status and fileType come from the entity. date, startTime and endTime
            // are written as empty strings and EventStatus as the text 1.
            EventMaster eventMaster = (EventMaster) obj;
            // An id of 0 becomes NULL through nullif, so SQLite assigns it; EntityInsertTask then
            // reads that id back with last_insert_rowid.
            globalHolder.bindLong(1, 0);
            globalHolder.bindLong(2, (long) eventMaster.eventId);
            globalHolder.bindText(3, "");
            globalHolder.bindLong(4, (long) eventMaster.status);
            globalHolder.bindText(5, eventMaster.fileType);
            globalHolder.bindText(6, "");
            globalHolder.bindText(7, "");
            globalHolder.bindText(8, "1");
        } else if (i != 5) {
            ListItem listItem = (ListItem) obj;
            // An id of 0 becomes NULL through nullif and creates a new row. A nonzero id under
            // INSERT OR REPLACE replaces any row it conflicts with.
            globalHolder.bindLong(1, (long) listItem.id);
            String fieldName = listItem.fieldName;
            if (fieldName == null) {
                globalHolder.bindNull(2);
            } else {
                globalHolder.bindText(2, fieldName);
            }
            // visibility and fieldStatus are nullable and keep three states: 1, 0 or NULL.
            Boolean bool2 = listItem.visibility;
            if (bool2 == null) {
                visibilityValue = null;
            } else {
                visibilityValue = Integer.valueOf(bool2.booleanValue() ? 1 : 0);
            }
            if (visibilityValue == null) {
                globalHolder.bindNull(3);
            } else {
                globalHolder.bindLong(3, (long) visibilityValue.intValue());
            }
            Boolean bool3 = listItem.fieldStatus;
            if (bool3 == null) {
                fieldStatusValue = null;
            } else {
                fieldStatusValue = Integer.valueOf(bool3.booleanValue() ? 1 : 0);
            }
            if (fieldStatusValue == null) {
                globalHolder.bindNull(4);
            } else {
                globalHolder.bindLong(4, (long) fieldStatusValue.intValue());
            }
        } else {
            // The id is always 0 and so assigned by SQLite; pid and eventId are bound as given,
            // and the three text fields may be null.
            EventUrlDetails eventUrlDetails = (EventUrlDetails) obj;
            globalHolder.bindLong(1, 0);
            globalHolder.bindLong(2, (long) eventUrlDetails.pid);
            globalHolder.bindLong(3, (long) eventUrlDetails.eventId);
            String urlName = eventUrlDetails.urlName;
            if (urlName == null) {
                globalHolder.bindNull(4);
            } else {
                globalHolder.bindText(4, urlName);
            }
            String urlBlockTime = eventUrlDetails.urlBlockTime;
            if (urlBlockTime == null) {
                globalHolder.bindNull(5);
            } else {
                globalHolder.bindText(5, urlBlockTime);
            }
            String urlBlockedBrowserName = eventUrlDetails.urlBlockedBrowserName;
            if (urlBlockedBrowserName == null) {
                globalHolder.bindNull(6);
            } else {
                globalHolder.bindText(6, urlBlockedBrowserName);
            }
        }
    }

    @Override
    public final String createQuery() {
        // Each query matches the bind branch of the same type in column count and order. There are
        // 15 placeholders for types 0 and 1, 4 for type 2, 27 for type 3, 8 for type 4, 6 for type
        // 5 and 4 for telemetry.
        switch (this.adapterType) {
            case 0:
                // OR IGNORE skips a new row that conflicts with a stored one and keeps the stored
                // row.
                return "INSERT OR IGNORE INTO `AppListDetails` (`appName`,`packageName`,`version`,`installTime`,`updateTime`,`type`,`isPlayprotected`,`status`,`malwareStatus`,`modStatus`,`id`,`app_sha`,`app_cate`,`app_market_name`,`app_store_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 1:
                // OR REPLACE removes a conflicting row and writes the new one in full.
                return "INSERT OR REPLACE INTO `AppListDetails` (`appName`,`packageName`,`version`,`installTime`,`updateTime`,`type`,`isPlayprotected`,`status`,`malwareStatus`,`modStatus`,`id`,`app_sha`,`app_cate`,`app_market_name`,`app_store_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 2:
                // OR ABORT fails the statement on a constraint conflict, undoes its changes and
                // raises an error to the caller.
                return "INSERT OR ABORT INTO `ErrorsListDetails` (`id`,`errorName`,`erroMode`,`errorTime`) VALUES (nullif(?, 0),?,?,?)";
            case 3:
                return "INSERT OR ABORT INTO `EventDetails` (`id`,`pid`,`eventId`,`md5`,`sha`,`size`,`name`,`appInterName`,`sfc`,`cfc`,`kfc`,`path`,`objName`,`objMd5`,`store`,`marketName`,`logo`,`removalStatus`,`devAdmin`,`devAcess`,`detectionName`,`signID`,`isPlayProtect`,`isUpdateFor`,`scanLoc`,`appInstallTime`,`error`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 4:
                return "INSERT OR ABORT INTO `EventMaster` (`id`,`eventId`,`date`,`status`,`fileType`,`startTime`,`endTime`,`EventStatus`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            case 5:
                return "INSERT OR ABORT INTO `EventURLDetails` (`id`,`pid`,`eventId`,`urlName`,`urlBlockTime`,`urlBlockedBrowserName`) VALUES (nullif(?, 0),?,?,?,?,?)";
            default:
                // Telemetry uses OR REPLACE, so inserting a field again with an existing nonzero
                // id overwrites that row.
                return "INSERT OR REPLACE INTO `TelemetryFieldList` (`id`,`fieldName`,`visibility`,`fieldStatus`) VALUES (nullif(?, 0),?,?,?)";
        }
    }
}
