/*
 * Background thread that encrypts or decrypts one Storage Access Framework document into another
 * with AESCrypt and reports the result to a Handler. run opens the source, skips the work when
 * FileUtils reports the target as up to date, streams source to target, closes both streams,
 * optionally deletes the source, and posts a Message whose obj is the target name. Each failure
 * along the way clears a shared succeeded flag instead of aborting, and a catch-all turns any
 * other Throwable into a failure message.
 */
package com.fenmezo.nurinori.pdm.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.utils.AESCrypt;
import com.fenmezo.nurinori.pdm.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.HashMap;

public class CryptoThread extends Thread {
	private static HashMap cryptoCache = new HashMap();
	private boolean running = false;
	private long startTimeMillis = 0;
	private long bytesRead = 0;
	private long bytesWritten = 0;
	private long lastUpdateMillis = 0;
	private DocumentFile sourceFolder;
	private String sourceName;
	private DocumentFile targetFolder;
	private String targetName;
	private String password;
	/**
	 * Length handed to AESCrypt.encrypt; decryption uses the source size instead.
	 */
	private int dataLength;
	private boolean deleteSource;
	private boolean encrypt;
	private Handler handler;
	private Context context;
	/**
	 * Replaced in run by the encrypt or decrypt string id; it is not sent with the handler
	 * message.
	 */
	private int completedMessageId = R.string.crypto_complete;
	
	public CryptoThread(Context context, DocumentFile sourceFolder, String sourceName, DocumentFile targetFolder, String targetName, String password, int dataLength, boolean encrypt, boolean deleteSource, Handler handler) {
		this.context = context;
		this.sourceFolder = sourceFolder;
		this.sourceName = sourceName;
		this.targetFolder = targetFolder;
		this.targetName = targetName;
		this.password = password;
		this.dataLength = dataLength;
		this.deleteSource = deleteSource;
		this.encrypt = encrypt;
		this.handler = handler;
	}
	
	/**
	 * Looks the source up again by name and returns false if it has vanished or the delete fails.
	 */
	private boolean deleteSourceFile() {
		DocumentFile sourceFile = sourceFolder.findFile(this.sourceName);
		if (sourceFile != null) {
			return sourceFile.delete();
		}
		return false;
	}
	
	@Override
	public void run() {
		this.running = true;
		this.bytesRead = 0;
		this.bytesWritten = 0;
		this.startTimeMillis = System.currentTimeMillis();
		
		try {
			if (this.encrypt) {
				this.completedMessageId = R.string.encrypt_complete;
			} else {
				this.completedMessageId = R.string.decrypt_complete;
				Log.e("decrtypto", "completedMessageStringId : "+String.valueOf(completedMessageId));
			}

			boolean succeeded = true;
			boolean inputFailed = false;
			InputStream in = null;
			OutputStream out = null;

			try {
				in = StorageAccessFrameworkHelper.openInputStream2(this.context, this.sourceFolder, this.sourceName);
			}
			catch (IOException e) {
				// inputFailed lets the handler tell this case apart from later failures.
				succeeded = false;
				inputFailed = true;
				e.printStackTrace();
				Log.e("cryptoThread", "inputFile: "+e.getMessage());
			}


			// Holds the source document, looked up again; its size counts as 0 when it is not
			// found.
			DocumentFile targetFile = this.sourceFolder.findFile(this.sourceName);
			long sourceFileSize = targetFile != null ? targetFile.length() : 0;

			// Skip encryptFile
			if (in != null && !FileUtils.isFileUpToDate(context, this.targetFolder, this.targetName, sourceFileSize)) {
				try {
					// openOutputStream2 deletes an existing target first, so reaching this point
					// overwrites it.
					out = StorageAccessFrameworkHelper.openOutputStream2(this.context, this.targetFolder, this.targetName);
				}
				catch (IOException | RuntimeException e) {
					succeeded = false;
					e.printStackTrace();
				}
			} else {
				// Also reached when the source failed to open. After an up-to-date skip, succeeded
				// stays true, so the handler still gets a finished message and the source may be
				// deleted.
				Log.d("cryptoThread", "skip crypto (file already exists): " + this.targetName);
			}

			if (in != null && out != null) {
				try {
					// The source document's length is used as the length given to decrypt (available()
					// for a source opened by path), while encrypt uses dataLength instead.
					long fileSize = targetFile != null ? sourceFileSize : in.available();
					// A cipher is built from the password on every run; errors from it or from the
					// streams mark failure below.
					AESCrypt aescrypt = new AESCrypt(this.password);
					if (this.encrypt) {
						aescrypt.encrypt(this.dataLength, in, out);
					} else {
						aescrypt.decrypt(fileSize, in, out);
					}

				} catch (GeneralSecurityException e) {
					succeeded = false;
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					succeeded = false;
					e.printStackTrace();
				} catch (IOException e) {
					succeeded = false;
				} catch (NullPointerException e) {
					// Counted as a failure here rather than escaping to the outer catch.
					succeeded = false;
				}
			}

			// Both streams are closed whether or not the copy succeeded, and a close error also
			// counts as failure.
			if (in != null) try { in.close(); } catch (IOException e) { succeeded = false; e.printStackTrace(); }
			if (out != null) try { out.close(); } catch (IOException e) { succeeded = false; }

			// Removing the source needs success, the deleteSource option and running still being
			// set.
			if (succeeded && this.deleteSource && this.running) {

				deleteSourceFile();
			}

			this.running = false;

			// what: 0 finished, 2 source could not be opened, 1 failed
			if (this.handler != null) {
				// succeeded takes priority, and inputFailed is only checked once succeeded is
				// false.
				if (succeeded) {
					Message handlerMessage = new Message();
					handlerMessage.what = 0;
					handlerMessage.obj = this.targetName;
					this.handler.sendMessage(handlerMessage);
				} else if (inputFailed) {
					Message handlerMessage = new Message();
					handlerMessage.what = 2;
					handlerMessage.obj = this.targetName;
					this.handler.sendMessage(handlerMessage);
				} else {
					Message handlerMessage = new Message();
					handlerMessage.what = 1;
					handlerMessage.obj = this.targetName;
					this.handler.sendMessage(handlerMessage);
				}
			}
		} catch (Throwable e) {
			// 중요한 예외를 명시적으로 로그에 추가
			Log.e("cryptoThread", "Unexpected error in CryptoThread: " + e.getMessage(), e);

			// 에러 처리 루틴 진입
			this.running = false;

			// Any unexpected Throwable is reported as a plain failure, even if the input had
			// failed.
			if (this.handler != null) {
				Message handlerMessage = new Message();
				handlerMessage.what = 1;
				handlerMessage.obj = this.targetName;
				this.handler.sendMessage(handlerMessage);
			}
		}
	}



}
