/*
 * Static helpers that open a named child document of a Storage Access Framework folder, either for
 * reading or for fresh writing, through the ContentResolver.
 */
package com.fenmezo.nurinori.pdm.model;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class StorageAccessFrameworkHelper {

	public static InputStream openInputStream2(Context context, DocumentFile parentFolder, String name) throws FileNotFoundException {
		DocumentFile targetFile = parentFolder.findFile(name);
		// When findFile misses, a document id is built by appending the name, so parent id X and
		// name a.mp3 give X/a.mp3; any error or null stream becomes FileNotFoundException.
		if (targetFile == null) {
			try {
				String parentDocId = DocumentsContract.getDocumentId(parentFolder.getUri());
				Uri targetUri = DocumentsContract.buildDocumentUriUsingTree(parentFolder.getUri(), parentDocId + "/" + name);
				InputStream in = context.getContentResolver().openInputStream(targetUri);
				if (in != null) {
					return in;
				}
			} catch (Exception ignored) {}
			throw new FileNotFoundException();
		}
		return context.getContentResolver().openInputStream(targetFile.getUri());
	}

	public static OutputStream openOutputStream2(Context context, DocumentFile folder, String name) throws FileNotFoundException {
		DocumentFile file = folder.findFile(name);
		// An existing file with that name is deleted first so the new document takes its place;
		// directories are kept.
		if (file != null && !file.isDirectory()) {
			file.delete();
		}

		// Document URIs create the child directly under the folder's own document id; other URIs
		// go through DocumentFile.createFile.
		if (DocumentsContract.isDocumentUri(context, folder.getUri())) {
			String parentDocId = DocumentsContract.getDocumentId(folder.getUri());
			Uri targetUri = DocumentsContract.buildDocumentUriUsingTree(folder.getUri(), parentDocId);
			Uri newFileUri = DocumentsContract.createDocument(context.getContentResolver(), targetUri, "", name);
			return context.getContentResolver().openOutputStream(newFileUri);
		} else {
			DocumentFile newFile = folder.createFile("", name);
			if (newFile != null) {
				return context.getContentResolver().openOutputStream(newFile.getUri());
			}
			throw new FileNotFoundException();
		}
	}


}
