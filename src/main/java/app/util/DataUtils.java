/*
 * Downloads a remote data file, AES-decrypts it with dataKey, gunzips it and returns its text
 * lines; it also relaunches the app or starts SyncService. fetchRemoteLines reads the whole body
 * into memory and hands it to decryptAndReadLines, which runs aesDecrypt and then unzipLines.
 * Because fetchRemoteLines catches every exception, callers get an empty list for a failed
 * request, a non-200 status or an undecryptable payload.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

import com.melvenix.vadhuvarsuchak.receiver.SyncService;
import com.melvenix.vadhuvarsuchak.registration.SplashActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DataUtils {
    /**
     * Evaluated when DataUtils is first loaded, so touching any member of this class calls
     * SplashActivity.stringFromJNI().
     */
    public static String nativeKey = SplashActivity.stringFromJNI();
    public static String logTag = "KUtils";
    public static String dataKey = "REPLACE_WITH_KEY";

    /**
     * Decryption exceptions propagate from here; the label passed to unzipLines only appears in
     * its log line.
     */
    public static ArrayList<String> decryptAndReadLines(byte[] input) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return unzipLines(aesDecrypt(input, dataKey), "enFile");
    }

    public static byte[] aesDecrypt(byte[] input, String key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // key.getBytes() uses the platform default charset, and AES accepts only 16, 24 or 32
        // resulting bytes; any other length raises InvalidKeyException.
        SecretKeySpec key2 = new SecretKeySpec(key.getBytes(), "AES");
        // The bare "AES" transformation leaves mode and padding to the provider's defaults, so the
        // data must have been encrypted with the same ones or doFinal fails, typically with
        // BadPaddingException.
        Cipher c = Cipher.getInstance("AES");
        c.init(Cipher.DECRYPT_MODE, key2);
        return c.doFinal(input);
    }

    public static ArrayList<String> fetchRemoteLines(String urlPath, long lastModified, boolean forceUpdate) {
        ArrayList<String> result = new ArrayList<>();
        HttpURLConnection connection = null;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            URL url = new URL(urlPath);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(7000);
            connection.setReadTimeout(7000);
            connection.setUseCaches(false);
            connection.setRequestProperty("Cache-Control","no-cache");
            // Unless forced, the request sends If-Modified-Since from lastModified in milliseconds
            // since the epoch, so an unchanged file answers 304 and this method returns an empty
            // list.
            if (!forceUpdate)
                connection.setIfModifiedSince(lastModified);

            int statusCode = connection.getResponseCode();
            CommonUtils.logDebug("DATA_URL---->", url + " statusCode " + statusCode);
            // Only HTTP 200 is read; any other status leaves result empty.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                baos = new ByteArrayOutputStream();
                int len = 0;
                int bufferSize = 2048;
                byte[] buffer = new byte[bufferSize];
                while ((len = is.read(buffer, 0, bufferSize)) != -1) {
                    baos.write(buffer, 0, len);
                }
                baos.flush();
                byte[] zipData = baos.toByteArray();
                baos.close();
                // result is assigned last, so an exception at any earlier step still returns the
                // empty list.
                result = decryptAndReadLines(zipData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null)
                    baos.close();
            } catch (IOException ioe) {
            }
            try {
                if (is != null)
                    is.close();
            } catch (IOException ioe) {
            }
            if (connection != null)
                connection.disconnect();
        }
        return result;
    }

    public static void restartApp(Context context) {
        Intent mStartActivity = context.getApplicationContext().getPackageManager().getLaunchIntentForPackage(context.getApplicationContext().getPackageName());
        // CLEAR_TOP closes activities above the launch activity when it is already in the task.
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(mStartActivity);
    }

    public static void startSync(Context context, String caller, boolean isForceUpdate) {
        // The extras go under the keys "Caller" and "IS_FORCE", which the receiving service must
        // read with these exact strings.
        Intent intent = new Intent(context, SyncService.class);
        intent.putExtra("Caller", caller);
        intent.putExtra("IS_FORCE", isForceUpdate);
        context.startService(intent);
    }

    public static ArrayList<String> unzipLines(byte[] data, String fileName) {
        System.out.println("Unzipping "+fileName);
        ArrayList<String> list = new ArrayList<>();
        InputStreamReader reader = null;
        BufferedReader br = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            GZIPInputStream gzip = new GZIPInputStream(bais);
            // The reader decodes with the platform default charset, and any multi-byte characters
            // it yields are then dropped by the ASCII filter.
            reader = new InputStreamReader(gzip);
            br = new BufferedReader(reader);
            // For example, a line holding a, a tab, b and é becomes "ab", since the tab and é fall
            // outside 0x20 to 0x7E.
            String temp;
            // Keep only printable ASCII characters of each line
            while ((temp = br.readLine()) != null)
                list.add(temp.replaceAll("[^\\x20-\\x7e]", ""));
        } catch (IOException e) {
            // Data that is not gzip fails in the GZIPInputStream constructor and returns an empty
            // list; a later read error keeps the lines already read.
            e.printStackTrace();
        } finally {
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            if (br != null)
                try {
                    br.close();
                } catch (IOException ignored) {
                }
        }
        return list;
    }
}
