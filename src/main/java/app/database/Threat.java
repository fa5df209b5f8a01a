/*
 * An immutable record of one scan finding: a file path, a type code, timestamps, sizes, a hash and
 * free-text fields, which can be passed between components as a Parcelable. remove() acts on the
 * finding according to its type code. For one case it launches the system uninstall screen for the
 * package named in metaData. For the file case it deletes the file directly and, if the file
 * survives, deletes it through a saved document tree by walking down the path segment by segment.
 * A successful file deletion also removes the record from the threat table. Equality, hashing and
 * parceling all cover every field, so two records are interchangeable only when all eleven values
 * match.
 */
package app.database;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.DocumentsContract;
import android.util.Log;

import creators.ParcelCreator;

import app.common.AppUtils;

import com.velratro.android.security.receiver.EnumConverters;

import kotlin.collections.CollectionsKt;

import app.activation.ActivationCodeFormatter;

import kotlin.NotImplementedError;

import kotlin.collections.EmptyList;

import codes.StatusCodes;

import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Threat implements Parcelable {
   /**
    * Parcel reading is delegated to this creator object; whatever it does has to mirror the field
    * order used by writeToParcel.
    */
   public static final Parcelable.Creator<Threat> CREATOR = new ParcelCreator(2);
   public final int fileType;
   public final String filePath;
   public final long time;
   public final String threatType;
   public final String description;
   /**
    * metaData is read as an application package name, both by the uninstall intent in remove() and
    * by the label lookup in getDisplayName().
    */
   public final String metaData;
   public final String threatId;
   public final long fileSize;
   public final String fileMd5;
   public final long offsetA;
   public final long offsetB;

   /**
    * The reference fields are checked for null before assignment, so a constructed Threat never
    * holds a null string; the three long values and fileType are stored unchecked.
    */
   public Threat(int fileType, String filePath, long time, String threatType, String description, String metaData, String threatId, long fileSize, String fileMd5, long offsetA, long offsetB) {
      ActivationCodeFormatter.checkParameterNotNull(fileType, "fileType");
      Intrinsics.checkNotNullParameter(filePath, "file");
      Intrinsics.checkNotNullParameter(threatType, "threatType");
      Intrinsics.checkNotNullParameter(description, "description");
      Intrinsics.checkNotNullParameter(metaData, "metaData");
      Intrinsics.checkNotNullParameter(threatId, "threatId");
      Intrinsics.checkNotNullParameter(fileMd5, "fileMd5");
      this.fileType = fileType;
      this.filePath = filePath;
      this.time = time;
      this.threatType = threatType;
      this.description = description;
      this.metaData = metaData;
      this.threatId = threatId;
      this.fileSize = fileSize;
      this.fileMd5 = fileMd5;
      this.offsetA = offsetA;
      this.offsetB = offsetB;
   }

   /**
    * Returns true when the finding was acted on. The result of StatusCodes.ordinal(fileType) picks
    * the branch, and only cases 0 and 7 do any work.
    */
   public final boolean remove(Activity context) {
      Intrinsics.checkNotNullParameter(context, "context");
      int ordinal = StatusCodes.ordinal(this.fileType);
      String filePath = this.filePath;
      switch(ordinal) {
      case 0:
         // Only starts the system delete screen and returns true straight away, whether or not the
         // user confirms. This branch never touches the threat table.
         context.startActivity(new Intent("android.intent.action.DELETE", Uri.parse("package:" + this.metaData)));
         AppUtils.logScanEvent(context, context.getResources().getString(2131886490, filePath), 17);
         return true;
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
         // Any ordinal from 1 to 6 reaches this throw, so callers must not call remove() for those
         // types.
         throw new NotImplementedError();
      case 7:
         File file = new File(filePath);
         // The result of File.delete() is kept: if no tree document is found later, this value
         // alone decides the outcome.
         boolean deleted = file.delete();
         if (file.exists()) {
            // Fall back to the storage access tree granted for the SD card
            SharedPreferences prefs = context.getSharedPreferences("SDCardUri", 0);
            String treeUriStr = prefs.getString("uritree", null);
            if (treeUriStr == null) {
               // Without a stored tree URI there is no second route, so the method gives up with
               // false and the record stays in the store.
               return false;
            }
            Uri treeUri = Uri.parse(treeUriStr);
            // The walk below starts from the document at the root of the granted tree, held as a
            // pair whose first item is the Activity and whose second is the document Uri.
            Pair document = new Pair(context, DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri)));
            String path = file.getPath();
            Intrinsics.checkNotNullExpressionValue(path, "getPath(...)");
            // Splits on every slash and keeps empty pieces. For example, "/storage/vol/dir/a.apk"
            // gives ["", "storage", "vol", "dir", "a.apk"], with a leading empty string for the
            // root slash.
            Pattern pattern = Pattern.compile("\\/");
            Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
            Matcher matcher = pattern.matcher(path);
            List parts;
            if (!matcher.find()) {
               // A path with no slash becomes a one-element list holding the whole path.
               parts = CollectionsKt.listOf(path.toString());
            } else {
               ArrayList subList = new ArrayList(10);
               int start = 0;
               do {
                  subList.add(path.subSequence(start, matcher.start()).toString());
                  start = matcher.end();
               } while (matcher.find());
               subList.add(path.subSequence(start, path.length()).toString());
               parts = subList;
            }

            // Drop trailing empty path segments
            List trimmed = EmptyList.INSTANCE;
            if (!parts.isEmpty()) {
               // Scans backwards from the end. The first non-empty segment sets count to its index
               // plus one, and the list is cut to that many leading elements. For example, ["",
               // "a", "b", ""] gives count 3 and ["", "a", "b"]. If every segment is empty,
               // trimmed keeps its initial value.
               ListIterator iterator = parts.listIterator(parts.size());
               while (iterator.hasPrevious()) {
                  if (((String) iterator.previous()).length() == 0) {
                     continue;
                  }
                  Iterable iterable = (Iterable) parts;
                  int count = iterator.nextIndex() + 1;
                  if (count < 0) {
                     throw new IllegalArgumentException(ActivationCodeFormatter.concat("Requested element count ", count, " is less than zero.").toString());
                  }
                  if (count == 0) {
                     break;
                  }
                  if (iterable instanceof Collection) {
                     // When count covers the whole list nothing is dropped, so the list is just
                     // copied.
                     if (count >= ((Collection) iterable).size()) {
                        trimmed = CollectionsKt.toList(iterable);
                        break;
                     }
                     // Cutting to one element takes only the first segment.
                     if (count == 1) {
                        Object first;
                        if (iterable instanceof List) {
                           List list = (List) iterable;
                           if (list.isEmpty()) {
                              throw new NoSuchElementException("List is empty.");
                           }
                           first = list.get(0);
                        } else {
                           Iterator firstIterator = iterable.iterator();
                           if (!firstIterator.hasNext()) {
                              throw new NoSuchElementException("Collection is empty.");
                           }
                           first = firstIterator.next();
                        }
                        trimmed = CollectionsKt.listOf(first);
                        break;
                     }
                  }
                  ArrayList taken = new ArrayList(count);
                  int taken_count = 0;
                  for (Object item : iterable) {
                     taken.add(item);
                     if (++taken_count == count) {
                        break;
                     }
                  }
                  trimmed = CollectionsKt.optimizeReadOnlyList(taken);
                  break;
               }
            }

            // From here on, the trimmed segments are used as an array indexed by position.
            String[] filePathArray = (String[]) ((Collection) trimmed).toArray(new String[0]);
            int length = filePathArray.length;
            // Walk the tree from the volume root down to the file, segment by segment
            for (int i = 3; i < length; i++) {
               // Once a segment has no matching child, document is null and all remaining
               // iterations do nothing.
               if (document != null) {
                  String segment = filePathArray[i];
                  Context owner = (Activity) document.first;
                  ContentResolver resolver = owner.getContentResolver();
                  Uri parentUri = (Uri) document.second;
                  Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(parentUri, DocumentsContract.getDocumentId(parentUri));
                  ArrayList subList = new ArrayList();
                  Cursor cursor = null;
                  try {
                     // Lists only the document ids of the current directory's children, then turns
                     // each into a tree document Uri under the same parent.
                     cursor = resolver.query(childrenUri, new String[]{"document_id"}, null, null, null);
                     while (cursor.moveToNext()) {
                        subList.add(DocumentsContract.buildDocumentUriUsingTree(parentUri, cursor.getString(0)));
                     }
                  } catch (Exception e) {
                     // A failed query is logged and not rethrown, so the child list keeps whatever
                     // was added before the failure, and may be empty.
                     Log.w("DocumentFile", "Failed query: " + e);
                  } finally {
                     if (cursor != null) {
                        cursor.close();
                     }
                  }

                  Uri[] uris = (Uri[]) subList.toArray(new Uri[subList.size()]);
                  Pair[] children = new Pair[uris.length];
                  for (int j = 0; j < uris.length; j++) {
                     children[j] = new Pair(owner, uris[j]);
                  }

                  // Cleared before the search so that a segment with no matching child ends the
                  // walk with null.
                  document = null;
                  for (Pair child : children) {
                     ContentResolver childResolver = ((Activity) child.first).getContentResolver();
                     Cursor nameCursor = null;
                     String displayName = null;
                     try {
                        // Each child's display name is read by its own query. This costs one query
                        // per child for every path level.
                        nameCursor = childResolver.query((Uri) child.second, new String[]{"_display_name"}, null, null, null);
                        if (nameCursor.moveToFirst() && !nameCursor.isNull(0)) {
                           displayName = nameCursor.getString(0);
                        }
                     } catch (Exception e) {
                        Log.w("DocumentFile", "Failed query: " + e);
                     } finally {
                        if (nameCursor != null) {
                           nameCursor.close();
                        }
                     }

                     // The match is an exact, case-sensitive string comparison, and the first
                     // matching child wins if names repeat.
                     if (segment.equals(displayName)) {
                        document = child;
                        break;
                     }
                  }
               }
            }

            // Only a fully resolved path reaches the delete call. Any exception it throws leaves
            // deleted false.
            if (document != null) {
               deleted = false;
               try {
                  deleted = DocumentsContract.deleteDocument(((Activity) document.first).getContentResolver(), (Uri) document.second);
               } catch (Exception e) {
                  // deletion failed; result stays false
               }
            }
         }

         // The stored record is removed and the event logged only after the file is gone, so a
         // failed delete leaves the finding listed.
         if (deleted) {
            new SecurityDbHelper(context, 0).removeThreat(this);
            AppUtils.logScanEvent(context, context.getResources().getString(2131886492, filePath), 17);
            return true;
         }
         return false;
      default:
         throw new NoWhenBranchMatchedException();
      }
   }

   /**
    * Only type code 1 is treated as an installed app: the label comes from the package named in
    * metaData. Every other type shows the raw file path.
    */
   public final String getDisplayName(Context context) {
      if (this.fileType == 1) {
         CharSequence label;
         if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
               try {
                  label = packageManager.getApplicationLabel(context.getPackageManager().getApplicationInfo(this.metaData, 128));
               } catch (PackageManager.NameNotFoundException e) {
                  Log.v("Threat", e.toString());
                  // A package that is no longer installed, a null context or a missing
                  // PackageManager all give an empty label instead of an exception.
                  label = "";
               }
            } else {
               label = "";
            }
         } else {
            label = "";
         }
         return label.toString();
      }
      return this.filePath;
   }

   @Override
   public final int describeContents() {
      // No file descriptors are written into the parcel, so no content flags are reported.
      return 0;
   }

   @Override
   public final boolean equals(Object other) {
      // Compares all eleven fields in turn and stops at the first mismatch. Strings are compared
      // by value through areEqual.
      if (this == other) {
         return true;
      } else if (!(other instanceof Threat)) {
         return false;
      } else {
         Threat threat = (Threat)other;
         if (this.fileType != threat.fileType) {
            return false;
         } else if (!Intrinsics.areEqual(this.filePath, threat.filePath)) {
            return false;
         } else if (this.time != threat.time) {
            return false;
         } else if (!Intrinsics.areEqual(this.threatType, threat.threatType)) {
            return false;
         } else if (!Intrinsics.areEqual(this.description, threat.description)) {
            return false;
         } else if (!Intrinsics.areEqual(this.metaData, threat.metaData)) {
            return false;
         } else if (!Intrinsics.areEqual(this.threatId, threat.threatId)) {
            return false;
         } else if (this.fileSize != threat.fileSize) {
            return false;
         } else if (!Intrinsics.areEqual(this.fileMd5, threat.fileMd5)) {
            return false;
         } else if (this.offsetA != threat.offsetA) {
            return false;
         } else {
            return this.offsetB == threat.offsetB;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Uses the standard multiply-by-31 accumulation over the same fields that equals() compares.
      // Equal fileType values give equal ordinals, so the result stays consistent with equals().
      int result = EnumConverters.hashCombine(StatusCodes.ordinal(this.fileType) * 31, 31, this.filePath);
      long time = this.time;
      // Each long is folded into an int by XOR-ing its high 32 bits into its low 32 bits before
      // being added.
      int result1 = EnumConverters.hashCombine(EnumConverters.hashCombine(EnumConverters.hashCombine(EnumConverters.hashCombine((result + (int) (time ^ time >>> 32)) * 31, 31, this.threatType), 31, this.description), 31, this.metaData), 31, this.threatId);
      long fileSize = this.fileSize;
      int result2 = EnumConverters.hashCombine((result1 + (int) (fileSize ^ fileSize >>> 32)) * 31, 31, this.fileMd5);
      long offsetA = this.offsetA;
      long offsetB = this.offsetB;
      return (result2 + (int) (offsetA ^ offsetA >>> 32)) * 31 + (int) (offsetB ^ offsetB >>> 32);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("Threat(fileType=");

      String typeName;
      // Type codes 1 to 8 get readable names, and any other code prints the text "null".
      switch(this.fileType) {
      case 1:
         typeName = "Application";
         break;
      case 2:
         typeName = "Music";
         break;
      case 3:
         typeName = "Video";
         break;
      case 4:
         typeName = "Image";
         break;
      case 5:
         typeName = "Document";
         break;
      case 6:
         typeName = "SMS";
         break;
      case 7:
         typeName = "Other";
         break;
      case 8:
         typeName = "File";
         break;
      default:
         typeName = "null";
         break;
      }

      builder.append(typeName)
         .append(", file=")
         .append(this.filePath)
         .append(", time=")
         .append(this.time)
         .append(", threatType=")
         .append(this.threatType)
         .append(", description=")
         .append(this.description)
         .append(", metaData=")
         .append(this.metaData)
         .append(", threatId=")
         .append(this.threatId)
         .append(", fileSize=")
         .append(this.fileSize)
         .append(", fileMd5=")
         .append(this.fileMd5)
         .append(", offset_14=")
         .append(this.offsetA)
         .append(", offset_18=")
         .append(this.offsetB)
         .append(")");
      return builder.toString();
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      Intrinsics.checkNotNullParameter(dest, "dest");
      // fileType goes out as a name string rather than an int, so the reading side has to convert
      // it back. Parcel values are positional, so the eleven writes below must be read back in
      // exactly this order and with these types.
      dest.writeString(EnumConverters.toFileTypeName(this.fileType));
      dest.writeString(this.filePath);
      dest.writeLong(this.time);
      dest.writeString(this.threatType);
      dest.writeString(this.description);
      dest.writeString(this.metaData);
      dest.writeString(this.threatId);
      dest.writeLong(this.fileSize);
      dest.writeString(this.fileMd5);
      dest.writeLong(this.offsetA);
      dest.writeLong(this.offsetB);
   }
}
