/*
 * Two static helpers: one shows a fixed dialog saying that fetching data from the server failed,
 * and the other hashes the app's signing certificates with SHA-1. getThings asks the package
 * manager for this package's signatures and digests each one. It prints the bytes as hex to
 * standard output and returns the digest of the last signature.
 */
package com.cynono.kcjtrain.method;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MethodSupport {

	/**
	 * Builds and shows the dialog at once, so the context must be able to host a window; the OK
	 * button only dismisses it.
	 */
	public static void AlertDialog(final Context context) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle("KONEKSI GAGAL!!!");
		dialog.setMessage("Terjadi kendala dalam pengambilan data ke server.\n silahkan coba beberapa saat lagi.");
		dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public static byte[] getThings(Context context) {
		// Stays null if the package lookup or the SHA1 algorithm fails, and both exceptions are
		// only printed, so callers must handle a null result.
		byte[] Hash = null;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// With several signatures each pass replaces Hash, so only the last signature's digest
			// is returned.
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA1");
				md.update(signature.toByteArray());
				Hash = md.digest();
				for (int i = 0; i < Hash.length; i++) {
					// Each byte prints as two uppercase hex digits and a space, e.g. byte -1
					// prints "FF ".
					System.out.printf("%02X ", Hash[i]);
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return Hash;
	}
}
