/*
 * Gathers static helpers for the app and holds a singleton that caches product ids of purchases.
 * The largest group reads and writes a length-prefixed Parcel format: every field begins with a
 * header int, writers reserve a size slot with n and fill it with o once the data is written, and
 * readers decode the size with a(Parcel, int) and then read the value or skip it. Other helpers
 * gate "Ads" logging, check references and threads, set up WebViews, expand ad URL placeholders,
 * launch view intents and read the advertising id through a bound service. The wake-on-LAN helpers
 * build and check the extras bundle, parse and format MAC and IP addresses, and load purchases
 * from the billing service held by OverviewActivity.
 */
package com.google.android.gms.ads.a;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.v4.app.e;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebSettings;

import at.increase.wakeonlan.OverviewActivity;

import com.google.android.gms.common.d;
import com.google.android.gms.common.f;
import com.google.android.gms.common.h;
import com.google.android.gms.internal.be;
import com.google.android.gms.internal.cn;
import com.google.android.gms.internal.dx;
import com.google.android.gms.internal.dy;
import com.google.android.gms.internal.eh;
import com.google.android.gms.internal.gd;
import com.google.android.gms.internal.ge;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class a {
   /**
    * Singleton set once by c(Context) and never cleared, so the context from the first call is the
    * one used from then on.
    */
   private static a a;
   /**
    * Cached product ids from d(Context). It stays null until the first load, and a(String)
    * triggers that load.
    */
   private ArrayList b;
   private Context c;

   private a(Context context) {
      this.c = context;
   }

   /**
    * True on API level 11 or higher, using the shared b(int) threshold check.
    */
   public static boolean a() {
      return b(11);
   }

   public static boolean b() {
      return b(13);
   }

   private static boolean b(int level) {
      return Build.VERSION.SDK_INT >= level;
   }

   /**
    * Encodes a tri-state Boolean in one byte: TRUE becomes 1, FALSE becomes 0 and null becomes -1.
    */
   public static byte a(Boolean value) {
      byte result;
      if(value != null) {
         if(value.booleanValue()) {
            result = 1;
         } else {
            result = 0;
         }
      } else {
         result = -1;
      }

      return (byte)result;
   }

   /**
    * Inverse of a(Boolean). Any byte other than 0 or 1 gives null, so -1 round-trips back to null.
    */
   public static Boolean a(byte value) {
      Boolean result;
      switch(value) {
      case 0:
         result = Boolean.FALSE;
         break;
      case 1:
         result = Boolean.TRUE;
         break;
      default:
         result = null;
      }

      return result;
   }

   // Fills in the size of the section whose data starts at the given position.
   private static void o(Parcel parcel, int start) {
      // start is the position just after the size slot that n reserved, so start - 4 is that slot.
      // For example, if n ran at position 0, it wrote the header at 0 and the placeholder at 4 and
      // returned 8. After 20 bytes of data, end is 28, so 20 is written at 4 and the position goes
      // back to 28.
      int end = parcel.dataPosition();
      parcel.setDataPosition(start - 4);
      parcel.writeInt(end - start);
      parcel.setDataPosition(end);
   }

   /**
    * Throws NullPointerException for null and otherwise returns the same reference, so the check
    * can be used inline.
    */
   public static Object a(Object reference) {
      if(reference == null) {
         throw new NullPointerException("null reference");
      } else {
         return reference;
      }
   }

   public static Object a(Object reference, Object message) {
      if(reference == null) {
         throw new NullPointerException(String.valueOf(message));
      } else {
         return reference;
      }
   }

   /**
    * Throws unless the current thread's looper is the main looper. A thread with no looper gets
    * null here, which fails the comparison and so also throws.
    */
   public static void g(String message) {
      if(Looper.myLooper() != Looper.getMainLooper()) {
         throw new IllegalStateException(message);
      }
   }

   public static void b(boolean expression) {
      if(!expression) {
         throw new IllegalStateException();
      }
   }

   /**
    * Points the app cache at a subdirectory of the cache dir and the web database at a named
    * database path, then turns on DOM storage. Pinch zoom stays enabled while the on-screen zoom
    * buttons are hidden.
    */
   public static void a(Context context, WebSettings settings) {
      settings.setAppCachePath((new File(context.getCacheDir(), "com.google.android.gms.ads.appcache")).getAbsolutePath());
      settings.setAppCacheMaxSize(0L);
      settings.setAppCacheEnabled(true);
      settings.setDatabasePath(context.getDatabasePath("com.google.android.gms.ads.db").getAbsolutePath());
      settings.setDatabaseEnabled(true);
      settings.setDomStorageEnabled(true);
      settings.setDisplayZoomControls(false);
      settings.setBuiltInZoomControls(true);
      settings.setSupportZoom(true);
   }

   /**
    * Builds exactly the three extras that isBundleValid requires, so a bundle from here passes its
    * key checks whenever device and id are in the accepted ranges.
    */
   public static Bundle createBundle(Context context, long device, int id) {
      Bundle bundle = new Bundle();
      bundle.putInt("at.increase.wakeonlan.extra.INT_VERSION_CODE", getVersionCode(context));
      bundle.putLong("at.increase.wakeonlan.extra.LONG_DEVICE", device);
      bundle.putInt("at.increase.wakeonlan.extra.INT_ID", id);
      return bundle;
   }

   /**
    * Returns -1 instead of throwing when the package lookup fails.
    */
   public static int getVersionCode(Context context) {
      int versionCode;
      try {
         versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
      } catch (PackageManager.NameNotFoundException notFound) {
         versionCode = -1;
      }

      return versionCode;
   }

   /**
    * Each URL template gets its placeholders replaced in turn and is then handed to a new eh,
    * which is started with f().
    */
   public static void a(Context context, String sdkVersion, dx adResponse, String adLocationId, boolean refresh, List urls) {
      String refreshFlag;
      if(refresh) {
         refreshFlag = "1";
      } else {
         refreshFlag = "0";
      }

      Iterator iterator = urls.iterator();

      while(iterator.hasNext()) {
         String url = (String)iterator.next();
         url = url.replace("@gw_adlocid@", adLocationId).replace("@gw_adnetrefresh@", refreshFlag).replace("@gw_qdata@", adResponse.m.f).replace("@gw_sdkver@", sdkVersion).replace("@gw_sessid@", dy.a).replace("@gw_seqnum@", adResponse.h);
         // The ad network and allocation placeholders are replaced only when the response carries
         // j; otherwise they stay in the URL as literal text.
         if(adResponse.j != null) {
            url = url.replace("@gw_adnetid@", adResponse.j.a_3).replace("@gw_allocid@", adResponse.j.c);
         }

         (new eh(context, sdkVersion, url)).f();
      }

   }

   /**
    * Backfills the size of an object section opened by b(Parcel). It must receive the start
    * position that b(Parcel) returned, after every field has been written.
    */
   public static void m(Parcel parcel, int start) {
      o(parcel, start);
   }

   // Field header: id in the low 16 bits, size in the high 16 bits or in a following int when large.
   private static void c(Parcel parcel, int id, int size) {
      // For example, id 2 with size 4 gives 0x00040002. An all-ones high half marks the long form,
      // so 65535 itself must also use the following int.
      if(size >= 65535) {
         parcel.writeInt(0xffff0000 | id);
         parcel.writeInt(size);
      } else {
         parcel.writeInt(size << 16 | id);
      }

   }

   /**
    * A null binder writes nothing at all, not even a header, so the field is simply absent from
    * the parcel.
    */
   public static void a(Parcel parcel, int id, IBinder binder) {
      if(binder != null) {
         id = n(parcel, id);
         parcel.writeStrongBinder(binder);
         o(parcel, id);
      }

   }

   /**
    * A boolean takes a 4-byte int holding 1 or 0, which matches c(Parcel, int), where the reader
    * treats any nonzero value as true.
    */
   public static void a(Parcel parcel, int id, boolean value) {
      byte intValue;
      if(value) {
         intValue = 1;
      } else {
         intValue = 0;
      }

      c(parcel, id, 4);
      parcel.writeInt(intValue);
   }

   // Writes a header with a placeholder size and returns the position where the data starts.
   private static int n(Parcel parcel, int id) {
      // Always uses the long form with a zero placeholder, because the size is not known until the
      // data is written. This lets o patch it later at a fixed offset.
      parcel.writeInt(0xffff0000 | id);
      parcel.writeInt(0);
      return parcel.dataPosition();
   }

   /**
    * Must be called off the main thread. It binds the identifier service, builds b from two values
    * returned by the service and unbinds in finally, so the connection is released both on success
    * and on every caught failure.
    */
   public static b a(Context context) throws d, com.google.android.gms.common.e, IOException {
      if(Looper.myLooper() == Looper.getMainLooper()) {
         throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
      } else {
         h connection = e(context);

         try {
            // connection.a() can throw InterruptedException while it waits for the service. Both
            // that and RemoteException are rethrown as IOException.
            gd service = ge.a(connection.a());
            return new b(service.a(), service.a(true));
         } catch (RemoteException remoteException) {
            Log.i("AdvertisingIdClient", "GMS remote exception ", remoteException);
            throw new IOException("Remote exception");
         } catch (InterruptedException interrupted) {
            throw new IOException("Interrupted exception");
         } finally {
            context.unbindService(connection);
         }
      }
   }

   /**
    * First requires the vending package to be installed and throws d if it is not. The later
    * availability check f.b also throws d, but that one is wrapped in IOException, so callers can
    * tell the two cases apart.
    */
   private static h e(Context context) throws d, com.google.android.gms.common.e, IOException {
      try {
         context.getPackageManager().getPackageInfo("com.android.vending", 0);
      } catch (PackageManager.NameNotFoundException notFound) {
         throw new d();
      }

      try {
         f.b(context);
      } catch (d notAvailable) {
         throw new IOException(notAvailable);
      }

      h connection = new h();
      Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
      intent.setPackage("com.google.android.gms");

      // BIND_AUTO_CREATE starts the service if it is not running. A false result means no binding
      // was made, so there is nothing to unbind. On success, the caller owns the connection and
      // must unbind it.
      if( context.bindService(intent, connection, Context.BIND_AUTO_CREATE) ) {
    	  return connection;
      }
      else {
    	  throw new IOException("Connection failure");
      }
   }

   /**
    * Uses the fixed field id 4 and writes nothing for a null array.
    */
   public static void a(Parcel parcel, byte[] bytes) {
      if(bytes != null) {
         int start = n(parcel, 4);
         parcel.writeByteArray(bytes);
         o(parcel, start);
      }

   }

   /**
    * Fixed-size fields write the header with the exact payload size, which the matching reader
    * checks before reading.
    */
   public static void a(Parcel parcel, int id, double value) {
      c(parcel, id, 8);
      parcel.writeDouble(value);
   }

   public static void a(Parcel parcel, int id, float value) {
      c(parcel, id, 4);
      parcel.writeFloat(value);
   }

   public static void a(Parcel parcel, int id, int value) {
      c(parcel, id, 4);
      parcel.writeInt(value);
   }

   /**
    * Uses the fixed field id 3. Parcel.writeList carries its own element types, and the section
    * size lets a reader skip it.
    */
   public static void b(Parcel parcel, List list) {
      if(list != null) {
         int start = n(parcel, 3);
         parcel.writeList(list);
         o(parcel, start);
      }

   }

   /**
    * Uses the fixed field id 2. The layout is an element count, then for each element either 0 for
    * null or a length followed by the element's bytes.
    */
   public static void a(Parcel parcel, List list) {
      if(list != null) {
         int start = n(parcel, 2);
         int size = list.size();
         parcel.writeInt(size);

         for(int i = 0; i < size; ++i) {
            Parcelable item = (Parcelable)list.get(i);
            if(item == null) {
               parcel.writeInt(0);
            } else {
               // Each entry is prefixed by its length, filled in after the entry is written.
               int lengthPosition = parcel.dataPosition();
               // The 1 is only a placeholder that is overwritten with the entry length. For
               // example, an entry that writes 12 bytes ends up with 12 stored at lengthPosition.
               parcel.writeInt(1);
               int itemStart = parcel.dataPosition();
               item.writeToParcel(parcel, 0);
               int itemEnd = parcel.dataPosition();
               parcel.setDataPosition(lengthPosition);
               parcel.writeInt(itemEnd - itemStart);
               parcel.setDataPosition(itemEnd);
            }
         }

         o(parcel, start);
      }

   }

   public static void a(Parcel parcel, int id, long value) {
      c(parcel, id, 8);
      parcel.writeLong(value);
   }

   /**
    * The flags are passed unchanged to writeToParcel, and a null parcelable writes no field.
    */
   public static void a(Parcel parcel, int id, Parcelable parcelable, int flags) {
      if(parcelable != null) {
         id = n(parcel, id);
         parcelable.writeToParcel(parcel, flags);
         o(parcel, id);
      }

   }

   /**
    * A null string writes no field, and the reader i(Parcel, int) returns null for a size of zero.
    */
   public static void a(Parcel parcel, int id, String value) {
      int start;
      if(value != null) {
         start = n(parcel, id);
         parcel.writeString(value);
         o(parcel, start);
      }

   }

   /**
    * Writes the list as a string list in its own sized section, which l(Parcel, int) reads back.
    */
   public static void a(Parcel parcel, int id, List list) {
      if(list != null) {
         int start = n(parcel, id);
         parcel.writeStringList(list);
         o(parcel, start);
      }

   }

   /**
    * Appends the short class name, then '{' and the identity hash in hex, for example
    * "Foo{1a2b3c".
    */
   public static void a(Object object, StringBuilder builder) {
      if(object == null) {
         builder.append("null");
      } else {
         String simpleName = object.getClass().getSimpleName();
         String name;
         // An anonymous class has an empty simple name, so the text after the last '.' (character
         // 46) of the full name is used instead.
         if(simpleName != null && simpleName.length() > 0) {
            name = simpleName;
         } else {
            name = object.getClass().getName();
            int lastDot = name.lastIndexOf(46);
            if(lastDot > 0) {
               name = name.substring(lastDot + 1);
            }
         }

         builder.append(name);
         builder.append('{');
         builder.append(Integer.toHexString(System.identityHashCode(object)));
      }

   }

   /**
    * A byte field is stored as a 4-byte int, so the size check uses 4 and the value read is
    * truncated back to a byte.
    */
   public static byte d(Parcel parcel, int header) {
      b(parcel, header, 4);
      return (byte)parcel.readInt();
   }

   /**
    * Each fixed-size read calls b(Parcel, int, int) first, which throws e unless the header size
    * equals the type's width.
    */
   public static double h(Parcel parcel, int header) {
      b(parcel, header, 8);
      return parcel.readDouble();
   }

   public static float g(Parcel parcel, int header) {
      b(parcel, header, 4);
      return parcel.readFloat();
   }

   public static int e(Parcel parcel, int header) {
      b(parcel, header, 4);
      return parcel.readInt();
   }

   public static long f(Parcel parcel, int header) {
      b(parcel, header, 8);
      return parcel.readLong();
   }

   /**
    * A zero size means the writer skipped the list, so null is returned. Otherwise the position
    * jumps to start + size, so any trailing bytes are ignored and the next field header lines up.
    */
   public static ArrayList l(Parcel parcel, int header) {
      int size = a(parcel, header);
      int start = parcel.dataPosition();
      ArrayList list;
      if(size == 0) {
         list = null;
      } else {
         list = parcel.createStringArrayList();
         parcel.setDataPosition(start + size);
      }

      return list;
   }

   /**
    * Masking with 255 prints each octet unsigned, so byte -64 becomes 192. Needs at least four
    * bytes.
    */
   public static String formatIp(byte[] address) {
      return String.format("%d.%d.%d.%d", address[0] & 255, address[1] & 255, address[2] & 255, address[3] & 255);
   }

   /**
    * Formatter turns negative Byte values into their unsigned two-digit hex, so -1 prints as FF.
    * Needs at least six bytes, and the result is uppercase and dash-separated.
    */
   public static String formatMac(byte[] mac) {
	    return String.format("%02X-%02X-%02X-%02X-%02X-%02X", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]);
   }

   /**
    * Returns null when the key is missing or does not hold an array; otherwise it returns an
    * unmodifiable list of the elements read with getString.
    */
   public static List a(JSONObject o, String name) throws JSONException {
	    JSONArray array = o.optJSONArray(name);
	    Object result;
	    if(array != null) {
	      ArrayList list = new ArrayList(array.length());

	      for(int i = 0; i < array.length(); ++i) {
	         list.add(array.getString(i));
	      }

	      result = Collections.unmodifiableList(list);
	    } else {
	      result = null;
	    }

	    return (List)result;
   }

   /**
    * Reads an object header, which must carry the same id that b(Parcel) writes, and returns the
    * end position of the object. The end check catches int overflow (end < start) and sizes that
    * run past the data.
    */
   public static int a(Parcel parcel) {
      int header = parcel.readInt();
      int size = a(parcel, header);
      int start = parcel.dataPosition();
      String hex;
      if((header & '\uffff') != 20293) {
    	 hex = Integer.toHexString(header);
         throw new e("Expected object header. Got 0x" + hex, parcel);
      } else {
         int end = start + size;
         if(end < start || end > parcel.dataSize()) {
            throw new e("Size read is invalid start=" + start + " end=" + end, parcel);
         } else {
            return end;
         }
      }
   }

   // Reads the field size from the header, or from the following int when it is marked as large.
   public static int a(Parcel parcel, int header) {
      // For example, header 0x00080003 gives 8, while 0xFFFF0003 means the real size comes from
      // the next int.
      return (header & -65536) != -65536?(header >> 16 & '\uffff'):parcel.readInt();
   }

   /**
    * Opens an object section with a placeholder size and returns its start, which must later be
    * passed to m to close it.
    */
   public static int b(Parcel parcel) {
        return n(parcel, 20293);
   }

   /**
    * A null intent counts as nothing cleared. Otherwise its extras bundle is checked.
    */
   public static boolean scrub(Intent intent) {
      boolean cleared;
      if(intent == null) {
         cleared = false;
      } else {
         cleared = scrub(intent.getExtras());
      }

      return cleared;
   }

   // Clears a bundle whose contents cannot be unparcelled.
   public static boolean scrub(Bundle bundle) {
      // containsKey makes the bundle unparcel its contents. If that throws for any reason,
      // everything is dropped and true is returned so the caller knows.
      boolean cleared = false;
      if(bundle != null) {
         try {
            bundle.containsKey((String)null);
         } catch (Exception exception) {
            bundle.clear();
            cleared = true;
         }
      }

      return cleared;
   }

   /**
    * Warnings pass the a(int) gate for level 5 and so depend only on that check.
    */
   public static void a(String message, Throwable throwable) {
      if(a(5)) {
         Log.w("Ads", message, throwable);
      }

   }

   /**
    * Shared by every fixed-size read. The message shows the size in decimal and hex to help
    * diagnose corrupt headers.
    */
   private static void b(Parcel parcel, int header, int expected) {
      int size = a(parcel, header);
      if(size != expected) {
         Integer actual = Integer.valueOf(size);
         String hex = Integer.toHexString(size);
         throw new e("Expected size " + expected + " got " + actual + " (0x" + hex + ")", parcel);
      }
   }

   /**
    * Skips a field whose header has already been read by moving past its payload, including the
    * long-form size int when there is one.
    */
   public static void b(Parcel parcel, int header) {
      int size = a(parcel, header);
      parcel.setDataPosition(size + parcel.dataPosition());
   }

   public static void c(String message) {
      if(a(3)) {
         Log.d("Ads", message);
      }

   }

   public static void f(String message) {
      if(a(5)) {
         Log.w("Ads", message);
      }

   }

   /**
    * Verbose goes through a(2), which always returns false, so this never logs.
    */
   public static void e(String message) {
      if(a(2)) {
         Log.v("Ads", message);
      }

   }

   public static void d(String message) {
      if(a(4)) {
         Log.i("Ads", message);
      }

   }

   /**
    * Returns true only when the activity actually starts. A missing info object, a missing URL or
    * a bad component name logs a warning and returns false before any launch.
    */
   public static boolean a(Context context, be intentInfo, cn listener) {
      boolean launched = false;
      if(intentInfo == null) {
         f("No intent data for launcher overlay.");
      } else {
         Intent intent = new Intent();
         if(TextUtils.isEmpty(intentInfo.c)) {
            f("Open GMSG did not contain a URL.");
         } else {
            // The MIME type is optional. When it is set, setDataAndType is used so the type is not
            // cleared by a later setData.
            if(TextUtils.isEmpty(intentInfo.d)) {
               intent.setData(Uri.parse(intentInfo.c));
            } else {
               Uri uri = Uri.parse(intentInfo.c);
               intent.setDataAndType(uri, intentInfo.d);
            }

            intent.setAction("android.intent.action.VIEW");
            if(!TextUtils.isEmpty(intentInfo.e)) {
               intent.setPackage(intentInfo.e);
            }

            if(!TextUtils.isEmpty(intentInfo.f)) {
               // The component must look like "package/class". The split limit of 2 keeps any
               // further slashes inside the class part.
               String[] parts = intentInfo.f.split("/", 2);
               if(parts.length < 2) {
                  String componentName = intentInfo.f;
                  f("Could not parse component name from open GMSG: " + componentName);
                  return launched;
               }

               intent.setClassName(parts[0], parts[1]);
            }

            try {
               e("Launching an intent: " + intent);
               context.startActivity(intent);
               // The listener is notified only after startActivity returns. A missing activity
               // instead lands in the catch with no callback.
               listener.o();
               launched = true;
            } catch (ActivityNotFoundException notFound) {
               f(notFound.getMessage());
            }
         }
      }

      return launched;
   }

   /**
    * Levels below 5 need Log.isLoggable for the "Ads" tag, while 5 and above always pass. Level 2
    * is then forced to false, so verbose output is off whatever the tag settings are.
    */
   public static boolean a(int level) {
      boolean loggable;
      if(level < 5 && !Log.isLoggable("Ads", level)) {
         loggable = false;
      } else {
         loggable = true;
      }

      if(loggable && level == 2) {
         loggable = false;
      }

      return loggable;
   }

   /**
    * A size of zero gives null. Otherwise the creator reads the object and the position is reset
    * to start + size, whatever the creator consumed.
    */
   public static Parcelable a(Parcel parcel, int header, Parcelable.Creator creator) {
      int size = a(parcel, header);
      int start = parcel.dataPosition();
      Parcelable parcelable;
      if(size == 0) {
         parcelable = null;
      } else {
         parcelable = (Parcelable)creator.createFromParcel(parcel);
         parcel.setDataPosition(start + size);
      }

      return parcelable;
   }

   /**
    * Follows the same null-on-zero and jump-to-end pattern as the other object readers.
    */
   public static IBinder j(Parcel parcel, int header) {
      int size = a(parcel, header);
      int start = parcel.dataPosition();
      IBinder binder;
      if(size == 0) {
         binder = null;
      } else {
         binder = parcel.readStrongBinder();
         parcel.setDataPosition(start + size);
      }

      return binder;
   }

   public static String i(Parcel parcel, int header) {
      int size = a(parcel, header);
      int start = parcel.dataPosition();
      String value;
      if(size == 0) {
         value = null;
      } else {
         value = parcel.readString();
         parcel.setDataPosition(start + size);
      }

      return value;
   }

   /**
    * Reads a typed list with the given creator, using the same null-on-zero and jump-to-end
    * pattern.
    */
   public static ArrayList b(Parcel parcel, int header, Parcelable.Creator creator) {
      int size = a(parcel, header);
      int start = parcel.dataPosition();
      ArrayList list;
      if(size == 0) {
         list = null;
      } else {
         list = parcel.createTypedArrayList(creator);
         parcel.setDataPosition(size + start);
      }

      return list;
   }

   /**
    * The bundle is read inside its sized section, so a reader can also skip it with b(Parcel,
    * int).
    */
   public static Bundle k(Parcel parcel, int header) {
      int size = a(parcel, header);
      int start = parcel.dataPosition();
      Bundle bundle;
      if(size == 0) {
         bundle = null;
      } else {
         bundle = parcel.readBundle();
         parcel.setDataPosition(start + size);
      }

      return bundle;
   }

   /**
    * The size must be exactly 4, and any nonzero int counts as true.
    */
   public static boolean c(Parcel parcel, int header) {
      b(parcel, header, 4);
      boolean value;
      if(parcel.readInt() != 0) {
         value = true;
      } else {
         value = false;
      }

      return value;
   }

   public static void a(Parcel parcel, int id, Bundle bundle) {
      if(bundle != null) {
         id = n(parcel, id);
         parcel.writeBundle(bundle);
         o(parcel, id);
      }

   }

   /**
    * The byte is widened to a 4-byte int, matching d(Parcel, int), which checks for size 4 and
    * truncates.
    */
   public static void a(Parcel parcel, int id, byte value) {
      c(parcel, id, 4);
      parcel.writeInt(value);
   }

   // Checks that a wake-up bundle holds exactly the device, id and version code extras with valid values.
   public static boolean isBundleValid(Bundle bundle) {
        boolean valid = false;

        if (bundle != null)
        {
            // The checks run in order and stop at the first failure, logging its reason: required
            // keys, then the exact key count, then the device range for the id, then the id value,
            // then the version code type.
            if (!bundle.containsKey("at.increase.wakeonlan.extra.LONG_DEVICE") || (!bundle.containsKey("at.increase.wakeonlan.extra.INT_ID")))
            {
                Log.e("WakeOnLan", String.format("bundle must contain extra %s and %s.", new Object[] { "at.increase.wakeonlan.extra.LONG_DEVICE", "at.increase.wakeonlan.extra.INT_ID" }));
            }
            else if (!bundle.containsKey("at.increase.wakeonlan.extra.INT_VERSION_CODE"))
            {
                Log.e("WakeOnLan", String.format("bundle must contain extra %s", new Object[] { "at.increase.wakeonlan.extra.INT_VERSION_CODE" }));
            }
            else if (3 != bundle.keySet().size())
            {
                Log.e("WakeOnLan", String.format("bundle must contain 3 keys, but currently contains %d keys: %s", new Object[] { Integer.valueOf(bundle.keySet().size()), bundle.keySet() }));
            }
            else if ((bundle.getLong("at.increase.wakeonlan.extra.LONG_DEVICE") < 0L && bundle.getInt("at.increase.wakeonlan.extra.INT_ID") == 10) || (bundle.getLong("at.increase.wakeonlan.extra.LONG_DEVICE") < -1L && bundle.getInt("at.increase.wakeonlan.extra.INT_ID") == 11))
            {
                Log.e("WakeOnLan", String.format("bundle extra %s appears to be null or empty.  It must be a long", new Object[] { "at.increase.wakeonlan.extra.LONG_DEVICE" }));
            }
            else if (bundle.getInt("at.increase.wakeonlan.extra.INT_ID") != 10 && bundle.getInt("at.increase.wakeonlan.extra.INT_ID") != 11)
            {
                Log.e("WakeOnLan", String.format("bundle extra %s appears to be null or empty.  It must be a int", new Object[] { "at.increase.wakeonlan.extra.INT_ID" }));
            }
            else if (bundle.getInt("at.increase.wakeonlan.extra.INT_VERSION_CODE", 0) != bundle.getInt("at.increase.wakeonlan.extra.INT_VERSION_CODE", 1))
            {
                Log.e("WakeOnLan", String.format("bundle extra %s appears to be the wrong type.  It must be an int", new Object[] { "at.increase.wakeonlan.extra.INT_VERSION_CODE" }));
            }
            else
            {
                valid = true;
            }
        }

        return valid;
    }

   /**
    * Needs six groups of two hex digits, separated by ':' or '-' anywhere (mixed separators are
    * allowed), and nothing else in the string. Each group is parsed in base 16 and cast, so "FF"
    * becomes -1. Anything else throws IllegalArgumentException.
    */
   public static byte[] parseMac(String macString)
   {
      final byte[] ret = new byte[6];
      final Pattern pattern = Pattern.compile("^([0-9A-Fa-f]{2})[:-]([0-9A-Fa-f]{2})[:-]([0-9A-Fa-f]{2})[:-]([0-9A-Fa-f]{2})[:-]([0-9A-Fa-f]{2})[:-]([0-9A-Fa-f]{2})$", Pattern.CASE_INSENSITIVE);
      final Matcher matcher = pattern.matcher(macString);
      
      if (matcher.find())
      {
         for (int i = 0; i < matcher.groupCount(); i++)
         {
            ret[i] = (byte) Integer.parseInt(matcher.group(i + 1), 16);
         }
      }
      else
      {
         throw new IllegalArgumentException("Given address is not a MAC-Address");
      }
      
      return ret;
   }
   
   /**
    * Lazily creates the singleton. Later calls ignore their context argument.
    */
   public static a c(Context context)  {
      if(a == null) {
         a = new a(context);
      }

      return a;
   }

   /**
    * Reloads when forced or when nothing is cached yet, replacing the whole list.
    */
   public final void a(boolean force) {
      if(force || this.b == null) {
         this.b = d(this.c);
      }

   }

   /**
    * Loads the list on first use, so this call can reach the billing service.
    */
   public final boolean a(String productId) {
      if(this.b == null) {
         this.a(true);
      }

      return this.b.contains(productId);
   }

   /**
    * Returns an empty list when the billing service is null, the response code is nonzero or the
    * remote call fails. Each purchase is parsed on its own, so a bad entry is logged and skipped
    * while the rest are kept.
    */
   public static ArrayList d(Context packageContext) {
      ArrayList productIds = new ArrayList();
      if(OverviewActivity.billingService != null) {
         try {
            Bundle purchases = OverviewActivity.billingService.a(3, packageContext.getPackageName(), "inapp", (String)null);
            if(purchases.getInt("RESPONSE_CODE") == 0) {
               ArrayList purchaseDataList = purchases.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
               Iterator iterator = purchaseDataList.iterator();

               while(iterator.hasNext()) {
                  String purchaseData = (String)iterator.next();

                  try {
                     JSONObject purchase = new JSONObject(purchaseData);
                     // A product id is kept only when purchaseState is 0, the package name matches
                     // this app and the Base64-decoded developer payload ends with the fixed
                     // literal string below.
                     if(purchase.getInt("purchaseState") == 0) {
                        String productId = purchase.getString("productId");
                        String developerPayload = purchase.getString("developerPayload");
                        String packageName = purchase.getString("packageName");
                        byte[] payloadBytes = Base64.decode(developerPayload, 0);
                        String payload = new String(payloadBytes);
                        String payloadSuffix = "QmUgaG9uZXN0IGFuZCBzdXBwb3J0IHRoZSBkZXZlbG9wZXIh";
                        if(payload.endsWith(payloadSuffix) && packageName.equals(packageContext.getPackageName())) {
                           productIds.add(productId);
                        }
                     }
                  } catch (Exception exception) {
                     String message = exception.getMessage();
                     Log.e("WakeOnLan", "Exception: " + message);
                  }
               }
            }
         } catch (RemoteException remoteException) {
            String message = remoteException.getMessage();
            Log.e("WakeOnLan", "Exception: " + message);
         }
      }

      return productIds;
   }
}
